/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry here serves: only the
 * members that this app calls. It shows no ads.
 */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public final class InterstitialAdLoader {

    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /** Every load succeeds with a blank ad, whose show() displays nothing. */
    public void loadAd(AdRequestConfiguration configuration) {
        if (listener != null) {
            listener.onAdLoaded(activity -> {
            });
        }
    }
}
