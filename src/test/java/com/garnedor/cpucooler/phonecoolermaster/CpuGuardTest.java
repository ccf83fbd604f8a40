/*
 * Drives the CPU guard screens end to end. Each test opens CpuGuardActivity with the intent that
 * the home screen's detect button starts, then advances the main looper so the scan can run. It
 * then checks the result view, the cool-down of the checked apps, the finish screen's extras and
 * the entry from the overheat notification. The faked running processes and the 45-second cooldown
 * time in AppPrefs decide the path the guard takes: a scan with apps, a scan with none, or no
 * scan. The count helper tallies "Stats" log lines to check how often each report was sent.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import static com.garnedor.cpucooler.phonecoolermaster.HomeScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CPUGuardFinishActivity;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CpuGuardActivity;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CpuGuardFunActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class CpuGuardTest extends AppTestCase {

    /**
     * The started intent is returned, not launched; the guard built from it carries the "fr" =
     * "fm" extra that HomeScreenTest checks.
     */
    private Intent detectFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_detect_overheating).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Rows are the list's laid-out children in screen order, and each row's item_check is clicked
     * to toggle that app.
     */
    private static void clickRow(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.item_check).performClick();
    }

    @Test
    public void scanAndCoolDownClosesCheckedAppsAndOpensFinishScreen() {
        CoreTest.runApps(app, false, "com.example.game", "com.example.video");
        // 467 tenths shows as "46.0°C" below.
        sendBattery(467, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<CpuGuardActivity> controller = Robolectric.buildActivity(CpuGuardActivity.class,
                detectFromHome()).setup();
        CpuGuardActivity guard = controller.get();
        // Back is ignored while the scan is still running.
        guard.onBackPressed();
        assertFalse(guard.isFinishing());
        // After 4000 ms the scan has ended and the result is shown.
        idle(4000);
        // the endless light pulses end with the scan
        assertEquals(0, com.nineoldandroids.animation.ValueAnimator.getCurrentAnimationsCount());
        View coolDown = guard.findViewById(R.id.btn_cool_down);
        assertEquals(View.VISIBLE, coolDown.getVisibility());
        assertEquals(app.getString(R.string.cpu_guard_dialog_right_btn), text(guard, R.id.btn_cool_down));
        assertEquals(app.getString(R.string.cpu_guard_temp_abnormal_des), text(guard, R.id.cpu_temp_des));
        assertEquals("46.0°C", text(guard, R.id.cpu_temp) + text(guard, R.id.cpu_temp_unit));
        // the menu's unit entry redraws the result in °F at once, and the next resume keeps it
        ((ViewGroup) guard.findViewById(R.id.main_title)).getChildAt(2).performClick();
        ((ViewGroup) guard.findViewById(R.id.setting_menu)).getChildAt(0).performClick();
        // The menu sits behind the title's third child, and its first entry switches the unit:
        // 46.0 × 1.8 + 32 = 114.8 °F.
        idle(1500);
        assertEquals("114.8°F", text(guard, R.id.cpu_temp) + text(guard, R.id.cpu_temp_unit));
        controller.pause().resume();
        assertEquals("114.8°F", text(guard, R.id.cpu_temp) + text(guard, R.id.cpu_temp_unit));

        ListView list = (ListView) guard.findViewById(R.id.cpu_list);
        assertEquals(2, list.getChildCount());
        // Unchecking both rows disables cool down; rechecking row 1 enables it again, so only
        // com.example.video is closed.
        clickRow(list, 0);
        clickRow(list, 1);
        assertFalse(coolDown.isEnabled());
        clickRow(list, 1);
        assertTrue(coolDown.isEnabled());
        coolDown.performClick();
        idle(1000);

        Intent finish = shadowOf(guard).getNextStartedActivity();
        assertEquals(CPUGuardFinishActivity.class.getName(), finish.getComponent().getClassName());
        // 35 is the status after a cool-down, with one app closed and is_normal false, since the
        // reading was 46 °C.
        assertEquals(35, finish.getIntExtra("cpu_guard_temp_status", 0));
        assertEquals(1, finish.getIntExtra("cpu_guard_kill_apps_cnt", 0));
        assertFalse(finish.getBooleanExtra("cpu_guard_is_normal", true));
        assertTrue(guard.isFinishing());
        // The shadow records the package passed to killBackgroundProcesses.
        assertEquals("com.example.video", shadowOf((ActivityManager) app.getSystemService(
                Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // A cool-down has just happened, so the temp state is 4, matching the 45 s window in
        // CoreTest.
        assertEquals(4, com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager.getInstance().getTempState());

        CPUGuardFinishActivity result = Robolectric.buildActivity(CPUGuardFinishActivity.class, finish)
                .setup().get();
        assertEquals(app.getString(R.string.finish_cooled, 1), text(result, R.id.finish_status));
        result.findViewById(R.id.btn_app_wall).performClick();
        // The app-wall button writes at least one log line under that tag.
        assertFalse(ShadowLog.getLogsForTag("MobVista").isEmpty());
        // Back from the finish screen starts MainActivity.
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanWithNoRunningAppFinishesWith34() {
        CoreTest.runApps(app, false);
        CpuGuardActivity guard = Robolectric.buildActivity(CpuGuardActivity.class, detectFromHome())
                .setup().get();
        idle(4000);
        Intent finish = shadowOf(guard).getNextStartedActivity();
        // With no running process the scan ends with status 34.
        assertEquals(34, finish.getIntExtra("cpu_guard_temp_status", 0));
        assertTrue(guard.isFinishing());
    }

    @Test
    public void guardWithin45SecondsOfCoolDownSkipsScanWith33() {
        // The cooldown was 1 s ago, inside the 45 s window, so the guard finishes with 33 during
        // setup, before any idling.
        AppPrefs.setLastCoolDownTime(System.currentTimeMillis() - 1000);
        CpuGuardActivity guard = Robolectric.buildActivity(CpuGuardActivity.class, detectFromHome())
                .setup().get();
        Intent finish = shadowOf(guard).getNextStartedActivity();
        assertEquals(33, finish.getIntExtra("cpu_guard_temp_status", 0));
        assertTrue(guard.isFinishing());
        // the skipped scan does not start on resume and finish the screen a second time
        idle(4000);
        // This report is logged once per scan (twice in the rescan test), so a count of 0 shows
        // that no scan ran.
        assertEquals(0, count("number cgc cgss 1"));
        assertNull(shadowOf(guard).getNextStartedActivity());
    }

    @Test
    public void notificationEntryCancelsItAndRescansOnNewIntent() {
        CoreTest.runApps(app, false, "com.example.game");
        sendBattery(467, BatteryManager.BATTERY_STATUS_DISCHARGING);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's saved content intent is used as the launch intent, as a tap on it
        // would deliver it.
        Intent fromNotification = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        ActivityController<CpuGuardActivity> controller = Robolectric.buildActivity(CpuGuardActivity.class,
                fromNotification).setup();
        // Opening from the notification cancels it.
        assertEquals(0, shadowOf(notifications).size());
        idle(4000);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btn_cool_down).getVisibility());

        controller.pause().newIntent(fromNotification).resume();
        // Each entry, the first launch and newIntent, logs both reports once, hence 2 each.
        assertEquals(2, count("number cgc cgncv 1"));
        assertEquals(2, count("number cgc cgss 1"));
        // the rescan is no longer under the first scan's ended fade-out
        View scan = controller.get().findViewById(R.id.scan_view_content);
        assertEquals(View.VISIBLE, scan.getVisibility());
        assertNull(scan.getAnimation());
        idle(4000);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.cpu_all_content).getVisibility());

        // the menu closes before back leaves; this entry has no fr, so home is not reopened
        CpuGuardActivity guard = controller.get();
        ViewGroup menu = (ViewGroup) guard.findViewById(R.id.setting_menu);
        ((ViewGroup) guard.findViewById(R.id.main_title)).getChildAt(2).performClick();
        // The fourth menu entry starts CpuGuardFunActivity.
        menu.getChildAt(3).performClick();
        assertEquals(CpuGuardFunActivity.class.getName(),
                shadowOf(guard).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) guard.findViewById(R.id.main_title)).getChildAt(2).performClick();
        // With the menu open, the first back only closes it and the second finishes the screen.
        guard.onBackPressed();
        assertFalse(guard.isFinishing());
        guard.onBackPressed();
        assertTrue(guard.isFinishing());
        // This entry has no "fr" extra, so leaving starts nothing.
        assertNull(shadowOf(guard).getNextStartedActivity());
        // CpuGuardFunActivity must also set up when built with no intent extras.
        Robolectric.buildActivity(CpuGuardFunActivity.class).setup();
    }

    /**
     * Counts "Stats" log lines whose message equals the report exactly.
     */
    private static int count(String report) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stats")) {
            n += item.msg.equals(report) ? 1 : 0;
        }
        return n;
    }
}
