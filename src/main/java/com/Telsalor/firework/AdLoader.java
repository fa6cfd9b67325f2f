package com.Telsalor.firework;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.Telsalor.firework.ads.AdPlacements;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

/** Loads the gallery screens' ads through the same ad SDK as the rest of the app. */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout, AdPlacements.CONTENT);
    }

    /** Adds a banner, as wide as the screen, to the layout and loads it. */
    public static void loadAd(Activity activity, LinearLayout layout, String placement) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        BannerAdView banner = new BannerAdView(activity);
        banner.setAdSize(BannerAdSize.stickySize(activity, Math.round(displayMetrics.widthPixels / displayMetrics.density)));
        banner.setAdUnitId(activity.getString(R.string.Banner_Ad_Unit_ID));
        layout.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
