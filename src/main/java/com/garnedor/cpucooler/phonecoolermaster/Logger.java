/*
 * Thin static wrappers over Log levels: debug and d log at debug, logFormat and log at info,
 * logException at warn, and error at error. The Throwable methods log an empty message with the
 * stack trace.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.util.Log;

/**
 * Logging over android.util.Log; the format methods take String.format arguments.
 */
public class Logger {

    public static void debug(String tag, String format, Object... args) {
        // With no arguments the format string is logged as is, so a '%' in it is not parsed;
        // logFormat always formats.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void logFormat(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void logException(String tag, Throwable e) {
        Log.w(tag, "", e);
    }
}
