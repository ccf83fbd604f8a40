/*
 * Checks MainActivity, the home screen. Battery broadcasts drive the temperature readout and the
 * status text and colour, and a live refresh picks up later readings. The tests also check the
 * usage percentages, the settings menu and its unit switch, and the protect status inside the
 * cooldown window. They cover the back-twice exit, the detect button's intent, and the tip line,
 * which follows the screen saver switch and charging. The text helper is shared with CpuGuardTest.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui.CpuGuardActivity;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.LockScreenSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends AppTestCase {

    /**
     * The id must name a TextView; any other view makes the cast throw.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTemperatureStatusAndMenu() {
        // 367 tenths is shown as "36.0", whole degrees with one decimal; the value and the unit
        // sit in separate views, joined here by a space.
        sendBattery(367, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals("36.0 °C", text(home, R.id.cpu_temp_value) + " " + text(home, R.id.cpu_temp_unit_value));
        assertEquals(app.getString(R.string.cpu_main_normal_des), text(home, R.id.cpu_status_des));
        assertEquals(app.getResources().getColor(R.color.white),
                ((TextView) home.findViewById(R.id.cpu_status_des)).getCurrentTextColor());

        // the live curve picks the overheat reading up within a second
        sendBattery(467, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // One second of idling lets the live curve show the new 46.0 reading, with the warning
        // text, red colour and cool-down button label.
        idle(1000);
        assertEquals("46.0", text(home, R.id.cpu_temp_value));
        assertEquals(app.getString(R.string.cpu_main_unnormal_des), text(home, R.id.cpu_status_des));
        assertEquals(app.getString(R.string.cpu_guard_dialog_right_btn), text(home, R.id.btn_detect_overheating));
        assertEquals(app.getResources().getColor(R.color.main_page_warning_red),
                ((TextView) home.findViewById(R.id.cpu_status_des)).getCurrentTextColor());
        // CPU then RAM usage, in percent, refreshed every 5 s
        idle(5000);
        for (int id : new int[] {R.id.cpu_usage_npv, R.id.ram_usage_npv}) {
            String usage = ((TextView) ((ViewGroup) home.findViewById(id)).getChildAt(0)).getText().toString();
            int percent = Integer.parseInt(usage.substring(0, usage.length() - 1));
            assertTrue(usage, percent >= 0 && percent <= 100);
        }

        // the info button opens the menu; its unit entry switches to °F at once
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.setting_menu);
        ((ViewGroup) home.findViewById(R.id.main_title)).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The first menu entry closes the menu and switches the unit at once: 46.0 °C is 114.8 °F.
        menu.getChildAt(0).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("114.8 °F", text(home, R.id.cpu_temp_value) + " " + text(home, R.id.cpu_temp_unit_value));
        // A cooldown 1 s ago puts the screen inside the 45 s window, and the status text is read
        // again on resume.
        AppPrefs.setLastCoolDownTime(System.currentTimeMillis() - 1000);
        controller.pause().resume();
        assertEquals(app.getString(R.string.cpu_main_protect_des), text(home, R.id.cpu_status_des));

        // back closes the menu first, then asks once more before leaving
        ((ViewGroup) home.findViewById(R.id.main_title)).getChildAt(2).performClick();
        // Back closes the open menu, a second back shows the tap-again toast, and only a third
        // finishes.
        home.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertEquals(app.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void detectButtonOpensCpuGuard() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_detect_overheating).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CpuGuardActivity.class.getName(), next.getComponent().getClassName());
        // The detect button tags the guard's intent with "fr" = "fm".
        assertEquals("fm", next.getStringExtra("fr"));
    }

    @Test
    public void tipFollowsScreenSaverSwitchAndCharging() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        View tip = home.findViewById(R.id.main_page_tip);
        // With the saver off at start, the tip offers to enable it and opens
        // LockScreenSettingActivity.
        assertEquals(app.getString(R.string.tip_enable_saver), text(home, R.id.main_page_tip));
        tip.performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(LockScreenSettingActivity.class.getName(), settings.getComponent().getClassName());

        controller.pause();
        LockScreenSettingActivity screen = Robolectric.buildActivity(LockScreenSettingActivity.class, settings)
                .setup().get();
        CompoundButton saverSwitch = (CompoundButton) screen.findViewById(R.id.lock_screen_switch);
        assertFalse(saverSwitch.isChecked());
        // Toggling the switch turns the saver on; the title's first child then closes the settings
        // screen.
        saverSwitch.performClick();
        ((ViewGroup) screen.findViewById(R.id.main_title)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());

        // Resume reads the new saver state, so the tip changes to tip_saver_on.
        controller.resume();
        assertEquals(app.getString(R.string.tip_saver_on), text(home, R.id.main_page_tip));
        // A charging broadcast replaces the tip, and that tip starts nothing when tapped.
        sendBattery(300, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(app.getString(R.string.tip_charging), text(home, R.id.main_page_tip));
        tip.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
