/*
 * Keeps a static cache of AppInfo records keyed by package name and tells registered listeners
 * about package events. A lookup reads only the cache once `loaded` is true; before that, each
 * lookup fetches fresh data from PackageManager and overwrites the cache entry. Package add and
 * remove events update the cache under cacheLock and then notify every listener, on the caller's
 * thread, while holding the listener list's lock. Replace and component-change events only notify.
 * Listeners get 1 for added, 2 for removed, 3 for replaced and 4 for changed.
 */
package com.garnedor.cpucooler.phonecoolermaster.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;
import com.garnedor.cpucooler.phonecoolermaster.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppManager {
    /**
     * Guarded by cacheLock on writes; listeners has its own lock.
     */
    private static final HashMap<String, AppInfo> appCache = new HashMap<String, AppInfo>();
    private static final Context context = CoolerMasterApp.instance;
    static final PackageManager packageManager = context.getPackageManager();
    private static boolean loaded;
    private static final Object cacheLock = new Object();
    private static final ArrayList<AppChangeListener> listeners = new ArrayList<AppChangeListener>();

    static PackageInfo fetchPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Requests signatures and disabled components as well; returns null instead of
            // throwing when the package is not installed.
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES | PackageManager.GET_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException e) {}
        return packageInfo;
    }

    public static AppInfo findAppInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return createAppInfo(packageName);
    }

    public static AppInfo getAppInfoOrThrow(String packageName) {
        AppInfo appInfo = findAppInfo(packageName);
        if (appInfo != null) {
            return appInfo;
        }
        // Throws the checked NameNotFoundException unwrapped; the throw keyword only satisfies the
        // compiler, since rethrow never returns.
        throw rethrow(new PackageManager.NameNotFoundException(packageName + " not found!"));
    }

    public static Drawable getDefaultIcon() {
        return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    public static void onPackageAdded(String packageName, boolean replacing) {
        // A replace (replacing true) adds or removes nothing here; listeners hear of it through
        // notifyPackageReplaced with type 3.
        if (!replacing) {
            Logger.debug("AppManager", "onPackageAdd " + packageName);
            PackageInfo packageInfo = fetchPackageInfo(packageName);
            if (packageInfo != null) {
                AppInfo appInfo;
                synchronized (cacheLock) {
                    appInfo = new AppInfo(packageInfo);
                    appCache.put(appInfo.packageName, appInfo);
                }
                synchronized (listeners) {
                    for (AppChangeListener listener : listeners) {
                        listener.onAppChanged(1, packageName, appInfo);
                    }
                }
            }
        }
    }

    public static void onPackageRemoved(String packageName, boolean replacing) {
        if (!replacing) {
            AppInfo appInfo;
            synchronized (cacheLock) {
                // Null when the package was not cached, so listeners can get a null appInfo even
                // for type 2.
                appInfo = appCache.remove(packageName);
            }
            synchronized (listeners) {
                for (AppChangeListener listener : listeners) {
                    listener.onAppChanged(2, packageName, appInfo);
                }
            }
        }
    }

    public static void notifyPackageReplaced(String packageName) {
        synchronized (listeners) {
            for (AppChangeListener listener : listeners) {
                listener.onAppChanged(3, packageName, null);
            }
        }
    }

    public static void notifyPackageChanged(String packageName) {
        synchronized (listeners) {
            for (AppChangeListener listener : listeners) {
                listener.onAppChanged(4, packageName, null);
            }
        }
    }

    private static AppInfo createAppInfo(String packageName) {
        AppInfo appInfo = null;
        // Once loaded, an uncached package yields null without asking PackageManager.
        if (loaded) {
            appInfo = appCache.get(packageName);
        } else {
            PackageInfo packageInfo = fetchPackageInfo(packageName);
            if (packageInfo != null) {
                synchronized (cacheLock) {
                    appInfo = new AppInfo(packageInfo);
                    appCache.put(packageName, appInfo);
                }
            }
        }
        return appInfo;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so no throws clause is needed, and
        // erasure makes the cast a no-op, letting the original checked exception propagate.
        throw (T) thrown;
    }

    public static interface AppChangeListener {
        /**
         * @param changeType 1 for an added package, 2 for a removed one,
         *            3 for a replaced one, 4 for a component state change
         * @param packageName the package involved
         * @param appInfo the AppInfo of an added or removed package; or
         *            null for types 3 and 4
         */
        public void onAppChanged(int changeType, String packageName, AppInfo appInfo);
    }
}
