/*
 * Inflates activity_secong_page with no parent and looks up each view by id once. The screen then
 * reaches the banner, its spacer, the text views and the grid RecyclerView through typed fields.
 * The root must be a LinearLayout, or inflate throws on the cast. An id missing from the layout
 * leaves its field null.
 */
package com.Telsalor.firework.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Telsalor.firework.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * View binding of activity_secong_page, as the Android build would generate it: each field is the
 * view with the id of its name.
 */
public final class ActivitySecongPageBinding {

    private final LinearLayout rootView;
    public final TextView textMore1;
    public final FrameLayout frame1;
    public final BannerAdView adContainerView;
    public final Space SpaceAdsSecondPage;
    public final TextView textGoMarketSecondPage;
    public final TextView PrivacyClick;
    public final RecyclerView rcvMain;

    private ActivitySecongPageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        textMore1 = rootView.findViewById(R.id.textMore1);
        frame1 = rootView.findViewById(R.id.frame1);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        SpaceAdsSecondPage = rootView.findViewById(R.id.SpaceAdsSecondPage);
        textGoMarketSecondPage = rootView.findViewById(R.id.textGoMarketSecondPage);
        PrivacyClick = rootView.findViewById(R.id.PrivacyClick);
        rcvMain = rootView.findViewById(R.id.rcvMain);
    }

    public static ActivitySecongPageBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the inflated tree is attached nowhere, and
        // getRoot() hands it to whoever places it on screen.
        return new ActivitySecongPageBinding((LinearLayout) inflater.inflate(R.layout.activity_secong_page, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
