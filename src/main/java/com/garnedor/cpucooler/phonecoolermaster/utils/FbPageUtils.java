package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.content.Context;

import com.facebook.FacebookSdk;

public class FbPageUtils {

    /** True once the Facebook SDK has been initialized for this app. */
    public static boolean isPagePosted(Context context) {
        // The context is not read; the result depends only on the SDK's state.
        return FacebookSdk.isInitialized();
    }
}
