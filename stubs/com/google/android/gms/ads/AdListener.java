// Stand-in for the Google Mobile Ads SDK's ad listener: callers override what they want to hear.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The SDK's listener has more callbacks than this.
     */
    public void onAdClosed() {
    }
}
