/*
 * Describes one installed package: a fixed package name, plus a uid and system-app flag taken from
 * its PackageInfo. The PackageInfo and icon are held only weakly, and when the collector clears
 * them they are fetched again through AppManager, which also refreshes uid and the flag. The label
 * is loaded once, stripped of leading blanks and kept strongly; if the package cannot be found,
 * the package name stands in for the label without being cached.
 */
package com.garnedor.cpucooler.phonecoolermaster.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class AppInfo {
    public final String packageName;
    /**
     * The constructor overwrites this with the real uid at once.
     */
    public int uid = -1;
    private WeakReference<PackageInfo> packageInfoRef;
    private WeakReference<Drawable> iconRef;
    public boolean isSystemApp;
    private String label;

    AppInfo(PackageInfo packageInfo) {
        packageName = packageInfo.packageName;
        updateInfo(packageInfo);
    }

    private synchronized void updateInfo(PackageInfo packageInfo) {
        packageInfoRef = new WeakReference<PackageInfo>(packageInfo);
        int flags = packageInfo.applicationInfo.flags;
        uid = packageInfo.applicationInfo.uid;
        // Counts as a system app if either the system flag or the updated-system-app flag is set.
        isSystemApp = (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    }

    public synchronized PackageInfo getPackageInfo() {
        if (packageInfoRef != null) {
            PackageInfo info = packageInfoRef.get();
            if (info != null) {
                return info;
            }
        }
        // Refetching also reruns updateInfo, so uid and isSystemApp follow the latest PackageInfo.
        PackageInfo packageInfo = AppManager.fetchPackageInfo(packageName);
        if (packageInfo != null) {
            updateInfo(packageInfo);
            return packageInfo;
        }
        // Null means the package is no longer installed.
        return null;
    }

    public Drawable getIcon() {
        Drawable icon = null;
        if (iconRef != null) {
            icon = iconRef.get();
            if (icon != null) {
                return icon;
            }
        }
        try {
            icon = AppManager.packageManager.getApplicationIcon(packageName);
            iconRef = new WeakReference<Drawable>(icon);
        } catch (PackageManager.NameNotFoundException e) {
            // The default icon is not cached, so the next call tries the real icon again.
            icon = AppManager.getDefaultIcon();
        }
        return icon;
    }

    public String getLabel() {
        if (label == null) {
            PackageInfo packageInfo = getPackageInfo();
            if (packageInfo == null) {
                return packageName;
            }
            label = trimLeading(packageInfo.applicationInfo.loadLabel(AppManager.packageManager).toString());
        }
        return label;
    }

    private static String trimLeading(String name) {
        int length = name.length();
        int cut = 0;
        while (cut < length) {
            char c = name.charAt(cut);
            if (c <= ' ' || c == 160) {
                cut++;
            } else {
                break;
            }
        }
        return cut > 0 ? name.substring(cut) : name;
    }
}
