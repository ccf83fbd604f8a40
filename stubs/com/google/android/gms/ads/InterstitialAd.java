// Stand-in for the Google Mobile Ads SDK's interstitial: a load leaves it loaded, and show() closes it at
// once through its listener, so no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "interstitial load " + adUnitId);
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Closes at once through onAdClosed; the SDK shows the ad first.
     */
    public void show() {
        Log.d("Ads", "interstitial show " + adUnitId);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
