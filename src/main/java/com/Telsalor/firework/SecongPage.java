/*
 * Shows a three-column grid of 81 wallpaper image URLs, surrounded by a sticky bottom banner, a
 * rating prompt, a store link and a link to an info screen. onCreate wires it all up. Edge-to-edge
 * insets pad the header text and the bottom frame, and a one-shot layout listener loads the banner
 * once its container has a width. A spacer is sized to the banner height. Interstitial state lives
 * in static fields on MainActivity: showInterstitial bumps a shared counter and shows the cached
 * ad on even counts, then reloadInterstitialAds builds a new loader whose listener refills that
 * cache. onDestroy releases the banner and detaches the shared loader.
 */
package com.Telsalor.firework;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.Telsalor.firework.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {

    private ActivitySecongPageBinding mBinding;
    /**
     * Grid source list, filled with 81 URLs in onCreate and handed to RecyclerViewAdapter; the
     * order of the add calls is the order the grid shows.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();
    /**
     * Set by the layout callback when loadBannerAd runs; stays null if the activity is destroyed
     * before its first layout pass, which is why onDestroy and the banner listener null-check it.
     */
    private BannerAdView mediation_banner_yandex = null;


    public SecongPage() {
        super(R.layout.activity_wallpaer_pager);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // With the window drawing behind the system bars, nothing is inset automatically; the
        // listener below adds the bar sizes as padding instead.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (view, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Only the top of the header text and the bottom of frame1 get padding; the other
            // sides are set to 0 each time insets are applied.
            mBinding.textMore1.setPadding(0,systemBars.top,0,0);
            mBinding.frame1.setPadding(0,0,0,systemBars.bottom);
            // Returned unconsumed so child views still receive the same insets.
            return windowInsets;
        });

        // The banner size depends on the container's measured width, which is 0 until the first
        // layout pass, so loading waits for that pass.
        mBinding.adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once because global layout fires on every later pass too; without
                // this the banner would be reloaded again and again.
                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mediation_banner_yandex = loadBannerAd(getAdSize());
            }
        });

        // This runs before layout, so getAdSize falls back to the full screen width here; the
        // spacer reserves the banner's height in pixels.
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.SpaceAdsSecondPage.requestLayout();


        // Prompt thresholds: eligible from install day 0 after 3 counted launches, with a remind
        // interval of 1 and a later button; monitor() records this launch and has to run before
        // the show call below.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        // Only logs the pressed button's code under this class name; nothing in
                        // this screen reacts to the choice.
                        Log.d(SecongPage.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Shows the dialog only when the launch and day thresholds configured above are met.
        AppRate.showRateDialogIfMeetsConditions(this);



        mBinding.textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage limits this VIEW intent to the store app, so a browser is not offered
                // as a handler for the developer page link.
                Intent goToMarket = new Intent (Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))
                        .setPackage("com.android.vending");
                startActivity(goToMarket);
            }
        });

        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens InfoPage on top of this screen, which stays in the back stack.
                Intent intent = new Intent (SecongPage.this,InfoPage.class);
                startActivity(intent);
            }
        });



        // Indices 0 to 80 hold images 1 to 81, so grid position n shows the image at index n.
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework1.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework2.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework3.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework4.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework5.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework6.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework7.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework8.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework9.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework10.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework11.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework12.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework13.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework14.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework15.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework16.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework17.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework18.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework19.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework20.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework21.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework22.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework23.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework24.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework25.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework26.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework27.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework28.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework29.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework30.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework31.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework32.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework33.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework34.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework35.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework36.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework37.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework38.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework39.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework40.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework41.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework42.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework43.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework44.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework45.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework46.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework47.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework48.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework49.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework50.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework51.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework52.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework53.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework54.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework55.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework56.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework57.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework58.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework59.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework60.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework61.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework62.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework63.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework64.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework65.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework66.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework67.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework68.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework69.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework70.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework71.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework72.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework73.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework74.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework75.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework76.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework77.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework78.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework79.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework80.jpg");
        imgArrylist.add("https://cdn.wallpapers.example/firework/firework81.jpg");

        // Three columns: the 81 URLs fill exactly 27 rows.
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this,3));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this,imgArrylist);
        mBinding.rcvMain.setAdapter(adapter);



    }


    /**
     * Counts calls in the static MainActivity.clickCounterAd and acts only on even counts: calls 1
     * and 3 do nothing, while calls 2 and 4 show the cached ad if one is loaded and then start a
     * fresh load. Any other code that increments the same counter shifts which calls here land on
     * even values.
     */
    public void showInterstitial() {

        MainActivity.clickCounterAd++;
        if (MainActivity.clickCounterAd % 2 == 0) {
            // Show the ad if it's ready.
            if (MainActivity.mInterstitialAd != null) {
                MainActivity.mInterstitialAd.show(this);
                // An ad is shown only once.
                MainActivity.mInterstitialAd = null;
            }
            // Runs even when no ad was cached, so a failed or still-pending load gets another
            // attempt on each even call.
            reloadInterstitialAds();
        }

    }

    /**
     * Replaces the shared loader with one bound to this activity and attaches a listener that
     * stores a loaded ad in MainActivity.mInterstitialAd for the next even call of
     * showInterstitial; load errors are only logged. Skipped once the activity is destroyed, so no
     * new loader is bound to a finished screen.
     */
    public void reloadInterstitialAds() {
        if (!isDestroyed()){
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(this);
            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    MainActivity.mInterstitialAd =interstitialAd;
                    Log.e(MainActivity.TAG_interstitial,"InterstitialAD is loaded on SecongPage");
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    Log.e(MainActivity.TAG_interstitial,"Failed to load interstitial ad: "+adRequestError.getDescription());
                }
            });
            // Comes after the listener is attached so the load result reaches it.
            loadInterstitialAd();
        }else{
            Log.e(MainActivity.TAG_interstitial,"SecongPage is destroyed, not loading the interstitial ad");
        }


    }

    /**
     * Does nothing while the shared loader is null, as after onDestroy clears it;
     * reloadInterstitialAds creates the loader before calling this.
     */
    public void loadInterstitialAd() {
        if(MainActivity.mInterstitialAdLoader!=null){
            // The interstitial ad unit ID is read from string resources on each request.
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build();
            MainActivity.mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    /**
     * Uses the container width once it has been laid out, otherwise the screen width, then
     * converts pixels to dp. Example: 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, which
     * rounds to 393 dp.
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

    /**
     * Configures the container view itself as the banner (size, unit ID, event listener), starts
     * the request, and returns that same view so onDestroy can destroy it.
     */
    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        // Set the BannerAdSize for BannerAdView.
        BannerAdView adView = mBinding.adContainerView;
        adView.setAdSize(adSize);
        // Set the ad unit ID.
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));
        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // A load can complete after the screen has been destroyed; in that case the banner
                // is destroyed as soon as it arrives.
                if(SecongPage.this.isDestroyed()){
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
        // Null when the first layout pass never ran, so no banner was created.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        // The shared loader and its listener hold the screen that made them; the next reload makes
        // a new one.
        if (MainActivity.mInterstitialAdLoader != null) {
            // Detaching the listener keeps a late load result from being delivered to this
            // destroyed activity.
            MainActivity.mInterstitialAdLoader.setAdLoadListener(null);
            MainActivity.mInterstitialAdLoader = null;
        }
    }
}
