/*
 * Lazy singleton holding one medium sans-serif typeface, which is created along with the instance
 * on the first getInstance call.
 */
package com.garnedor.cpucooler.phonecoolermaster.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The buttons' typeface: a system family, made once.
 */
public class FontHelper {

    private static FontHelper instance;
    /**
     * Built once per process, so all callers share the same Typeface object.
     */
    private final Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public static synchronized FontHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FontHelper();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
