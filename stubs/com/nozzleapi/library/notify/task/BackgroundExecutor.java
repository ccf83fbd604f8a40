// Stand-in for the push SDK's background executor: one background thread runs the tasks.
package com.nozzleapi.library.notify.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
