/*
 * Checks the lock-screen integration registered with LockScreenManager. The app list provider
 * reports running user packages. Three cards give CPU usage, battery and temperature text from the
 * current readings and unit. Plugging the charger in posts the guide notification only while the
 * saver is off.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.garnedor.cpucooler.phonecoolermaster.lockscreen.LockScreenGuideManager;
import com.garnedor.cpucooler.phonecoolermaster.lockscreen.LockScreenSettingActivity;
import com.nozzleapi.lockscreen.LockScreenManager;
import com.nozzleapi.lockscreen.card.LockScreenCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

public class LockScreenTest extends AppTestCase {

    @Test
    public void cardsAndAppListAreRegisteredAtStartAndGiveLiveValues() {
        CoreTest.runApps(app, false, "com.example.game");
        sendBattery(367, BatteryManager.BATTERY_STATUS_CHARGING);
        LockScreenManager saver = LockScreenManager.getInstance(app);
        // Only the faked running user package is listed.
        assertEquals(Arrays.asList("com.example.game"), saver.getAppListProvider().getAppList());
        List<LockScreenCard> cards = saver.getCards();
        assertEquals(3, cards.size());
        assertTrue(((TextView) cards.get(0).getView()).getText().toString().startsWith("CPU usage "));
        // The level of 80 comes from sendBattery, and the status is charging.
        assertEquals("Battery 80%, charging", ((TextView) cards.get(1).getView()).getText().toString());
        AppPrefs.setFahrenheit(true);
        // The card reads the unit again on each getView: 36 whole degrees is 36 × 1.8 + 32 = 96.8
        // °F.
        assertEquals("CPU 96.8°F", ((TextView) cards.get(2).getView()).getText().toString());
    }

    @Test
    public void chargerPluggedInWithSaverOffPostsTheGuide() {
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        LockScreenManager.getInstance(app).setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        // With the saver enabled, connecting power posts no guide.
        assertNull(notifications.getNotification(LockScreenGuideManager.NOTIFICATION_ID));

        LockScreenManager.getInstance(app).setEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        // With the saver off, the guide is posted, and its content intent opens
        // LockScreenSettingActivity.
        Intent open = shadowOf(notifications.getNotification(LockScreenGuideManager.NOTIFICATION_ID)
                .contentIntent).getSavedIntent();
        assertEquals(LockScreenSettingActivity.class.getName(), open.getComponent().getClassName());
    }
}
