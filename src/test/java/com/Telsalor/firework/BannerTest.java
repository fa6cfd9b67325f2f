/*
 * Drives the grid and pager screens through their lifecycle under Robolectric to check when each
 * one's banner takes up height. For each screen it compares the spacer's height with the sticky
 * banner height for the full screen width in dp. It then measures the banner three times: after
 * create, after resume with the main looper idled, and after destroy.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.banner.BannerAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static int bannerHeight(Activity activity) {
        View banner = activity.findViewById(R.id.adContainerView);
        // Measuring with AT_MOST 2000 px on both axes lets the banner report its own height, and a
        // result of 0 means it takes no room yet or no longer does.
        banner.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        return banner.getMeasuredHeight();
    }

    /**
     * The spacer is the banner's height from the start; the banner itself loads after layout, and
     * goes when the screen is destroyed.
     */
    private static void assertBannerLoadsAfterLayout(ActivityController<? extends Activity> controller, int spacerId) {
        Activity activity = controller.create().get();
        // The width is converted from pixels to dp the same way AdLoader does, so the expected
        // height matches the size the screens ask for.
        int screenWidthDp = Math.round(activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density);
        int height = BannerAdSize.stickySize(activity, screenWidthDp).getHeightInPixels(activity);
        assertEquals(height, activity.findViewById(spacerId).getLayoutParams().height);
        assertEquals(0, bannerHeight(activity));

        controller.start().resume().visible();
        // Runs the work posted to the main thread, so a load queued after layout finishes before
        // the height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(height, bannerHeight(activity));

        controller.pause().stop().destroy();
        assertEquals(0, bannerHeight(activity));
    }

    @Test
    public void gridAndPagerLoadTheirBannerAfterLayoutAndDestroyItWithTheScreen() {
        assertBannerLoadsAfterLayout(Robolectric.buildActivity(SecongPage.class), R.id.SpaceAdsSecondPage);
        // The pager screen is started with an empty "list" extra, the same key the grid adapter
        // fills with wallpaper URLs.
        Intent pager = new Intent().putStringArrayListExtra("list", new ArrayList<>());
        assertBannerLoadsAfterLayout(Robolectric.buildActivity(WallpaerPagerActivity.class, pager), R.id.spaceAdFullWallpaper);
    }
}
