/*
 * Shows the photos bundled in the app's assets as a grid (or a list) of thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set a photo as the wallpaper or to
 * share it. onCreate sizes the thumbnails from the display and builds the layout manager and the
 * GalleryAdapter. Each ThumbnailHolder sends taps back through onItemClick and builds the context
 * menu whose group ids onContextItemSelected switches on. Setting a wallpaper first goes through a
 * storage permission check. It then either copies the asset into the public Pictures folder and
 * offers a "set as" chooser, or streams the asset straight into WallpaperManager. The
 * wallpaperPending flag is shared by those wallpaper paths and by WallpaperReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.Telsalor.firework;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements OnItemClickListener so the adapter's holders can pass taps back to this activity; the
 * screen's layout comes from the setContentView() override near the end.
 */
public class Photogallery_1626881927_07efd2b63b extends AndromoActivity implements OnItemClickListener {

    // variables for share and wallpaper functionality
    private static boolean wallpaperEnabled = !MarketLauncher.isWallpaperDisabled();
    /**
     * Both flags are static and are set once per process. ThumbnailHolder is a static nested class
     * and reads them directly to decide whether to attach a context menu and which entries to add
     * to it.
     */
    private static boolean shareEnabled = true;

    // Helper deciding whether the parent activity can be reached.
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

    // Extra spaces between the items for android grid index
    private static final float SPACING = 4.0F;

    // Various items used by activity
    GalleryAdapter adapter;

    // position of the item chosen from the context menu
    private int selectedPosition;

    /**
     * Stays null when the layout has no R.id.recycler view; onCreate then skips all list setup.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the theme has not been resolved yet; onCreate resolves it only in that case.
     */
    int themeId = -1;

    // wallpaper management
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared either by
     * WallpaperReceiver or when the stream fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // item size for android grid index
    private int itemSize = 0;
    /**
     * Both are computed once in onCreate from the display size and passed to the layout manager
     * and the adapter.
     */
    private int spanCount = 0;

    // layout control (0 = linear layout, 1 = grid layout)
    private int layoutType = 1;

    // managing permission request
    int pendingRequestCode;

    /**
     * Reusable method to copy a photo to Pictures/Firework Wallpapers directory
     */
    private Uri copyToPictures(int index, boolean rename) {
        // getPhotoPath returns "" for a blank array entry; the whole copy is then skipped and null
        // is returned.
        String assetName = getPhotoPath(index);
        String name = "";
        String extension = "";
        File file = null;
        Uri filePathUri = null;
        // The parse happens inside the condition so that filePathUri holds the asset's URI while
        // the file name is read from it.
        if (!assetName.equals("") && (filePathUri = Uri.parse(assetName)) != null) {
            // Copy file to public Pictures/Firework Wallpapers directory
            name = filePathUri.getLastPathSegment();
            // The extension keeps its dot, so "sky.jpg" gives ".jpg".
            extension = name.substring(name.lastIndexOf("."));
            // With rename set, only the base name is replaced and the extension is kept. For
            // example, "sky.png" is saved as "wallpaper.png", or as "wallpaper1.png" when that
            // name is already taken.
            if (rename) {
                if (name != null && !"".equals(name)) {
                    extension = name.substring(name.lastIndexOf("."));
                    name = "wallpaper";
                } else {
                    name = "wallpaper";
                    extension = ".jpg";
                }
            } else if (name == null || "".equals(name)) {
                name = "image";
                extension = ".jpg";
            }
            File picturePath = null;
            // getExternalStoragePublicDirectory exists from API 8 onward; older devices get the
            // same folder built by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Firework Wallpapers");
            } else {
                picturePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Firework Wallpapers");
            }
            // mkdirs also creates any missing parent folders; its result is not checked.
            if (!picturePath.exists()) {
                picturePath.mkdirs();
            }
            String filename = picturePath.getAbsolutePath();
            if (filename != null) {
                filename = uniqueFileUri(filename, name, extension);
            }
            // Cleared so the method returns the destination URI rather than the asset URI. It
            // stays null if no destination could be built.
            filePathUri = null;
            if (filename != null) {
                filePathUri = Uri.parse(filename);
                if (filePathUri != null) {
                    file = new File(filePathUri.getPath());
                }
            }
            if (file != null) {
                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetName);
                    copyAsset(afd, file);
                    // The media scanner broadcast asks the system to index the new file, so that
                    // findMediaUri can later find a MediaStore row for it.
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScannerIntent.setData(filePathUri);
                    sendBroadcast(mediaScannerIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // No row is made for a partly written copy, and the user is told.
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return filePathUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. When there is no such row and the file exists, it inserts a new row
     * holding only that path and returns the URI from insert. It returns null when neither case
     * applies.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        Uri mediaUri = null;
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The projection asks only for the id column; FileColumns._ID and MediaColumns._ID
            // both name the "_id" column.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return mediaUri;
    }

    /**
     * Tries the plain name first and then appends a counter until no file of that name exists. For
     * example, "wallpaper.jpg" is followed by "wallpaper1.jpg", then "wallpaper2.jpg".
     */
    private static String uniqueFileUri(String basePath, String filename, String extension) {
        int index = 0;
        String newFilename = filename + extension;
        File file = new File(basePath, newFilename);
        while (file.exists()) {
            newFilename = filename + (++index) + extension;
            file = new File(basePath, newFilename);
        }
        return "file://" + basePath + File.separator + newFilename;
    }

    /**
     * Streams the asset into the output file through an 8 KB buffer. Any IOException is printed
     * and then rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor afd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            // read returns -1 only at the end of the stream; each chunk is written using the count
            // actually read.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes it. Per Java's rules, an exception thrown here
            // replaces any exception already in flight from the copy loop.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the photo_files array on each call, so index must be within its bounds. Returns the
     * asset path "<gallery folder>/gallery_0/<name>", or "" for a blank entry.
     */
    private String getPhotoPath(int index) {
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1626881927_07efd2b63b_photo_files);
        if (!fileNames[index].equals("")) {
            return "Photogallery_1626881927_07efd2b63b/gallery_0" + '/' + fileNames[index];
        } else {
            return "";
        }
    }

    /**
     * On API 9 and later, or when WallpaperFallback prefers it, this uses the chooser path in
     * setPictureAs. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isPreferred()) {
                setPictureAs(position);
            } else {
                String assetName = getPhotoPath(position);
                if (!assetName.equals("")) {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast it causes
                        // is recognised as this screen's change and confirmed with a toast.
                        wallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(assetName)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        // Analytics
                        getActivityTitleForAnalytics();
                        Analytics.logEvent("Photo", "Set as wallpaper", assetName);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset under the name "wallpaper", resolves a MediaStore URI for the copy, and
     * offers an ACTION_ATTACH_DATA chooser. If no app can handle it, it uses WallpaperFallback
     * when that is available, and otherwise sets the wallpaper directly from the asset stream.
     */
    private void setPictureAs(int position) {
        if (wallpaperEnabled) {
            String assetName = getPhotoPath(position);
            if (!assetName.equals("")) {
                // Start a set as chooser intent with a scanned media URI
                Uri wallpaperUri = copyToPictures(position, wallpaperEnabled);
                File wallpaperFile = new File(wallpaperUri.getPath());
                Uri mediaUri = findMediaUri(this, wallpaperFile);
                if (mediaUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app is chosen read the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Analytics
                    getActivityTitleForAnalytics();
                    Analytics.logEvent("Photo", "Set picture as", assetName);
                    try {
                        // Returning on success skips the fallbacks below; they run only when no
                        // app can handle the chooser intent.
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Fall back to setting the wallpaper directly below
                    }

                    // If wallpaper fallback feature available, use it.
                    if (WallpaperFallback.isAvailable()) {
                        WallpaperFallback.launch(this);
                        return;
                    }
                    // Same direct path as the pre-Gingerbread branch of setAsWallpaper, including
                    // the flag that WallpaperReceiver uses for its toast.
                    try {
                        if (!assetName.equals("")) {
                            try {
                                wallpaperPending = true;
                                try (InputStream in = getResources().getAssets().open(assetName)) {
                                    WallpaperManager.getInstance(this).setStream(in);
                                }
                                // Analytics
                                getActivityTitleForAnalytics();
                                Analytics.logEvent("Photo", "Set as wallpaper", assetName);
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(final int position) {
        try {
            Class topicClass = Class.forName("com.Telsalor.firework.Photogallery_1626881927_07efd2b63b_Content");
            Intent intent = new Intent(this, topicClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // This shouldn't happen
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1626881927_07efd2b63b_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a resource array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the key "material".
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int cmd = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that is
        // not bound.
        if (cmd != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Code 2 is the value that onRequestPermissionsResult checks for.
                        pendingRequestCode = 2;
                        // Stored in a field because the permission result arrives later, in a
                        // separate callback.
                        selectedPosition = cmd;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog asks for the permission only when OK is
                            // pressed; Cancel leaves it unrequested.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show alert dialog
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1626881927_07efd2b63b.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // permission already available
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetName = getPhotoPath(cmd);
                        if (!assetName.equals("")) {
                            // The share URI is built from the asset path under the app's
                            // FileAssetProvider authority, so the receiving app reads the image
                            // through that provider.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Telsalor.firework.provider.FileAssetProvider/" + assetName));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // A blank entry leaves nothing to share, so no chooser is started.
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listen for changes in the wallpaper
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the view setup; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        // Select appropriate activity title for subject
        setToolbarTitle(R.string.Photogallery_1626881927_07efd2b63b_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // compute size of items. Compute number of items across screen. Then dynamically compute
            // item size based on the number.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Worked example for a 1000x1600 display: itemSize = min(333, 533) = 333, and
            // spanCount = 1000/333 = 3. Since 3 < 3.003, spanCount becomes 4, and itemSize becomes
            // 1000/4 = 250. On a 1080x1920 display the division is exact, so there are 3 columns
            // of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double) display.getWidth() / itemSize)) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // setup locals and adapter
            recyclerView.setHasFixedSize(true);
            // layoutType is fixed at 1, so the grid branch runs. Case 0 and any other value give a
            // single-column list.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, SPACING));
            }
            recyclerView.setAdapter(adapter);
        }
        // Also run again from onDelayedAdLoad into the same container view.
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Make sure it's our storage permission request
        if (requestCode == 2) {
            // grantResults is empty when the request is interrupted, so the length check runs
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedPosition);
            }
        } else {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout in which onCreate looks for R.id.recycler and R.id.contentAdLayout.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Thumbnails come from the photo_index_files array, while getPhotoPath reads photo_files. The
     * same adapter position indexes both arrays, both for the context menu actions and for the
     * detail screen. Being static, the adapter reaches the activity only through the listener it
     * is given.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        private final LayoutInflater inflater;

        private OnItemClickListener listener;

        int photoNamesResId = R.array.Photogallery_1626881927_07efd2b63b_photo_index_files;

        String[] photoNames;

        private int itemSize;

        Resources resources;

        public GalleryAdapter(Context context, int size, OnItemClickListener l) {
            inflater = LayoutInflater.from(context);
            // One shared cache instance is obtained from the context.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoNamesResId);
            itemSize = size;
            listener = l;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // only update thumbnail if holder is valid
            final ThumbnailHolder h = (ThumbnailHolder) holder;
            // Holders whose layout lacks a thumbnail view are left untouched.
            if (h == null || h.thumbnail == null) {
                return;
            }
            // Built with the same folder prefix as getPhotoPath, but from the thumbnail array.
            String path = "Photogallery_1626881927_07efd2b63b/gallery_0" + '/' + photoNames[position];
            ImageLoadRequest request = new ImageLoadRequest(h.thumbnail, path);
            // The path is stored as the view's tag before the cache lookup. When the cache already
            // has the drawable, it is applied and the tag is cleared. Otherwise the tag stays set,
            // and the request built for this view is the one the cache was given.
            h.thumbnail.setTag(path);
            BitmapDrawable drawable = imageCache.getDrawable(path, request);
            if (drawable != null) {
                h.thumbnail.setImageDrawable(drawable);
                h.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached; RecyclerView
            // attaches it.
            View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(entry, itemSize, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private OnItemClickListener listener;

            /**
             * Every entry gets a click listener. A context menu is attached only when at least one
             * of the two actions is enabled, and the thumbnail is forced to a square of itemSize.
             */
            public ThumbnailHolder(View v, int itemSize, OnItemClickListener l) {
                super(v);
                listener = l;
                v.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is passed on unchanged, even when it is NO_POSITION.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu entry stores the position as its item id and the action as its group:
                // 1 for wallpaper, 3 for share. These are the values onContextItemSelected reads.
                final int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /** Shows a confirmation when a pending wallpaper change has been applied */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // This is an inner class, so it reads the activity's flag. Wallpaper changes made
            // while the flag is false give no toast, and clearing it means one toast per flagged
            // change.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
