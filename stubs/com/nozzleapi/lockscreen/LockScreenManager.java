// Stand-in for the charging screen saver SDK: it keeps the app list provider, the cards and its own
// switch (in SharedPreferences); it draws no lock screen, which is the SDK's own UI.
package com.nozzleapi.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nozzleapi.lockscreen.card.LockScreenCard;

import java.util.List;

public class LockScreenManager {
    private static LockScreenManager instance;
    private Context context;
    private AppProvider appListProvider;
    private List<LockScreenCard> cards;

    public static void setDebug(boolean debug) {
        Log.d("LockScreen", "debug " + debug);
    }

    public static synchronized LockScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("lock_screen", Context.MODE_PRIVATE);
    }

    public void setAppListProvider(AppProvider provider) {
        appListProvider = provider;
    }

    public AppProvider getAppListProvider() {
        return appListProvider;
    }

    public void setCards(List<LockScreenCard> cards) {
        this.cards = cards;
    }

    public List<LockScreenCard> getCards() {
        return cards;
    }

    public boolean isEnabled() {
        return prefs().getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    public static void reportStatus(Context context) {
        Log.d("LockScreen", "status enabled=" + getInstance(context).isEnabled());
    }

    /** Gives the package names of the apps that the screen saver shows. */
    public interface AppProvider {
        List<String> getAppList();
    }
}
