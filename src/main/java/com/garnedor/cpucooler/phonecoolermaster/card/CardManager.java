/*
 * Stores the current time in milliseconds under the page's short name in the private "cards"
 * preferences; each call overwrites the earlier time for that page.
 */
package com.garnedor.cpucooler.phonecoolermaster.card;

import android.content.Context;

import com.garnedor.cpucooler.phonecoolermaster.CoolerMasterApp;

/**
 * Stores when each card page was last shown.
 */
public class CardManager {

    public static void markCardShown(CardPage page) {
        CoolerMasterApp.instance.getSharedPreferences("cards", Context.MODE_PRIVATE).edit()
                .putLong(page.getName(), System.currentTimeMillis()).apply();
    }
}
