/*
 * Robolectric tests of the app's start chain and its background reporting, run against the app
 * object that the base test case supplies. Reports are checked through the messages logged under
 * the Stats tag, and alarms through the shadow alarm manager. Package events are checked by
 * driving the change receiver directly and listening on AppManager's static listener list, which
 * is reached by reflection. Preferences such as install time, last status report time and the
 * pending-action flag are asserted before and after each step.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;

import com.garnedor.cpucooler.phonecoolermaster.apps.AppInfo;
import com.garnedor.cpucooler.phonecoolermaster.apps.AppManager;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppStartTest extends AppTestCase {

    /**
     * Collects every message logged under the Stats tag so far.
     */
    private List<String> stats() {
        List<String> reports = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stats")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void startChainStartsServiceSetsAlarmOnceAndTakesFirstBatteryReading() {
        assertEquals(DuSaveLiteService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Start must leave exactly one alarm scheduled.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long delay = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // Due in 12 hours (43,200,000 ms), allowing up to 10 s for time spent in the test.
        assertTrue(delay > 43190000L && delay <= 43200000L);
        long installTime = AppPrefs.getInstallTime();
        assertTrue(installTime > 0);
        assertFalse(AppPrefs.isFirstLaunch());

        // A second start in the same process state: the sticky battery reading is handed on, the
        // pending alarm is kept and the first install time stays.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 467));
        // Cleared so the second onCreate finds no instance, as on a fresh start.
        CoolerMasterApp.instance = null;
        app.onCreate();
        // 467 tenths reads as 46, so the fraction is expected to be dropped.
        assertEquals(46, CpuGuardManager.getInstance().getTemperature(), 0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(installTime, AppPrefs.getInstallTime());
    }

    @Test
    public void aliveAlarmSendsPendingStatsAndRearms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Takes the alarm off the shadow's list, so any alarm counted afterwards was set by the
        // receiver.
        alarms.getNextScheduledAlarm();
        StatsReportHelper.reportNumber("k", "v", 1);
        new AliveBroadcastReceiver().onReceive(app, new Intent("alarm_receiver"));
        assertTrue(stats().get(stats().size() - 1).startsWith("send "));
        // The receiver set a new alarm about 12 hours ahead.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 43190000L);

        new AliveBroadcastReceiver().onReceive(app, new Intent("other"));
        // Any other action leaves the single rearmed alarm as the only one.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void packageChangesReachAppManagerListeners() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        final List<String> changes = new ArrayList<String>();
        Field field = AppManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The static listener list, opened by reflection so that a recording listener can be
        // added.
        List<AppManager.AppChangeListener> listeners = (List<AppManager.AppChangeListener>) field.get(null);
        AppManager.AppChangeListener listener = new AppManager.AppChangeListener() {
            @Override
            public void onAppChanged(int changeType, String packageName, AppInfo appInfo) {
                changes.add(changeType + " " + packageName + " " + (appInfo != null));
            }
        };
        listeners.add(listener);
        // The finally block removes the listener even if a call throws, leaving the shared static
        // list as it was for other tests.
        try {
            Uri uri = Uri.parse("package:com.example.game");
            OnPackageChangeReceiver receiver = new OnPackageChangeReceiver();
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, uri));
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, uri)
                    .putExtra(Intent.EXTRA_REPLACING, true));
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, uri));
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, uri)
                    .putExtra(Intent.EXTRA_REPLACING, true));
            // a force-stop or a data clear is neither a replacement nor a component change
            Uri other = Uri.parse("package:com.example.other");
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_RESTARTED, other));
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, other));
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, uri));
            receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_CHANGED, uri));
        } finally {
            listeners.remove(listener);
        }
        // Types 1 to 4 come from added, replacing-added, removed and replacing-removed; only the
        // two adds carry app info, and the last four intents produce nothing.
        assertEquals("[1 com.example.game true, 2 com.example.game true, 3 com.example.game false, "
                + "4 com.example.game false]", changes.toString());
    }

    @Test
    public void reportKeysSkipEmptyNnrAndNonPositiveTimes() {
        // Baseline, so that only reports made by this test are compared.
        int before = stats().size();
        StatsReportHelper.reportKey("");
        StatsReportHelper.reportKey("nnr");
        StatsReportHelper.reportKeyLong("k", 0);
        StatsReportHelper.reportKeyLong("nnr", 5);
        // An empty key, the nnr key and a time of 0 all log nothing.
        assertEquals(before, stats().size());
        StatsReportHelper.reportKey("page");
        StatsReportHelper.reportKeyLong("k", 5);
        assertEquals("[number rassck page 1, json rasstk {\"k\":\"5\"}]",
                stats().subList(before, stats().size()).toString());
    }

    @Test
    public void batteryReadingsSendStatusOnceIn12Hours() throws Exception {
        sendBattery(300, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The first reading sent a report and stamped its time.
        long first = AppPrefs.getLastStatusReportTime();
        assertTrue(first > 0);
        AppPrefs.setLastStatusReportTime(first - 1000);
        // A stamp only 1 s old is within 12 hours, so there is no report and the stamp stays.
        sendBattery(310, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(first - 1000, AppPrefs.getLastStatusReportTime());
        // Moved back 12 hours and 1 ms, so the next reading reports again and restamps.
        AppPrefs.setLastStatusReportTime(first - 12 * 60 * 60 * 1000L - 1);
        sendBattery(320, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(AppPrefs.getLastStatusReportTime() >= first);
        // Lets background work finish before the logged reports are counted.
        drainBackground();
        // Two reports in all, from the first and third readings.
        assertEquals(2, count("number status b 1"));
        assertEquals(2, count("json setcj {\"ssts\":\"f\"}"));
        assertEquals(2, count("json setcj {\"ssns\":1}"));
    }

    private int count(String report) {
        int n = 0;
        for (String item : stats()) {
            n += item.equals(report) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void activeActionClearsPendingFlagAndCountsOncePerDay() {
        // A fresh install starts with an action pending.
        assertTrue(AppPrefs.isActionPending());
        StatsReportHelper.reportAction(3, "pkg");
        // Action 3 leaves the flag set; action 1 clears it.
        assertTrue(AppPrefs.isActionPending());
        StatsReportHelper.reportAction(1, "pkg");
        assertFalse(AppPrefs.isActionPending());
        StatsReportHelper.reportAction(1, "pkg");
        // The repeated action 1 on the same day is counted once.
        assertEquals(1, count("number class act1 1"));
        // act3 is counted even though it did not clear the flag.
        assertEquals(1, count("number class act3 1"));
    }
}
