/*
 * Checks that MainActivity opens SecongPage whether the consent update succeeds or fails. In both
 * cases it should load one interstitial into the static MainActivity.mInterstitialAd and set
 * clickCounterAd to 1. Both tests share one helper, and the failing case arms
 * ConsentInformation.failNextUpdate before the launch.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void assertOpensGridWithOneInterstitialLoad() {
        // mInterstitialAd is static and outlives each activity, so it is cleared first; otherwise
        // the assertNotNull below could pass on an ad left by another test.
        MainActivity.mInterstitialAd = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(SecongPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(MainActivity.mInterstitialAd);
        // The ad SDK is started, and the interstitial loaded, once however consent was reached.
        assertEquals(1, ShadowLog.getLogsForTag(MainActivity.TAG_interstitial).size());
        assertEquals(1, MainActivity.clickCounterAd);
    }

    @Test
    public void gathersConsentThenStartsAdsOnceAndOpensGrid() {
        assertOpensGridWithOneInterstitialLoad();
    }

    @Test
    public void failedConsentUpdateStillOpensGrid() {
        // requestConsentInfoUpdate clears the armed error as it reads it, so only this launch's
        // update calls the failure listener.
        ConsentInformation.failNextUpdate(new FormError(2, "offline"));
        assertOpensGridWithOneInterstitialLoad();
    }
}
