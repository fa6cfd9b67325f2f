/*
 * Tests SecongPage under Robolectric: launch builds it and idles the main looper, and tap clicks a
 * grid cell and returns the activity it started. The tests cover the grid's size and columns and
 * the pager intent. They also cover the interstitial on every second tap through the static
 * MainActivity.mInterstitialAd and clickCounterAd, a rate dialog on the third launch, and the
 * store and privacy links.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import hotchemi.android.rate.AppRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SecongPageTest {

    /** Counts the times that the app shows it. */
    static class CountingAd implements InterstitialAd {
        int shown;

        @Override
        public void show(Activity activity) {
            // The tests read this count after each tap to see on which taps the app showed the ad.
            shown++;
        }
    }

    static SecongPage launch() {
        SecongPage page = Robolectric.buildActivity(SecongPage.class).setup().get();
        // Runs work posted during setup, so the grid is laid out before tap looks up its cells.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static Intent tap(SecongPage page, int position) {
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so a
        // tapped position must be among the laid-out cells.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void gridShows81WallpapersIn3ColumnsAndATapOpensThePagerThere() {
        SecongPage page = launch();
        RecyclerView grid = page.findViewById(R.id.rcvMain);
        assertEquals(81, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        Intent intent = tap(page, 4);
        assertEquals(WallpaerPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("pos", -1));
        ArrayList<String> list = intent.getStringArrayListExtra("list");
        assertEquals(81, list.size());
        // Position 4 is the fifth wallpaper, so item 4 of the list ends in firework5: file names
        // count from 1 while positions count from 0.
        assertEquals("https://cdn.wallpapers.example/firework/firework5.jpg", list.get(4));
    }

    @Test
    public void everySecondTapShowsTheInterstitialAndAsksForANewOne() {
        // With the counter at 1, taps 0 and 2 are expected to show the ad and tap 1 is not: shown
        // goes 1, 1, 2.
        MainActivity.clickCounterAd = 1;
        SecongPage page = launch();
        CountingAd ad = new CountingAd();
        MainActivity.mInterstitialAd = ad;

        tap(page, 0);
        assertEquals(1, ad.shown);
        // After showing, the app has put a different ad in the static field, so the test puts the
        // counting ad back before the next tap.
        assertNotSame(ad, MainActivity.mInterstitialAd);

        MainActivity.mInterstitialAd = ad;
        tap(page, 1);
        assertEquals(1, ad.shown);
        tap(page, 2);
        assertEquals(2, ad.shown);
    }

    @Test
    public void rateDialogShowsOnTheThirdLaunch() {
        // Clears AppRate's singleton so the first launch here builds a new instance rather than
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        launch();
        launch();
        // No dialog is shown after two launches; the third launch is expected to show it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void linksOpenTheStoreAndThePrivacyPage() {
        SecongPage page = launch();
        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market intent is aimed at the Play Store package.
        assertEquals("com.android.vending", market.getPackage());

        page.findViewById(R.id.PrivacyClick).performClick();
        assertEquals(InfoPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
