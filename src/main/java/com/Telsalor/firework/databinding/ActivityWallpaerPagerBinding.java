/*
 * Inflates activity_wallpaer_pager without a parent and resolves each view by id once. This gives
 * the pager screen typed access to the banner and its spacer, the ViewPager, the two text views
 * and the textMore2 container. A root that is not a LinearLayout makes inflate throw on the cast,
 * and an id missing from the layout leaves its field null.
 */
package com.Telsalor.firework.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Telsalor.firework.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding of activity_wallpaer_pager, as the Android build would generate it: each field is
 * the view with the id of its name.
 */
public final class ActivityWallpaerPagerBinding {

    private final LinearLayout rootView;
    /**
     * This is a LinearLayout here, unlike textMore1 in the grid screen's binding, which is a
     * TextView.
     */
    public final LinearLayout textMore2;
    public final FrameLayout frame2;
    public final BannerAdView adContainerView;
    public final Space spaceAdFullWallpaper;
    public final ViewPager viewPager;
    public final TextView textButton2;
    public final TextView linerImageBack;

    private ActivityWallpaerPagerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        textMore2 = rootView.findViewById(R.id.textMore2);
        frame2 = rootView.findViewById(R.id.frame2);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        spaceAdFullWallpaper = rootView.findViewById(R.id.spaceAdFullWallpaper);
        viewPager = rootView.findViewById(R.id.viewPager);
        textButton2 = rootView.findViewById(R.id.textButton2);
        linerImageBack = rootView.findViewById(R.id.linerImageBack);
    }

    public static ActivityWallpaerPagerBinding inflate(LayoutInflater inflater) {
        return new ActivityWallpaerPagerBinding((LinearLayout) inflater.inflate(R.layout.activity_wallpaer_pager, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
