/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page, and
 * lets the user toggle captions, share the current photo or use it as wallpaper. Parallel string
 * arrays of file names, titles and captions supply both the page count and each page's content,
 * and asset paths are built by prefixing the gallery folder to a file name. Caption visibility
 * lives in captionsShown, which survives recreation through the saved-state bundle and reaches
 * live fragments through page-change callbacks and the adapter's weak reference map. Wallpaper
 * requests first pass a storage permission check. They then either stream the asset straight to
 * WallpaperManager or export it to the public Pictures folder and offer it through an
 * ACTION_ATTACH_DATA chooser. A registered broadcast receiver reports success when the system
 * signals the wallpaper change.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Telsalor.firework.ads.AdPlacements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1626881927_07efd2b63b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /** Arbitrary request codes used in file system permission requests. */
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;
    /**
     * Request code passed by the rationale dialog's OK handler; it is assigned at the start of
     * every ensureStoragePermission call.
     */
    private int storagePermissionRequest;

	/** Index of photo to be displayed when activity is launched. */
	int selectedIndex = -1;

	/** Switch enabling/disabling the use of the <code>index_position</code> extra to control display of photo. */
	private boolean honorIndexExtra = true;

	/** Switch enabling/disabling wallpaper functionality */
	private boolean wallpaperEnabled = !MarketLauncher.isRestricted();

	/** Switch enabling/disabling sharing functionality */
	private boolean shareEnabled = true;

	/** Switch enabling/disabling use of photo captions. */
	private boolean captionsEnabled = true;

	/** Current on-screen state of photo captions. */
	private boolean captionsShown = captionsEnabled;

	/** Image cache handed to each photo fragment. */
	private ImageCache imageCache = null;

	/** Wrapper for parent activity checking. */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * Utility method that exports a copy of the specified asset to the Pictures folder and broadcasts
	 * an intent to scan for the newly-added file.
	 */
	private Uri exportPhotoToPictures(int position, boolean wallpaper) {
		// An empty path means the index is outside the file array or its entry is blank, so
		// nothing is exported and null is returned.
		String assetPath = getPhotoAssetPath(position);
		if (assetPath.equals("")) {
			return null;
		}
		Uri original = Uri.parse(assetPath);
		if (original == null) {
			return null;
		}

		String fileName = original.getLastPathSegment();
		// The extension keeps its leading dot, e.g. an asset path ending in "sky.png" has last
		// segment "sky.png" and extension ".png".
		String extension = fileName.substring(fileName.lastIndexOf("."));
		// In wallpaper mode the base name is replaced by "wallpaper" and the asset's extension is
		// kept, so repeated exports of a ".png" become wallpaper.png, wallpaper1.png,
		// wallpaper2.png and so on through uniqueFileName; otherwise the asset's own name is used.
		if (wallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
			} else {
				extension = ".jpg";
			}
			fileName = "wallpaper";
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				extension = ".jpg";
			}
		}

		/* Get a reference to the appropriate "Pictures" folder, bearing in mind that the
		 * Environment#getExternalStoragePublicDirectory(String) method wasn't defined until API level 8.
		 */
		File picturesFolder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Firework Wallpapers");
		} else {
			picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Firework Wallpapers");
		}
		// mkdirs also creates any missing parent folders on the way to "Firework Wallpapers".
		if (!picturesFolder.exists()) {
            picturesFolder.mkdirs();
		}

		String targetPath = picturesFolder.getAbsolutePath();
		if (targetPath != null) {
			targetPath = uniqueFileName(targetPath, fileName, extension);
		}
		Uri targetUri = targetPath != null ? Uri.parse(targetPath) : null;
		File targetFile = targetUri != null ? new File(targetUri.getPath()) : null;
		if (targetFile != null) {
			try {
				// AssetManager.openFd only opens assets stored uncompressed; on any IOException the
				// partial copy is removed and the user is told, and the URI of the missing file is
				// still returned, so no row is found or made for it.
				copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
				// The broadcast asks the media scanner to index the new file; the scan runs
				// separately, so findOrInsertMediaUri may find no row yet and insert its own.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
			} catch (IOException e) {
				e.printStackTrace();
				targetFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return targetUri;
	}

	/**
	 * Looks for a {@link android.net.Uri} referencing an {@link android.content.ContentProvider} record
	 * corresponding to the specified {@link File}. If no such record exists, a new one is inserted into
	 * the content provider.
	 *
	 * @param context <code>Context</code> used to access {@link android.content.ContentResolver}
	 * @param file <code>File</code> to be checked
	 * @return <code>Uri</code> to associated record or <code>null</code>
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Looks for an image row whose DATA column equals the file's absolute path, asking only
		// for its _ID.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
		Uri result = null;
		// Only the first matching row is used; its _ID is appended to the images content URI, e.g.
		// id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed on both the found and the inserted path before returning.
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns a {@link java.lang.String} containing the URI of a target file that does not yet exist in
	 * the target directory.
	 */
	private static String uniqueFileName(String targetFolder, String baseName, String extension){
		String fileName = baseName + extension;
		File outputFile = new File(targetFolder, fileName);
		int index = 0;
		// Tries numbered names until one is free: with "wallpaper.jpg" and "wallpaper1.jpg"
		// present, index reaches 2 and the name becomes "wallpaper2.jpg". The first candidate has
		// no number at all.
		while (outputFile.exists()) {
			index++;
			fileName = baseName + index + extension;
			outputFile = new File(targetFolder, fileName);
		}
		return "file://" + targetFolder + File.separator + fileName;
	}

    /**
     * Sets the current page as wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it requests the permission, first showing a rationale dialog when the system
     * advises one, and onRequestPermissionsResult finishes the job once the grant arrives.
     */
    private void ensureStoragePermission() {
        storagePermissionRequest = WALLPAPER_PERMISSION_REQUEST;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel shares this listener, so only the OK button leads to a
                                // permission request; after cancelling, no wallpaper is set.
                                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1626881927_07efd2b63b_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storagePermissionRequest);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WALLPAPER_PERMISSION_REQUEST);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /** Convenience method for sending a refresh command to currently-visible Fragment instances. */
	private void refreshFragment(int position, boolean showCaptions, boolean animate) {
		// The bounds check lets onPageScrolled pass position + 1 on the last page without effect.
		// instantiateItem returns the fragment the adapter already holds for that position, or
		// builds a new one through getItem.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(showCaptions, animate);
			}
		}
	}

    /** Copies the contents of an asset file descriptor into the given file. */
    private static void copyAssetToFile(final AssetFileDescriptor asset, final File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks until read signals end of stream with -1.
            byte[] buffer = new byte[8192];
            int n;
            is = new BufferedInputStream(asset.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException ioe) {
            // The exception is logged and rethrown so exportPhotoToPictures can delete the partial
            // file and show the failure toast.
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) is.close();
                // Closing the buffered output stream flushes its last chunk, so the file is
                // complete only once this finally block has run.
                if (os != null) os.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the whichButton value it
     * receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

	/** Utility method that creates an intent chooser dialog for sharing a photo with other applications. */
	private Intent createShareChooser(int position) {
		// Stays null when sharing is off or buildShareIntent could not prepare the file; both
		// callers then start nothing.
		Intent chooser = null;
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	/** Utility method that builds an intent to support sharing of a photo with other applications. */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetPath = getPhotoAssetPath(position);
			if (!assetPath.equals("")) {
				Uri shareUri = null;
				// The copy is named by the current millisecond count plus the asset's extension,
				// so each share writes a fresh file under getFilesDir instead of reusing an
				// earlier one.
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				String shareFileName = System.currentTimeMillis() + extension;
				File shareFile = new File(getFilesDir(), shareFileName);
				try {
					// AssetManager.open reads compressed assets as well, unlike the openFd call
					// used for the Pictures export.
					InputStream assetStream = getAssets().open(assetPath);
					byte[] buffer = new byte[1024];
					int length = 0;
					FileOutputStream outputStream = new FileOutputStream(shareFile);
					// Copies 1 KB at a time until read returns 0 or -1.
					while ((length = assetStream.read(buffer, 0, buffer.length)) > 0) {
						outputStream.write(buffer, 0, length);
					}
					outputStream.close();
					assetStream.close();
					// Exposes the private copy as a content URI under the authority formed by the
					// package name plus ".provider", so the receiving app can read it through the
					// read grant added below.
					shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
				} catch (Exception e) {
					// Any failure while copying or creating the URI drops the share entirely, and
					// the caller sees null.
					return null;
				}

				/* Grant read access for the URI. */
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				return shareIntent;
			}
		}
		return null;
	}

	/** Utility method for generating full resource path to photo at the specified index. */
	private String getPhotoAssetPath(int index) {
		// Out-of-range indexes and blank entries both give an empty string, which every caller in
		// this class treats as "no photo".
		String[] fileNames = getResources().getStringArray(R.array.Photogallery_1626881927_07efd2b63b_photo_files);
		String assetPath = "";
		if (index >= 0 && index < fileNames.length) {
			if (!fileNames[index].equals("")) {
				assetPath = "Photogallery_1626881927_07efd2b63b/gallery_0/" + fileNames[index];
			}
		}
		return assetPath;
	}

	/** Flag used to indicate wallpaper operation is pending, if and when the system issues a change broadcast. */
	private boolean wallpaperPending = false;

	/**
	 * Below Gingerbread, unless WallpaperFallback forces the chooser, the asset is streamed
	 * directly to WallpaperManager; on newer releases the photo goes through setAsPictureIntent
	 * instead.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
				String assetPath = getPhotoAssetPath(position);
				if (!assetPath.equals("")) {
					try {
						// Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows finds it set and shows the success toast; it is lowered again if
						// the asset cannot be read.
						wallpaperPending = true;
						try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(assetStream);
						}
						getActivityTitleForAnalytics();
						Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper", assetPath);
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setAsPictureIntent(position);
			}
		}
	}

	/** Exports the photo and offers it to applications that can use it as a picture. */
	private void setAsPictureIntent(int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoAssetPath(position);
			if (!assetPath.equals("")) {
				// wallpaperEnabled is known to be true inside this branch, so the export always
				// takes the "wallpaper" base name.
				Uri picturesUri = exportPhotoToPictures(position, wallpaperEnabled);
				// The exported file is looked up in MediaStore, or registered there, so the
				// chooser gets a content URI instead of a file path.
				Uri contentUri = findOrInsertMediaUri(this, new File(picturesUri.getPath()));
				if (contentUri != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(contentUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// Read and write grants let whichever app the user picks open the MediaStore
					// row.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					Analytics.logEvent(getActivityTypeForAnalytics(), "Set picture as", assetPath);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfe) {
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.start(this);
						} else {
							try {
								if (!assetPath.equals("")) {
									try {
										wallpaperPending = true;
										try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(assetStream);
										}
										getActivityTitleForAnalytics();
										Analytics.logEvent(getActivityTypeForAnalytics(), "Set as wallpaper", assetPath);
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								/* Ignored. */
							}
						}
					}
				}
			}
		}
	}

    /**
     * Inner receiver, registered in onCreate and unregistered in onDestroy, that shows the success
     * toast only while wallpaperPending is set and then clears the flag, so wallpaper changes this
     * activity did not start pass without a message.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	/** Adapter used by {@link androidx.viewpager.widget.ViewPager}. */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Photogallery_1626881927_07efd2b63b_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Photogallery_1626881927_07efd2b63b_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1626881927_07efd2b63b_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// The three arrays are indexed by the same position while getCount uses only
					// the file array, so titles and captions need at least as many entries as
					// files. Each new page starts with the current captionsShown value and the
					// shared image cache.
					return PhotoViewerFragment.newInstance("Photogallery_1626881927_07efd2b63b/gallery_0/" + photoFiles[position],
                                    photoTitles[position], photoCaptions[position], captionsShown, imageCache);
				}
			}
			return null;
		}

		/**
		 * Weak references to the fragment last returned for each position; the captions toggle
		 * reads them to update pages that are not visible. Entries are cleared but never removed,
		 * so the map keeps one key for each position ever instantiated.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		/**
		 * The default <code>FragmentStatePagerAdapter</code> is implemented such that all Fragments ever
		 * instantiated via <code>#instantiateItem(ViewGroup, int)</code> remain attached to the parent
		 * <code>FragmentActivity</code> indefinitely. If not addressed, this behaviour can easily cause an
		 * <code>OutOfMemoryError</code> due to excessive consumption of heap space. We work around this by
		 * maintaining weak references to Fragments provided by <code>#instantiateItem(ViewGroup, int)</code>
		 * and clearing them in <code>#destroyItem(ViewGroup, int, Object)</code>.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				// Any earlier reference for the same position is cleared before being replaced.
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) { ref.clear(); }
				fragmentRefs.put(position, new WeakReference<>(fragment));
			}
			return result;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clearing the reference after the page is destroyed makes the captions loop skip it.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) { ref.clear(); }
		}

		@Override
		public int getCount() {
			// Reads the file-name array afresh on each call, so the page count always equals its
			// length.
			return getResources().getStringArray(R.array.Photogallery_1626881927_07efd2b63b_photo_files).length;
		}
	}

	/**
	 * Both are assigned in onCreate and used afterwards by the menu, permission and page-change
	 * handlers.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1626881927_07efd2b63b_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		// Swaps each unpinned detail style for its pinned counterpart; any other style is returned
		// unchanged.
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		} else {
			return result;
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
    }

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1626881927_07efd2b63b_activity_title);

		// A saved bundle wins over the default, and a bundle that lacks the key reads as captions
		// shown.
		captionsShown = (savedInstanceState != null ?
				savedInstanceState.getBoolean("CaptionState", true) :
				captionsEnabled);
		imageCache = ImageCache.getInstance(this);

		/* Register a receiver that listens for notifications that the device wallpaper has changed. */
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper action can run, so the success toast is not missed; the
		// matching unregister is in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);

		// Converts 16 dp to pixels for the screen density, e.g. 32 px at density 2.0.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		if (honorIndexExtra) {
			int extra = -1;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				extra = bundle.getInt("index_position", -1);
			}
			// With no "index_position" extra, or a value of -1, the pager stays on page 0;
			// ViewPager clamps other values into the range of existing pages.
			if (extra != -1) {
				viewPager.setCurrentItem(extra, false);
			}
		}
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saved under "CaptionState", the key read back by onCreate and
			// onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Same key and default as in onCreate.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// Inflated items for disabled features are removed; the share item is added in code with
		// id R.id.share, which onOptionsItemSelected routes to the share chooser.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Entries are told apart only by group id, 1 for wallpaper and 3 for share, which
			// onContextItemSelected switches on; every item id is 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = viewPager.getCurrentItem();
		if (index != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
                        ensureStoragePermission();
					}
					return true;
				// Group 2 is consumed without doing anything.
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent shareChooserIntent = createShareChooser(index);
						if (shareChooserIntent != null) {
							startActivity(shareChooserIntent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			case R.id.captions:
				// Flips the shared flag and animates the change on the visible page, then updates
				// every fragment still referenced by the adapter without animation, so
				// neighbouring pages already match when swiped in.
				captionsShown = !captionsShown;
				int visiblePosition = viewPager.getCurrentItem();
				refreshFragment(visiblePosition, captionsShown, true);
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					Fragment f = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						f = ref.get();
					}
					PhotoViewerFragment pv = (PhotoViewerFragment) f;
					if (i != visiblePosition && pv != null) {
						pv.setCaptionsVisible(captionsShown, false);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request code is handled here: a grant for the first permission sets
        // the current page as wallpaper, and a denial or an empty result does nothing further.
        if (requestCode == WALLPAPER_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	/** Receiver that listens for wallpaper change notifications. */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/** Page scroll state changes need no handling. */
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/** Refreshes the captions of the pages involved in a scroll. */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag the page at position and its right-hand neighbour are both on screen, so
		// both receive the current caption state without animation.
		refreshFragment(position, captionsShown, false);
		refreshFragment(position + 1, captionsShown, false);
	}

	/** Refreshes the captions of a newly selected page. */
	@Override
	public final void onPageSelected(int position) {
		// Reapplies the caption state without animation when a page settles as the selected one.
		refreshFragment(position, captionsShown, false);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the content ad into the same layout and placement as onCreate does.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacements.CONTENT);
	}
}
