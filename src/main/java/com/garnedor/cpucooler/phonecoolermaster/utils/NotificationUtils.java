/*
 * Builds and posts a notification through the system notification service, using the application
 * instance as context and, from API 26, a channel named after the app. Tapping it opens the given
 * activity intent and dismisses the notification.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;
import com.garnedor.cpucooler.phonecoolermaster.R;

/**
 * Posts the app's notifications, each opening the given intent.
 */
public class NotificationUtils {

    private static final String CHANNEL = "cooler";

    public static void notify(int id, int titleRes, int textRes, Intent intent) {
        Context context = CoolerMasterApp.instance;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists leaves it in place, so repeating this on
            // every post changes nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(textRes))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id, builder.build());
    }
}
