/*
 * Robolectric tests of the asset photo gallery. They cover the grid's thumbnails and item spacing,
 * the tap that opens the content screen, the long-press menu's set-as-wallpaper and share actions,
 * and the content provider that serves the bundled photos. Each test opens a fresh grid through
 * setup(). Long-press actions are reached by building an item's context menu by hand and passing
 * the chosen item to the activity.
 */
package com.Telsalor.firework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset folder holding red.jpg and green.jpg, used both to build provider URIs and to read the
     * expected bytes.
     */
    private static final String PHOTOS = "Photogallery_1626881927_07efd2b63b/gallery_0/";

    private static Photogallery_1626881927_07efd2b63b openGrid() {
        return Robolectric.buildActivity(Photogallery_1626881927_07efd2b63b.class).setup().get();
    }

    /** Long-presses the photo at position and picks the menu item of that group. */
    private static void longPressMenu(Photogallery_1626881927_07efd2b63b grid, int position, int group) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        // createContextMenu fills the builder with the items offered for that item view, with no
        // real long-press needed.
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items are matched by group id rather than title: the tests use group 1 for
            // set-as-wallpaper and group 3 for share.
            if (item.getGroupId() == group) {
                grid.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    @Test
    public void gridShowsEachPhotoThroughTheCacheAndATapOpensTheViewer() throws Exception {
        Photogallery_1626881927_07efd2b63b grid = openGrid();
        assertEquals("Firework Gallery", grid.getTitle().toString());
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Thumbnails arrive after a background decode, so the test polls until all three views
        // hold a BitmapDrawable.
        WallpaerPagerActivityTest.await(() -> {
            for (int i = 0; i < 3; i++) {
                ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
                if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        Rect offsets = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, recycler.getChildAt(0), recycler, new RecyclerView.State());
        // At a density of 1, a 4 dp spacing becomes round(4 / 2) = 2 px on each side, which is the
        // value checked here.
        assertEquals(2, offsets.left);

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent viewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1626881927_07efd2b63b_Content.class.getName(), viewer.getComponent().getClassName());
        // The tapped position reaches the viewer through "index_position", so tapping the third
        // photo sends 2.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() {
        // Registering PathMediaStore under the MediaStore authority lets the test check which
        // media row each offered URI points to.
        Robolectric.setupContentProvider(PathMediaStore.class, MediaStore.AUTHORITY);
        Photogallery_1626881927_07efd2b63b grid = openGrid();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Firework Wallpapers");

        longPressMenu(grid, 0, 1);
        // The first long-press only requests WRITE_EXTERNAL_STORAGE, and the copy waits until the
        // grant is reported back.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        String[] asked = shadowOf(grid).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant is delivered by hand with the request's own code, because nothing in the test
        // answers the permission request.
        grid.onRequestPermissionsResult(shadowOf(grid).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder, "wallpaper.jpg").isFile());
        assertOffersToSetAs(grid, "1");

        // With the permission already held, the second long-press copies at once, and because
        // wallpaper.jpg exists the new copy is named wallpaper1.jpg and offered as row 2.
        longPressMenu(grid, 0, 1);
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());
        assertOffersToSetAs(grid, "2");
    }

    /** A "set as" chooser of the media row with this id. */
    static void assertOffersToSetAs(Activity activity, String mediaId) {
        // Reads the next started intent, so each call uses up one launch and must come right after
        // the action that caused it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Set picture as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.AUTHORITY, attach.getData().getAuthority());
        assertEquals(mediaId, attach.getData().getLastPathSegment());
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() {
        Photogallery_1626881927_07efd2b63b grid = openGrid();
        longPressMenu(grid, 1, 3);
        // The started intent is a chooser. The ACTION_SEND it wraps carries the photo as a content
        // URI under the asset provider's authority.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.Telsalor.firework.provider.FileAssetProvider/" + PHOTOS + "green.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesBundledPhotosAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String authority = "content://com.Telsalor.firework.provider.FileAssetProvider/";
        Uri photo = Uri.parse(authority + PHOTOS + "red.jpg");
        byte[] bytes;
        // The asset's own bytes are the reference for both the SIZE column and the streamed
        // content.
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "red.jpg")) {
            bytes = asset.readAllBytes();
        }
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
        try (InputStream in = resolver.openAssetFileDescriptor(photo, "r").createInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        Uri missing = Uri.parse(authority + PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing photo still returns a cursor, but one without a SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        // Opening a missing photo throws FileNotFoundException, and its message names the whole
        // URI.
        FileNotFoundException error = assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(missing, "r"));
        assertEquals("Unable to open " + missing, error.getMessage());
    }
}
