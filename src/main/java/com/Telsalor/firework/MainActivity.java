package com.Telsalor.firework;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Splash screen. It gathers consent, starts the ad SDK at most once and opens SecongPage when ads
 * may be requested, or whenever the consent update itself fails.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG_interstitial = "CheckAds";
    /**
     * initializeMobileAdsSdk can be reached from both the early canRequestAds check and the
     * consent callbacks. This flag makes only the first call do the work, per activity instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set only by the loader's onAdLoaded, and cleared once shown. It is static so other screens
     * can read it. It stays null until a load succeeds.
     */
    public static InterstitialAd mInterstitialAd;
    private  ConsentInformation consentInformation;
    public static final String TAG_Gdpr = "TAG_Gdpr";
    /**
     * Static, so it is shared with other screens. It is reset to 1 every time this activity is
     * created.
     */
    public static int clickCounterAd;
    public static InterstitialAdLoader mInterstitialAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Click counter for interstitial ads
        clickCounterAd = 1;

        View mainRootLayout = findViewById(R.id.mainRootLayout);
        TextView SplashName = findViewById(R.id.splashname1);
        TextView wall2 = findViewById(R.id.wall2);
        View spinKit = findViewById(R.id.spin_kit);

        // Only the splash name moves down by the status bar height. The other two views get fixed
        // top padding. Example: 20 dp at density 2.0 gives 40 px, plus a 48 px top inset, for 88
        // px.
        ViewCompat.setOnApplyWindowInsetsListener(mainRootLayout, (v, insets) -> {

            Insets topSystemBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            int TextPaddingStart = SplashName.getPaddingLeft();
            int TextPaddingTop = dpToPx(20);
            SplashName.setPadding(TextPaddingStart, TextPaddingTop + topSystemBarInset.top, SplashName.getPaddingRight(), SplashName.getPaddingBottom());

            int TextPaddingStartWall = wall2.getPaddingLeft();
            int TextPaddingTopWall = dpToPx(15);
            wall2.setPadding(TextPaddingStartWall, TextPaddingTopWall, wall2.getPaddingRight(), wall2.getPaddingBottom());

            int TextPaddingStartSpinKit = spinKit.getPaddingLeft();
            int TextPaddingTopSpinKit = dpToPx(5);
            spinKit.setPadding( TextPaddingStartSpinKit, TextPaddingTopSpinKit, spinKit.getPaddingRight(), spinKit.getPaddingBottom());
            return insets;
        });

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setAdMobAppId(getResources().getString(R.string.admob_app_id))
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // On success the form is shown only if required. The next page opens only when
        // canRequestAds is true afterwards; otherwise the app stays on this screen.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                        if (formError != null) {
                            // Consent has not been gathered.
                            Log.w(TAG_Gdpr,
                                    String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        }

                        // Initialize the mobile ads SDK and open the next page
                        // once ads may be requested.
                        if (consentInformation.canRequestAds()) {
                            initializeMobileAdsSdk();
                            Intent intent = new Intent(this, SecongPage.class);
                            startActivity(intent);
                        }
                    });
                },
                formError -> {
                    // Consent information update failed
                    Log.w(TAG_Gdpr,
                            String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    // When the consent update fails, the SDK is started and the next page is
                    // opened regardless of consent state.
                    initializeMobileAdsSdk();
                    Intent intent = new Intent(this, SecongPage.class);
                    startActivity(intent);
                });

        // Initialize the mobile ads SDK in parallel while checking for new
        // consent information. Consent obtained in the previous session can
        // be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initializeMobileAdsSdk() {
        // Prevent multiple calls
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        MobileAds.initialize(this, () -> {
        });

        // The loader is created with this activity as its context, so loading is skipped once the
        // activity is destroyed.
        if (!isDestroyed()) {
            mInterstitialAdLoader = new InterstitialAdLoader(MainActivity.this);
            mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The ad was loaded successfully. Now you can show loaded ad.
                    mInterstitialAd = interstitialAd;
                    Log.e(TAG_interstitial, "InterstitialAD is loaded on MainActivity");
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError error) {
                    // Ad failed to load with AdRequestError.
                    Log.e(TAG_interstitial,"Failed to load interstitial ad on MainActivity: " + error.getDescription());
                }
            });
            loadInterstitialAd();
        } else {
            Log.e(TAG_interstitial, "MainActivity is destroyed, not loading the interstitial ad");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared loader and its listener hold this activity; a new instance makes its own.
        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader.setAdLoadListener(null);
            mInterstitialAdLoader = null;
        }
    }

    /**
     * Does nothing until initializeMobileAdsSdk has created the loader. The result arrives through
     * the listener set there, which stores it in mInterstitialAd.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration
                    .Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID))
                    .build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    // Convert dp to pixel for initial padding
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. Example: 15 dp at density 1.5 is 22.5, which rounds to 23
        // px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
