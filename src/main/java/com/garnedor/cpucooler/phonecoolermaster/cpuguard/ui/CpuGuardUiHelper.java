package com.garnedor.cpucooler.phonecoolermaster.cpuguard.ui;

import android.app.NotificationManager;
import android.content.Context;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;

/**
 * While the CPU guard screen is in front, the overheat notification (id 1) is not needed.
 */
public class CpuGuardUiHelper {

    private static CpuGuardUiHelper instance;

    public static synchronized CpuGuardUiHelper getInstance() {
        if (instance == null) {
            instance = new CpuGuardUiHelper();
        }
        return instance;
    }

    /**
     * Cancels id 1, the id CpuTemperatureMonitor posts under. Cancelling when nothing is shown has
     * no effect.
     */
    public void onResume() {
        ((NotificationManager) CoolerMasterApp.instance.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(1);
    }
}
