/*
 * Checks the app's core logic against Robolectric's shadowed system services. Battery broadcasts
 * sent through sendBroadcast and delivered by idling the main looper feed CpuGuardManager's
 * temperature, alert state and overheat notification. The tests also cover the cooldown window
 * kept in AppPrefs, the running-app scan, unit formatting, the per-type action report and the CPU
 * and memory figures. runApps is shared with the other test classes to fake installed packages and
 * running processes. Each test relies on AppTestCase for the app instance and for clearing the
 * singletons afterwards.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;
import com.garnedor.cpucooler.phonecoolermaster.utils.CpuUtils;
import com.garnedor.cpucooler.phonecoolermaster.utils.MemoryUtils;
import com.garnedor.cpucooler.phonecoolermaster.utils.TemperatureUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class CoreTest extends AppTestCase {

    /** Installs the packages and makes each the only package of a running process. */
    static void runApps(Context context, boolean system, String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Only names starting with "android" get FLAG_SYSTEM, and only when system is true:
            // runApps(app, true, "android.system") marks it as a system app, while
            // "com.example.game" stays a user app either way.
            info.applicationInfo.flags = system && name.startsWith("android") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(context.getPackageManager()).installPackage(info);
            // Each process gets pid 1 and a one-element package list holding its own name, so
            // passing a name twice yields two processes for the same package.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
            processes.add(process);
        }
        // setProcesses replaces the whole list, so a call with no packages leaves no running
        // process at all, which scanWithNoRunningAppFinishesWith34 relies on.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    @Test
    public void batteryBroadcastSetsTemperatureAndAlertState() {
        CpuGuardManager guard = CpuGuardManager.getInstance();
        // 367 tenths is 36.7 °C, yet the guard reports exactly 36 (delta 0), so it keeps whole
        // degrees.
        sendBattery(367, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(36, guard.getTemperature(), 0);
        assertEquals(3, guard.getAlertState());
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, BatteryStateMonitor.getInstance().getState().status);
        // At 450 tenths (45 °C) both the alert state and the temp state read 2, against alert
        // state 3 at 36 °C.
        sendBattery(450, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(2, guard.getAlertState());
        assertEquals(2, guard.getTempState());
    }

    @Test
    public void overheatNotificationPostedOnceOnRiseOnlyWithSwitchOn() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // 46 °C crosses into overheat; the notification has id 1, and its content intent carries
        // "From" = 1.
        sendBattery(460, 0);
        Notification notification = notifications.getNotification(1);
        assertEquals(1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("From", 0));
        assertTrue(AppSession.getNotificationTime() > 0);
        // cancelAll empties the shadow's list, so the size() checks below count only later posts.
        manager.cancelAll();
        // A second hot reading without a drop in between posts nothing.
        sendBattery(470, 0);
        assertEquals(0, notifications.size());
        sendBattery(400, 0);
        AppPrefs.setSwitchEnabled(false);
        sendBattery(470, 0);
        assertEquals(0, notifications.size());
        AppPrefs.setSwitchEnabled(true);
        CpuGuardManager.getInstance().onCoolDownFinished();
        // The switch is back on and onCoolDownFinished has been called, so a 47 °C reading now
        // posts exactly one notification.
        sendBattery(470, 0);
        assertEquals(1, notifications.size());
    }

    @Test
    public void tempStateIsFourFor45SecondsAfterCoolDown() {
        CpuGuardManager guard = CpuGuardManager.getInstance();
        // The window runs from the cooldown time to 45 s after it: 44000 ms ago gives 4, 46000 ms
        // ago gives 3, and a time 10 s in the future also gives 3.
        AppPrefs.setLastCoolDownTime(System.currentTimeMillis() - 44000);
        assertEquals(4, guard.getTempState());
        AppPrefs.setLastCoolDownTime(System.currentTimeMillis() - 46000);
        assertEquals(3, guard.getTempState());
        AppPrefs.setLastCoolDownTime(System.currentTimeMillis() + 10000);
        assertEquals(3, guard.getTempState());
    }

    @Test
    public void scanListsRunningUserAppsOnce() {
        // The list holds a duplicate user app, a system package and the app itself; only the
        // single user app may come back.
        runApps(app, true, "com.example.game", "android.system", app.getPackageName(), "com.example.game");
        final List<CpuGuardManager.CpuGuardItem> found = new ArrayList<CpuGuardManager.CpuGuardItem>();
        CpuGuardManager.getInstance().scan(new CpuGuardManager.CpuGuardListener() {
            @Override
            public void onCpuStatusUpdated(boolean isNormal, List<CpuGuardManager.CpuGuardItem> items) {
                found.addAll(items);
            }
        });
        // Results arrive through the main looper, so nothing is reported until idle(0) runs the
        // queue.
        assertTrue(found.isEmpty());
        idle(0);
        assertEquals(1, found.size());
        assertEquals("com.example.game", found.get(0).appInfo.packageName);
        assertEquals(2, found.get(0).level);
        assertTrue(found.get(0).checked);
    }

    @Test
    public void temperatureIsFormattedInTheUsersUnit() {
        // 367 tenths is 36.7 °C, or 36.7 × 1.8 + 32 = 98.06 °F, shown as "98.1"; formatTemperature
        // takes whole degrees, so 45 gives 45 × 1.8 + 32 = 113.0.
        assertArrayEquals(new String[] {"36.7", "°C"}, TemperatureUtils.format(app, 367));
        AppPrefs.setFahrenheit(true);
        assertArrayEquals(new String[] {"98.1", "°F"}, TemperatureUtils.format(app, 367));
        assertArrayEquals(new String[] {"113.0", "°F"}, TemperatureUtils.formatTemperature(app, 45));
    }

    @Test
    public void actionIsReportedOnceADayForEachType() {
        // The first call for a type returns true and a repeat returns false, while another type is
        // tracked on its own.
        assertTrue(AppPrefs.shouldReportAction(1));
        assertFalse(AppPrefs.shouldReportAction(1));
        assertTrue(AppPrefs.shouldReportAction(2));
    }

    @Test
    public void cpuAndMemoryFiguresComeFromProc() throws Exception {
        // Only the second reading, taken 200 ms after the first, is checked against the 0 to 100
        // range.
        CpuUtils.getCpuUsage();
        Thread.sleep(200);
        int usage = CpuUtils.getCpuUsage();
        assertTrue(usage >= 0 && usage <= 100);
        int[] memory = MemoryUtils.getMemoryInfo();
        // Both figures must be positive, and memory[0] must not exceed memory[1].
        assertTrue(memory[1] > 0 && memory[0] > 0 && memory[0] <= memory[1]);
    }
}
