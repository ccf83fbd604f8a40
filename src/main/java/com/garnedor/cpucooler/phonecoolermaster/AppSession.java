package com.garnedor.cpucooler.phonecoolermaster;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Process-wide session state set up at the app's start.
 */
public class AppSession {

    public static final boolean DEBUG = false;

    /**
     * Held in memory only: 0 in a new process until a notification is posted.
     */
    private static long notificationTime;

    /**
     * SCREEN_ON reaches only receivers registered at run time, so ScreenOnReceiver is registered
     * here on the application.
     */
    public static void init() {
        CoolerMasterApp.instance.registerReceiver(new ScreenOnReceiver(),
                new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    public static void onFirstLaunch() {
        AppPrefs.setFirstLaunchDone();
    }

    public static long getNotificationTime() {
        return notificationTime;
    }

    /**
     * Called by CpuTemperatureMonitor when it posts the overheat notification.
     */
    public static void onNotificationPosted() {
        notificationTime = System.currentTimeMillis();
    }
}
