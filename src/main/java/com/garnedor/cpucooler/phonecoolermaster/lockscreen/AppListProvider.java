package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import com.garnedor.cpucooler.phonecoolermaster.cpuguard.CpuGuardManager;
import com.nozzleapi.lockscreen.LockScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the screen saver the running user apps that the CPU guard's scan finds.
 */
public class AppListProvider implements LockScreenManager.AppProvider {

    @Override
    public List<String> getAppList() {
        List<String> packages = new ArrayList<String>();
        // One name per scanned item, in scan order. An empty scan gives an empty list, never null.
        for (CpuGuardManager.CpuGuardItem item : CpuGuardManager.getInstance().getRunningApps()) {
            packages.add(item.appInfo.packageName);
        }
        return packages;
    }
}
