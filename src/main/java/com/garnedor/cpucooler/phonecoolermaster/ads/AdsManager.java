/*
 * Holds one interstitial ad in a process-wide singleton and shows it on request. create(context)
 * replaces the singleton and starts loading at once, while get() lazily builds an instance without
 * a context, which never loads and so always reports the ad as closed straight away. Each close,
 * or each request made when no ad is ready, asks for a fresh load.
 */
package com.garnedor.cpucooler.phonecoolermaster.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdsManager {
    private WeakReference<Context> mContext;
    /**
     * Replaced on every create call; the previous instance and its ad are dropped.
     */
    private static AdsManager mInstance = null;
    private InterstitialAd mInterstitialAd;

    public static AdsManager get(){
        if(mInstance == null){
            // An instance made here has no context and no ad, so showInterstitialAds only invokes
            // the callback.
            mInstance = new AdsManager(null);
        }
        return mInstance;
    }

    public static void create(Context context){
        mInstance = new AdsManager(context);
    }

    private AdsManager(Context context){
        if(context != null){
            // Held weakly so the singleton does not keep an Activity alive.
            mContext = new WeakReference<Context>(context);
            init();
        }else{
            mContext = null;
        }
    }

    private void init(){
        if(mContext != null){
            mInterstitialAd = new InterstitialAd(mContext.get());

            mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            renewInterstitialAd();
        }
    }

    private void renewInterstitialAd(){
        // Skips a new request while one is still loading, so repeated calls do not stack loads.
        if(mInterstitialAd != null && !mInterstitialAd.isLoading()){
            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
        }
    }

    public void showInterstitialAds(final InterstitialAdsCallBack callBack) {
        // The callback fires exactly once either way: after the shown ad closes, or immediately
        // when no ad is loaded.
        if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    callBack.onAdClosed();
                    renewInterstitialAd();
                }
            });
            mInterstitialAd.show();
        }else{
            callBack.onAdClosed();
            renewInterstitialAd();
        }
    }

    public interface InterstitialAdsCallBack{
        void onAdClosed();
    }
    
}
