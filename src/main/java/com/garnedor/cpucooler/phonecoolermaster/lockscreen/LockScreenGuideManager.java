/*
 * Holds one receiver for the power-connected broadcast and registers it against the application
 * context. On each plug-in it reads the screen saver's enabled flag at that moment. When the flag
 * is off, it posts notification 2, which opens the screen saver settings screen.
 */
package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;
import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.utils.NotificationUtils;
import com.nozzleapi.lockscreen.LockScreenManager;

/**
 * When the charger is plugged in while the screen saver is off, posts a notification that opens
 * its settings.
 */
public class LockScreenGuideManager {

    /**
     * Also serves as the pending intent's request code, and a later post with the same id replaces
     * the one shown.
     */
    public static final int NOTIFICATION_ID = 2;

    private static LockScreenGuideManager instance;
    private Context context;

    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!LockScreenManager.getInstance(context).isEnabled()) {
                NotificationUtils.notify(NOTIFICATION_ID, R.string.guide_title, R.string.guide_text,
                        new Intent(context, LockScreenSettingActivity.class));
            }
        }
    };

    public static synchronized LockScreenGuideManager getInstance() {
        if (instance == null) {
            instance = new LockScreenGuideManager();
        }
        return instance;
    }

    public void register() {
        // The stored context is what unregister uses, so unregister has to come after a register
        // call.
        context = CoolerMasterApp.instance;
        context.registerReceiver(powerReceiver,
                new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }

    public void unregister() {
        context.unregisterReceiver(powerReceiver);
    }
}
