/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry here serves: only the
 * members that this app calls. It shows no ads.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** There is nothing to set up, so initialization completes at once. */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
