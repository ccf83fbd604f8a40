/*
 * Keeps one integer under the key count in a private preferences file; it is read on demand and
 * raised by one through an asynchronous apply.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the result pages shown.
 */
public class PageCounter {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("page_counter", Context.MODE_PRIVATE);
    }

    public static int getCount(Context context) {
        // 0 before the first increment.
        return prefs(context).getInt("count", 0);
    }

    public static void increment(Context context) {
        prefs(context).edit().putInt("count", getCount(context) + 1).apply();
    }
}
