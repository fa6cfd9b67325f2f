/*
 * Starts InfoPage under Robolectric and checks two things in order: its privacy WebView loads the
 * privacy address, and its change-policy menu item ends in a toast.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoPageTest {

    @Test
    public void showsThePrivacyPageAndItsMenuOpensThePrivacyOptions() {
        InfoPage page = Robolectric.buildActivity(InfoPage.class).setup().get();
        WebView privacy = page.findViewById(R.id.privacy);
        assertEquals("https://www.wallpaper-studio.example/privacy/", shadowOf(privacy).getLastLoadedUrl());

        // The consent stand-in requires no form, so it has no privacy options to show: an error.
        shadowOf(page).clickMenuItem(R.id.ChangePolicyButton);
        // The text matches the FormError message that UserMessagingPlatform.showPrivacyOptionsForm
        // always passes to its listener.
        assertEquals("Privacy options form is not required.", ShadowToast.getTextOfLatestToast());
    }
}
