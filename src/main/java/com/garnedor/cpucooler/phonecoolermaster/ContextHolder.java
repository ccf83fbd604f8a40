/*
 * Keeps the application context rather than the caller's, so holding it statically does not keep
 * an activity alive; it is null until init runs.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.Context;

/**
 * Keeps the application context.
 */
public class ContextHolder {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
