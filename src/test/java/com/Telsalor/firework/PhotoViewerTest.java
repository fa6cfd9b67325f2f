/*
 * Drives Photogallery_1626881927_07efd2b63b_Content under Robolectric, building it through open
 * with an index_position extra. The tests check a photo's title and caption, the captions toggle
 * across recreation, sharing a copy through FileProvider, setting as wallpaper with PathMediaStore
 * in place of the media provider, and Up navigation. page reads the view of the fragment that the
 * adapter keeps at an index in fragmentRefs.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * setup takes the activity through create, start and resume, so its pager and pages exist when
     * the test looks at them.
     */
    private static ActivityController<Photogallery_1626881927_07efd2b63b_Content> open(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        return Robolectric.buildActivity(Photogallery_1626881927_07efd2b63b_Content.class, intent).setup();
    }

    private static View page(Photogallery_1626881927_07efd2b63b_Content viewer, int index) {
        // Gets the fragment kept for that position and returns its view, which holds the photo's
        // title, caption and captions container.
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    @Test
    public void opensAtIndexWithThatPhotosTitleAndCaption() {
        Photogallery_1626881927_07efd2b63b_Content viewer = open(1).get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // The activity title stays the gallery's name while the page for index 1 carries that
        // photo's own title and caption.
        assertEquals("Firework Gallery", viewer.getTitle().toString());
        assertEquals("Green", ((TextView) page(viewer, 1).findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page(viewer, 1).findViewById(R.id.photo_caption)).getText().toString());
    }

    @Test
    public void captionsItemHidesAndShowsThemAndTheChoiceSurvivesRecreation() {
        ActivityController<Photogallery_1626881927_07efd2b63b_Content> controller = open(0);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Idles the main looper for one second of virtual time so that posted or delayed work from
        // the click runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.photo_captions).getVisibility());
        // Page 1, beside the current page, is checked too, so the choice must reach a neighbouring
        // page and not only the shown one.
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.photo_captions).getVisibility());

        // recreate destroys and rebuilds the activity, and controller.get() then returns the new
        // instance, so the hidden state below must have been kept across recreation.
        controller.recreate();
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.photo_captions).getVisibility());
        // A second click in the recreated activity toggles the captions back on.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.photo_captions).getVisibility());
    }

    @Test
    public void shareCopiesThePhotoIntoTheFilesDirAndSendsItThroughTheProvider() throws Exception {
        // FileProvider keeps the roots that it found first, which an earlier test's folders were.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Photogallery_1626881927_07efd2b63b_Content viewer = open(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // The started activity is a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.Telsalor.firework.provider", uri.getAuthority());

        // The URI's last segment is taken as the copy's file name inside getFilesDir, and the copy
        // must match the index 2 asset byte for byte.
        File copy = new File(viewer.getFilesDir(), uri.getLastPathSegment());
        try (InputStream photo = viewer.getAssets().open("Photogallery_1626881927_07efd2b63b/gallery_0/blue.jpg")) {
            assertArrayEquals(photo.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void shareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Photogallery_1626881927_07efd2b63b_Content viewer = open(2).get();
        // The files dir is gone and a plain file stands in its place, so the copy cannot be made.
        File files = viewer.getFilesDir();
        for (File file : files.listFiles()) {
            // The directory is emptied first because Files.delete fails on a non-empty directory.
            file.delete();
        }
        Files.delete(files.toPath());
        // A plain file at the same path means nothing can be written inside the files dir.
        Files.createFile(files.toPath());

        shadowOf(viewer).clickMenuItem(R.id.share);
        // Null means no chooser or other activity was started after the failed copy.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperOffersTheCopiedPhoto() {
        // Registers PathMediaStore under the media authority before the activity starts, so the
        // viewer's insert lands there.
        Robolectric.setupContentProvider(PathMediaStore.class, MediaStore.AUTHORITY);
        // Granted to the application before the activity is built, so the activity starts with the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1626881927_07efd2b63b_Content viewer = open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The expected id "1" is what PathMediaStore.insert returns for its first path:
        // paths.size() after one add.
        GalleryTest.assertOffersToSetAs(viewer, "1");
    }

    @Test
    public void upReturnsToTheGalleryGrid() {
        Photogallery_1626881927_07efd2b63b_Content viewer = open(0).get();
        // android.R.id.home is the Up item of the action bar.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertEquals(Photogallery_1626881927_07efd2b63b.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // The viewer both starts the grid and finishes itself, so it does not stay beneath the
        // grid.
        assertTrue(viewer.isFinishing());
    }
}
