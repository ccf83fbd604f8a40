/*
 * Starts the app as its launcher icon would and prints the home screen's readouts to standard
 * output. It asserts nothing, so it fails only if setup or a view lookup throws.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way its launcher icon does and prints what the home screen shows. Run by the
 * README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        // The broadcast has no EXTRA_STATUS, unlike AppTestCase.sendBattery.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 367)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80);
        RuntimeEnvironment.getApplication().sendBroadcast(battery);
        // Idling delivers the broadcast before the home screen is built, so its first draw already
        // has the reading.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds let the delayed updates run before the values are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Temperature: " + text(activity, R.id.cpu_temp_value) + " "
                + text(activity, R.id.cpu_temp_unit_value));
        System.out.println("Status: " + text(activity, R.id.cpu_status_des));
        System.out.println("CPU usage: " + usage(activity, R.id.cpu_usage_npv));
        System.out.println("RAM usage: " + usage(activity, R.id.ram_usage_npv));
        System.out.println("Tip: " + text(activity, R.id.main_page_tip));
        System.out.println("Button: " + text(activity, R.id.btn_detect_overheating));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each usage view is a group whose first child is the TextView with the percentage.
     */
    private static String usage(MainActivity activity, int id) {
        android.view.ViewGroup view = (android.view.ViewGroup) activity.findViewById(id);
        return ((TextView) view.getChildAt(0)).getText().toString();
    }
}
