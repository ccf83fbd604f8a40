/*
 * refresh picks the state from LockScreenManager and from the battery status kept by
 * BatteryStateMonitor. setState shows the string at index state − 1 in TEXTS. The state is 0 until
 * refresh or setState runs.
 */
package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnedor.cpucooler.phonecoolermaster.BatteryStateMonitor;
import com.garnedor.cpucooler.phonecoolermaster.R;
import com.nozzleapi.lockscreen.LockScreenManager;

/**
 * The home screen's tip about the charging screen saver. State 1: on and charging; 2: off, asks to
 * turn it on; 3: on, not charging.
 */
public class MainPageTipView extends TextView {

    private static final int[] TEXTS = {R.string.tip_charging, R.string.tip_enable_saver,
            R.string.tip_saver_on};
    private int state;

    public MainPageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        // A disabled saver takes priority: the state is 2 even while charging.
        if (!LockScreenManager.getInstance(getContext()).isEnabled()) {
            setState(2);
        } else if (BatteryStateMonitor.getInstance().getState().status
                == BatteryManager.BATTERY_STATUS_CHARGING) {
            setState(1);
        } else {
            setState(3);
        }
    }

    public void setState(int state) {
        this.state = state;
        // States 1 to 3 map to indices 0 to 2; any other value throws
        // ArrayIndexOutOfBoundsException.
        setText(TEXTS[state - 1]);
    }

    public int getState() {
        return state;
    }
}
