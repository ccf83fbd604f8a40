// Stand-in for the Facebook SDK: it only remembers that it was initialized.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        Log.d("Facebook", "sdkInitialize");
        // Only sets a flag; the real call sets the SDK up.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
