/*
 * Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry here serves: only the
 * members that this app calls. It shows no ads.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

/** Has no height until a banner is loaded; a loaded banner is a plain grey strip of its size. */
public class BannerAdView extends View {

    private BannerAdSize adSize;
    private BannerAdEventListener listener;
    private boolean loaded;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    /** The unit names the ad to the ad server, which the stand-in has no use for. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = adSize != null;
        setBackgroundColor(loaded ? Color.LTGRAY : Color.TRANSPARENT);
        requestLayout();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
        setBackgroundColor(Color.TRANSPARENT);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!loaded) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
            return;
        }
        setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
    }
}
