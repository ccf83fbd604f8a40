/*
 * Screen saver card that shows CPU usage through a string resource.
 */
package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import android.content.Context;

import com.garnedor.cpucooler.phonecoolermaster.R;
import com.garnedor.cpucooler.phonecoolermaster.utils.CpuUtils;

public class CpuStateCard extends TextCard {

    public CpuStateCard(Context context) {
        super(context);
    }

    @Override
    String getText() {
        // Each call measures usage since the previous CpuUtils call made anywhere in the app.
        return context.getString(R.string.card_cpu_usage, CpuUtils.getCpuUsage());
    }
}
