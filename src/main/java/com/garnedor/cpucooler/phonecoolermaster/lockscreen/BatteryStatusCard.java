/*
 * Screen saver card that reads the battery monitor's latest state and puts its level into either a
 * charging string or a plain battery string.
 */
package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import android.content.Context;
import android.os.BatteryManager;

import com.garnedor.cpucooler.phonecoolermaster.BatteryStateMonitor;
import com.garnedor.cpucooler.phonecoolermaster.R;

public class BatteryStatusCard extends TextCard {

    public BatteryStatusCard(Context context) {
        super(context);
    }

    @Override
    String getText() {
        BatteryStateMonitor.BatteryState state = BatteryStateMonitor.getInstance().getState();
        // Only the charging status picks the charging text; full, discharging and every other
        // status use the plain one.
        return context.getString(state.status == BatteryManager.BATTERY_STATUS_CHARGING
                ? R.string.card_battery_charging : R.string.card_battery, state.level);
    }
}
