// Stand-in for the ad network SDK: it logs its settings and loads no ad.
package com.nozzlead.base;

import android.content.Context;
import android.util.Log;

public class DuAdNetwork {

    public static void init(Context context, String config) {
        Log.d("AdNetwork", "init " + config);
    }

    public static void setEnvironment(String environment) {
        Log.d("AdNetwork", "environment " + environment);
    }

    public static void setDebug(boolean debug) {
        Log.d("AdNetwork", "debug " + debug);
    }
}
