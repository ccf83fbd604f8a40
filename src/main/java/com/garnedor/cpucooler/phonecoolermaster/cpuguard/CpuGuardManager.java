/*
 * A lazily created singleton that the CPU guard screens use for readings and actions. Current
 * temperatures come from CpuProcessor and the sample history from CpuTemperatureMonitor, and
 * getTempState also reads the last cool-down time from AppPrefs. scan gathers running user apps on
 * the calling thread, then posts them through CoolerMasterApp.instance to the listener together
 * with whether the temperature is under the threshold. killApps asks ActivityManager to kill the
 * background processes of the given packages. onCoolDownFinished re-arms the overheat
 * notification.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard;

import android.app.ActivityManager;
import android.content.Context;

import com.garnedor.cpucooler.phonecoolermaster.AppPrefs;
import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;
import com.garnedor.cpucooler.phonecoolermaster.apps.AppInfo;
import com.garnedor.cpucooler.phonecoolermaster.apps.AppManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The CPU guard: temperature state, the scan for running apps and their closing.
 */
public class CpuGuardManager {

    /** The overheat threshold in °C. */
    public static final int OVERHEAT_TEMPERATURE = 45;

    private static CpuGuardManager instance;

    public static synchronized CpuGuardManager getInstance() {
        if (instance == null) {
            instance = new CpuGuardManager();
        }
        return instance;
    }

    public double getTemperature() {
        return CpuProcessor.getInstance().getTemperature();
    }

    /**
     * isNormal is never read; this returns the same reading as the double form, as an int.
     */
    public int getTemperature(boolean isNormal) {
        return CpuProcessor.getInstance().getTemperature();
    }

    /** 2 at or over the threshold, else 3. */
    public int getAlertState() {
        // For example, 45 °C gives 2 and 44 °C gives 3; scan treats any value other than 2 as
        // normal.
        return getTemperature() >= OVERHEAT_TEMPERATURE ? 2 : 3;
    }

    /** 4 while the last cool-down is under 45 s old, else the alert state. */
    public int getTempState() {
        // For example, a cool-down 30,000 ms ago gives 4. At 46,000 ms, or with no cool-down
        // stored (time 0, so a very large gap), it falls through to the alert state. A stored time
        // in the future makes the gap negative and also falls through.
        long sinceCoolDown = System.currentTimeMillis() - AppPrefs.getLastCoolDownTime();
        return (sinceCoolDown > 0 && sinceCoolDown <= 45000L) ? 4 : getAlertState();
    }

    public CpuTempData getTempData(boolean isNormal) {
        return new CpuTempData(CpuTemperatureMonitor.getInstance().getSamples(),
                getTemperature(isNormal));
    }

    public void scan(final CpuGuardListener listener) {
        // The list is built on the caller's thread before posting, so it is fixed at call time;
        // getAlertState is only read later, inside the posted runnable.
        final List<CpuGuardItem> items = getRunningApps();
        CoolerMasterApp.instance.post(new Runnable() {
            @Override
            public void run() {
                listener.onCpuStatusUpdated(getAlertState() != 2, items);
            }
        });
    }

    /**
     * The running user apps, each once, this app left out; a more active process gives a higher
     * level.
     */
    public List<CpuGuardItem> getRunningApps() {
        Context context = CoolerMasterApp.instance;
        Map<String, CpuGuardItem> found = new LinkedHashMap<String, CpuGuardItem>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager().getRunningAppProcesses();
        // null when no process runs
        for (ActivityManager.RunningAppProcessInfo process : processes != null ? processes
                : new ArrayList<ActivityManager.RunningAppProcessInfo>()) {
            // One process can hold several packages, and each one is checked.
            for (String packageName : process.pkgList) {
                // Skips this app and packages already found. A package seen in several processes
                // keeps the level of the first process met.
                if (packageName.equals(context.getPackageName()) || found.containsKey(packageName)) {
                    continue;
                }
                AppInfo appInfo = AppManager.findAppInfo(packageName);
                // Packages AppManager does not know (null) and system apps are left out.
                if (appInfo != null && !appInfo.isSystemApp) {
                    found.put(packageName, new CpuGuardItem(appInfo, level(process.importance)));
                }
            }
        }
        // The LinkedHashMap keeps packages in the order they were first found.
        return new ArrayList<CpuGuardItem>(found.values());
    }

    /**
     * Importance values grow as a process matters less, so the <= checks run from most to least
     * important and give 5 down to 1. For example, a visible but not foreground process gives 4,
     * and anything past IMPORTANCE_SERVICE, such as a cached process, gives 1.
     */
    private static int level(int importance) {
        if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return 5;
        } else if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            return 4;
        } else if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
            return 3;
        } else if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
            return 2;
        }
        return 1;
    }

    public void killApps(List<CpuGuardItem> items) {
        for (CpuGuardItem item : items) {
            // The checked flag is not read here, so callers pass only the items they want closed.
            activityManager().killBackgroundProcesses(item.appInfo.packageName);
        }
    }

    public void onCoolDownFinished() {
        CpuTemperatureMonitor.getInstance().onCoolDownFinished();
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) CoolerMasterApp.instance.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static class CpuGuardItem {
        public final AppInfo appInfo;
        public int level;
        /**
         * New items start checked, so a scan result is fully selected until the user unticks rows.
         */
        public boolean checked = true;

        CpuGuardItem(AppInfo appInfo, int level) {
            this.appInfo = appInfo;
            this.level = level;
        }
    }

    public interface CpuGuardListener {
        void onCpuStatusUpdated(boolean isNormal, List<CpuGuardItem> items);
    }

    /** The recent temperature samples and the current temperature, in °C. */
    public static class CpuTempData {
        public final List<Integer> samples;
        public final int current;

        CpuTempData(List<Integer> samples, int current) {
            this.samples = samples;
            this.current = current;
        }
    }
}
