/*
 * Each onTemperatureChanged call appends the reading to a window of at most 30 and then applies
 * the notify rule. The notified flag makes that rule fire only on crossing the threshold, not on
 * every hot reading. Updates and getSamples are synchronized on the instance, and getSamples
 * returns a copy, so callers can draw it while new samples arrive.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard;

import android.content.Intent;

import com.garnedor.cpucooler.phonecoolermaster.AppPrefs;
import com.garnedor.cpucooler.phonecoolermaster.AppSession;
import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;
import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CpuGuardActivity;
import com.garnedor.cpucooler.phonecoolermaster.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recent temperature samples and posts the overheat notification (id 1) when the
 * temperature rises to the threshold, once until it falls back under it or a cool-down ends.
 */
public class CpuTemperatureMonitor {

    private static final int MAX_SAMPLES = 30;
    private static CpuTemperatureMonitor instance;
    private final List<Integer> samples = new ArrayList<Integer>();
    private boolean notified;

    public static synchronized CpuTemperatureMonitor getInstance() {
        if (instance == null) {
            instance = new CpuTemperatureMonitor();
        }
        return instance;
    }

    public synchronized void onTemperatureChanged(int celsius) {
        samples.add(celsius);
        // Drops the oldest reading when a 31st arrives. For example, after 35 readings the list
        // holds the 6th through the 35th.
        if (samples.size() > MAX_SAMPLES) {
            samples.remove(0);
        }
        if (celsius < CpuGuardManager.OVERHEAT_TEMPERATURE) {
            notified = false;
        } else if (!notified && AppPrefs.isSwitchEnabled()) {
            notified = true;
            Intent intent = new Intent(CoolerMasterApp.instance, CpuGuardActivity.class);
            // Tags the launch with From = 1 for CpuGuardActivity.
            intent.putExtra("From", 1);
            NotificationUtils.notify(1, R.string.notify_overheat_title,
                    R.string.notify_overheat_text, intent);
            AppSession.onNotificationPosted();
        }
    }

    public synchronized List<Integer> getSamples() {
        return new ArrayList<Integer>(samples);
    }

    /**
     * Clears the flag, so the next reading at or over the threshold posts the notification again
     * even without a dip below 45 °C.
     */
    void onCoolDownFinished() {
        notified = false;
    }
}
