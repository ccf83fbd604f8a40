package com.garnedor.cpucooler.phonecoolermaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuProcessor;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuTemperatureMonitor;
import com.nineoldandroids.animation.ValueAnimator;
import com.nozzleapi.library.notify.task.BackgroundExecutor;
import com.nozzleapi.lockscreen.LockScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric keeps static fields across tests: each test gets the app it started with, and the
 * singletons are dropped after it, so that the next test's app runs its start chain again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected CoolerMasterApp app;

    @Before
    public void takeApp() {
        // Each test reads the static instance anew, since resetStatics clears it after the
        // previous test.
        app = CoolerMasterApp.instance;
    }

    /** Waits for the reports that the background executor still has to run. */
    protected static void drainBackground() throws InterruptedException {
        // Fails the test if the task queued here has not run within 5 seconds.
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @After
    public void resetStatics() throws Exception {
        // Background work finishes first, so none of it runs against the singletons cleared below.
        drainBackground();
        // the main looper's queue is dropped between tests, so end the animations still running
        ValueAnimator.clearAllAnimations();
        CoolerMasterApp.instance = null;
        for (Class<?> c : new Class<?>[] {BatteryStateMonitor.class, CpuProcessor.class,
                CpuTemperatureMonitor.class, LockScreenManager.class}) {
            // Each listed class must keep a static field named instance; a rename throws
            // NoSuchFieldException here and fails every test.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * tenths is in tenths of a degree Celsius, so 367 means 36.7 °C; the level sent is always 80.
     */
    protected void sendBattery(int tenths, int status) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80));
        idle(0);
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock by millis and runs what falls due; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
