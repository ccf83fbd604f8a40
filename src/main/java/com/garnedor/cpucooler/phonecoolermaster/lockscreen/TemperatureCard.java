/*
 * Screen saver card that shows the CPU guard's temperature in the user's chosen unit, with the
 * number and the unit label as separate arguments.
 */
package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import android.content.Context;

import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;
import com.garnedor.cpucooler.phonecoolermaster.utils.TemperatureUtils;

public class TemperatureCard extends TextCard {

    public TemperatureCard(Context context) {
        super(context);
    }

    @Override
    String getText() {
        // Converted to tenths by truncation: 46.78 °C becomes 467 and prints as 46.7.
        String[] temp = TemperatureUtils.format(context,
                (int) (CpuGuardManager.getInstance().getTemperature() * 10));
        return context.getString(R.string.card_temperature, temp[0], temp[1]);
    }
}
