/*
 * Forwards package added, removed, replaced and changed broadcasts to AppManager with the package
 * name parsed from the intent's data URI. For add and remove it also passes whether the package is
 * being replaced. Other actions are ignored.
 */
package com.garnedor.cpucooler.phonecoolermaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnedor.cpucooler.phonecoolermaster.apps.AppManager;

import java.net.URI;

public class OnPackageChangeReceiver extends BroadcastReceiver {
       
    @Override
    public void onReceive(Context ctx, Intent it) {
        if (it == null) {
            return;
        }
        String action = it.getAction();
        // A data string such as package:com.example.app gives the scheme-specific part
        // com.example.app. URI.create throws NullPointerException when the data string is null.
        URI uri = URI.create(it.getDataString());
        String ssp = uri.getSchemeSpecificPart();
        // Defaults to false when the extra is absent.
        boolean replacing = it.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            AppManager.onPackageAdded(ssp, replacing);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            AppManager.onPackageRemoved(ssp, replacing);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            AppManager.notifyPackageReplaced(ssp);
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            AppManager.notifyPackageChanged(ssp);
        }
    }
}
