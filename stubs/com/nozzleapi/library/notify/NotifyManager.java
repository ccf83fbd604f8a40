// Stand-in for the push notification SDK: it keeps its options and logs them; it receives no push.
package com.nozzleapi.library.notify;

import android.content.Context;
import android.util.Log;

public class NotifyManager {
    private static Options options;

    public static void init(Options options) {
        NotifyManager.options = options;
        Log.d("Notify", "init " + options.channel + " " + options.environment);
    }

    public static class Options {
        public Context context;
        public boolean debug;
        public String channel;
        public String environment;
    }
}
