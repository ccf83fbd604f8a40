/*
 * A lazily created singleton that turns each ACTION_BATTERY_CHANGED intent passed to
 * onBatteryChanged into an immutable BatteryState and pushes it to every registered listener.
 * Until the first intent arrives, getState returns status unknown and level 0. Listeners are kept
 * in insertion order without duplicates and are called on the thread that calls onBatteryChanged.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last battery state read from ACTION_BATTERY_CHANGED and tells its listeners of each new
 * one.
 */
public class BatteryStateMonitor {

    private static BatteryStateMonitor instance;
    private final List<BatteryStateListener> listeners = new ArrayList<BatteryStateListener>();
    private BatteryState state = new BatteryState(BatteryManager.BATTERY_STATUS_UNKNOWN, 0);

    public static synchronized BatteryStateMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryStateMonitor();
        }
        return instance;
    }

    public void onBatteryChanged(Intent intent) {
        // The level is turned into a percentage with integer math; multiplying before dividing
        // keeps precision. For example, level 37 on scale 50 gives 3700 / 50 = 74.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        state = new BatteryState(intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN), level);
        // Loops over a copy of the list, so a listener may add or remove listeners inside its
        // callback without a ConcurrentModificationException.
        for (BatteryStateListener listener : new ArrayList<BatteryStateListener>(listeners)) {
            listener.onBatteryStateChanged(state);
        }
    }

    public BatteryState getState() {
        return state;
    }

    public void addListener(BatteryStateListener listener) {
        // Adding a listener that is already present does nothing, so each listener is told once
        // per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BatteryStateListener listener) {
        listeners.remove(listener);
    }

    public static class BatteryState {
        public final int status;
        public final int level;

        BatteryState(int status, int level) {
            this.status = status;
            this.level = level;
        }
    }

    public interface BatteryStateListener {
        void onBatteryStateChanged(BatteryState state);
    }
}
