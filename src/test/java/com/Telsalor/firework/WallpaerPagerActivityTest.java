/*
 * Tests WallpaerPagerActivity against a local ImageServer that is started before and closed after
 * each test. open turns server paths into URLs and builds the activity with pos and list extras.
 * The activity loads and saves images on its own threads, so await spins the main looper until a
 * condition holds, and awaitChooser waits for a started chooser. jpegs finds saved files under
 * external storage, and the last failure test closes the server partway through so that every
 * action fails.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WallpaerPagerActivityTest {

    private ImageServer server;

    @Before
    public void startServer() throws Exception {
        server = new ImageServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private WallpaerPagerActivity open(int pos, String... paths) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : paths) {
            // server.url maps each path to an address on the local server; the tests expect
            // /missing.jpg not to be served.
            list.add(server.url(path));
        }
        Intent intent = new Intent().putExtra("pos", pos).putStringArrayListExtra("list", list);
        return Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 tries with a 25 ms sleep allow about five seconds of real time; each try first idles
        // the main looper so callbacks posted by the app's threads get to run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails the test if the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }

    private static Intent awaitChooser(WallpaerPagerActivity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The array keeps the first intent found, because getNextStartedActivity removes it from
        // the queue and a later call would return null; the short-circuit stops further calls once
        // it is set.
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        return started[0];
    }

    private static File[] jpegs(String dir) {
        // listFiles returns null when the folder does not exist, and that becomes an empty array
        // so callers can test length.
        File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensAtPosAndBackClosesIt() {
        // Three copies of one path make three pages, so pos 2 opens on the last page.
        WallpaerPagerActivity activity = open(2, "/wallpaper.jpg", "/wallpaper.jpg", "/wallpaper.jpg");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        activity.findViewById(R.id.linerImageBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageThatFailsToLoadSaysSoAndHidesTheButtons() throws Exception {
        WallpaerPagerActivity activity = open(0, "/missing.jpg");
        TextView loading = activity.findViewById(R.id.textLoading);
        // startsWith allows more text to follow the failure message.
        await(() -> loading.getText().toString().startsWith("The image failed to load."));
        // The three action buttons and the image are all expected to be INVISIBLE rather than
        // GONE.
        for (int id : new int[]{R.id.download, R.id.share, R.id.set_wallpaper, R.id.simpleImage}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void downloadSavesAJpegUnderDownload() throws Exception {
        WallpaerPagerActivity activity = open(0, "/wallpaper.jpg");
        activity.findViewById(R.id.download).performClick();
        await(() -> jpegs("Download").length == 1);
        // After the file exists, the success toast is expected within 1150 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1150));
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        byte[] saved = Files.readAllBytes(jpegs("Download")[0].toPath());
        // A JPEG starts with the SOI marker, FF D8.
        assertEquals(0xFFD8, (saved[0] & 0xFF) << 8 | saved[1] & 0xFF);
    }

    @Test
    public void shareSavesUnderPicturesShareAndSendsItThroughTheProvider() throws Exception {
        // FileProvider keeps the roots that it found first, which an earlier test's folders were.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        WallpaerPagerActivity activity = open(0, "/wallpaper.jpg");
        activity.findViewById(R.id.share).performClick();
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = awaitChooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.Telsalor.firework.provider", uri.getAuthority());
        // Exactly one jpeg is expected in Pictures/Share, and the URI's last segment must be its
        // name.
        File[] saved = jpegs("Pictures/Share");
        assertEquals(1, saved.length);
        assertEquals(saved[0].getName(), uri.getLastPathSegment());
    }

    @Test
    public void setAsWallpaperOffersTheImageFromMediaStore() throws Exception {
        WallpaerPagerActivity activity = open(0, "/wallpaper.jpg");
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent chooser = awaitChooser(activity);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        // The chooser carries the title "Set as:", and the wrapped ACTION_ATTACH_DATA intent's
        // data is a content URI under the media authority.
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
    }

    @Test
    public void downloadShareAndSetWallpaperThatFailCloseTheirDialogAndSaySo() throws Exception {
        WallpaerPagerActivity activity = open(0, "/wallpaper.jpg");
        ImageView image = activity.findViewById(R.id.simpleImage);
        // The placeholder is square; the served photo is 64 by 48.
        await(() -> image.getDrawable().getIntrinsicWidth() != image.getDrawable().getIntrinsicHeight());
        // Closing the server after the photo has shown makes each later fetch fail, which each
        // button is then expected to report.
        server.close();

        int[] buttons = {R.id.download, R.id.share, R.id.set_wallpaper};
        String[] messages = {"Unable to download the image.", "Unable to share the image.", "Unable to set wallpaper."};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // The latest dialog right after the click is taken as that action's progress dialog;
            // await then requires it to be closed and the matching toast to be shown.
            Dialog progress = ShadowDialog.getLatestDialog();
            // Copied into a local so the lambda captures an effectively final value for this pass
            // of the loop.
            String message = messages[i];
            await(() -> !progress.isShowing() && message.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void moreAppsOpensTheStore() {
        WallpaerPagerActivity activity = open(0, "/wallpaper.jpg");
        // textButton2 is the more-apps link, which is expected to open a view intent aimed at the
        // Play Store package.
        activity.findViewById(R.id.textButton2).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("com.android.vending", market.getPackage());
    }
}
