// Stand-in for the ad network SDK's session for one ad position: it only keeps the position.
package com.nozzlead.base;

import android.content.Context;

public class AdSession {
    private final int position;

    public AdSession(Context context, int position) {
        this.position = position;
    }
}
