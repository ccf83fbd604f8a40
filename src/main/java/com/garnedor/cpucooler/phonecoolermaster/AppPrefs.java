/*
 * Each accessor reads or writes one key in the private "cooler_prefs" file. The file is fetched
 * again from CoolerMasterApp.instance on every call, so that instance must be set before any
 * method here runs. Writes go through apply(), which updates the in-memory values at once and
 * saves to disk later, so a read right after a write sees the new value. Missing keys fall back to
 * per-key defaults: first_launch, action_pending and overheat_notification start true, other flags
 * false, numbers 0 and strings "". isChargeEnabled is the only value not kept in this file; it
 * asks LockScreenManager instead.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.Context;
import android.content.SharedPreferences;

import com.nozzleapi.lockscreen.LockScreenManager;

import java.util.Calendar;

/**
 * The app's stored settings and state, over the SharedPreferences of CoolerMasterApp.instance.
 */
public class AppPrefs {

    private static SharedPreferences prefs() {
        return CoolerMasterApp.instance.getSharedPreferences("cooler_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Each put opens its own editor and applies one key, so two puts in a row are saved as
     * separate edits.
     */
    private static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean("first_launch", true);
    }

    static void setFirstLaunchDone() {
        put("first_launch", false);
    }

    public static long getInstallTime() {
        return prefs().getLong("install_time", 0);
    }

    public static void recordInstallTime() {
        put("install_time", System.currentTimeMillis());
    }

    public static int getFbLinkFetchCount() {
        return prefs().getInt("fb_link_fetch_count", 0);
    }

    public static void setFbLinkFetchCount(int count) {
        prefs().edit().putInt("fb_link_fetch_count", count).apply();
    }

    public static String getFbDeferredLink() {
        return prefs().getString("fb_deferred_link", "");
    }

    public static void setFbDeferredLink(String link) {
        prefs().edit().putString("fb_deferred_link", link).apply();
    }

    public static void markFbDeferredLinkFetched() {
        put("fb_link_fetched", true);
    }

    /**
     * The stored flag is inverted: the check is on until markFbDeferredLinkFetched stores true,
     * and no method here sets it back to false.
     */
    public static boolean isFbLinkCheckEnabled() {
        return !prefs().getBoolean("fb_link_fetched", false);
    }

    public static long getLastCoolDownTime() {
        return prefs().getLong("last_cool_down_time", 0);
    }

    public static void setLastCoolDownTime(long time) {
        put("last_cool_down_time", time);
    }

    public static boolean isActionPending() {
        return prefs().getBoolean("action_pending", true);
    }

    public static void clearActionPending() {
        put("action_pending", false);
    }

    /**
     * True at most once a calendar day for each type; the day is stored when it says true.
     */
    public static boolean shouldReportAction(int type) {
        Calendar now = Calendar.getInstance();
        // The day key is year × 1000 plus day of year. For example, day 33 of year Y gives
        // Y×1000+33. Day of year is at most 366, so keys from different years never collide.
        long day = now.get(Calendar.YEAR) * 1000L + now.get(Calendar.DAY_OF_YEAR);
        // The default 0 never equals a real day key, so the first call for a type returns true.
        if (prefs().getLong("action_day_" + type, 0) == day) {
            return false;
        }
        // The day is stored before returning true, so later calls that day return false. The key
        // includes the type, so each type is limited on its own.
        put("action_day_" + type, day);
        return true;
    }

    public static long getLastStatusReportTime() {
        return prefs().getLong("last_status_report_time", 0);
    }

    public static void setLastStatusReportTime(long time) {
        put("last_status_report_time", time);
    }

    public static boolean isFahrenheit() {
        return prefs().getBoolean("fahrenheit", false);
    }

    public static void setFahrenheit(boolean fahrenheit) {
        put("fahrenheit", fahrenheit);
    }

    public static boolean isSwitchEnabled() {
        return prefs().getBoolean("overheat_notification", true);
    }

    public static void setSwitchEnabled(boolean enabled) {
        put("overheat_notification", enabled);
    }

    public static boolean isChargeEnabled() {
        return LockScreenManager.getInstance(CoolerMasterApp.instance).isEnabled();
    }

    public static String getStoredKey() {
        return prefs().getString("stored_key", "");
    }

    public static long getLastScheduleTime() {
        return prefs().getLong("last_schedule_time", 0);
    }
}
