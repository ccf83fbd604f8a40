/*
 * Asks the package manager for one fixed package name and treats a NameNotFoundException as its
 * absence.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.content.pm.PackageManager;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;

public class FacebookHelper {

    /** True when the Facebook app is installed. */
    public static boolean isFacebookEnabled() {
        try {
            // Only whether the lookup succeeds matters; the returned info is ignored.
            CoolerMasterApp.instance.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
