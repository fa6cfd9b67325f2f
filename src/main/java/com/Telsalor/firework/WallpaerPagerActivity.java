/*
 * Shows a full-screen pager over a list of image URLs taken from the launching intent, opened at
 * the position the intent passes. It also has a sticky bottom banner, a store link and a back
 * control. The banner loads once, after the first layout pass gives its container a width, while a
 * spacer is sized beforehand from the screen width. onDestroy destroys the banner and shuts down
 * the pager adapter's executorService.
 */
package com.Telsalor.firework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.Telsalor.firework.databinding.ActivityWallpaerPagerBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity   {

    private ActivityWallpaerPagerBinding mBinding;

    /**
     * Replaced in onCreate by the intent's "list" extra, which is null when that extra is absent.
     */
    ArrayList<String> allImageList = new ArrayList<>();
    /**
     * Starting page from the "pos" extra; defaults to 0 when absent.
     */
    int pos;

    private BannerAdView mediation_banner_yandex=null;

    public WallpaerPagerActivity() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityWallpaerPagerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (view, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            mBinding.textMore2.setPadding(0,systemBars.top,0,0);
            mBinding.frame2.setPadding(0,0,0,systemBars.bottom);
            return windowInsets;
        });

        // Waits for the first layout so getAdSize reads the real container width; the listener
        // removes itself so the banner loads only once.
        mBinding.adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex= loadBannerAd(getAdSize());
            }
        });

        // Sized before layout, so the height comes from a banner sized to the full screen width.
        mBinding.spaceAdFullWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.spaceAdFullWallpaper.requestLayout();


        pos = getIntent().getIntExtra("pos",0);
        allImageList = getIntent().getStringArrayListExtra("list");
        PagerAdapter pagerAdapter = new PagerAdapter(this,allImageList);

        mBinding.viewPager.setAdapter(pagerAdapter);
        // Set after the adapter is attached, so the requested page exists to jump to.
        mBinding.viewPager.setCurrentItem(pos);

        mBinding.textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent (Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
                        .setPackage("com.android.vending");
                startActivity(goToMarket);
            }
        });

        mBinding.linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the on-screen back control the same effect as the system back action.
                onBackPressed();
            }
        });



    }

    /**
     * Container width once laid out, else the screen width, in dp. Example: 720 px at density 2.0
     * gives 360 dp.
     */
    private BannerAdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidth;
        if (mBinding.adContainerView.getWidth() == 0) {
            adWidth = displayMetrics.widthPixels;
        } else {
            adWidth = mBinding.adContainerView.getWidth();
        }

        // Calculate the ad width in dp.
        int adWidthDp = Math.round(adWidth / displayMetrics.density);

        // Return the appropriate ad size.
        return BannerAdSize.stickySize(this, adWidthDp);
    }

    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        // Set the BannerAdSize for BannerAdView.
        BannerAdView adView = mBinding.adContainerView;
        adView.setAdSize(adSize);
        // Set the ad unit ID.
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));

        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Destroys a banner whose load finishes after this screen is already gone.
                if(isDestroyed()){
                    if(mediation_banner_yandex!=null){
                        mediation_banner_yandex.destroy();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);
        return adView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        ((PagerAdapter) mBinding.viewPager.getAdapter()).executorService.shutdown();
    }
}
