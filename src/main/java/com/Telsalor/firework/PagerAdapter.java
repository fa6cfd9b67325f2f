/*
 * Supplies one ViewPager page per image address: each page shows the image loaded by Glide, plus
 * three buttons. One writes the image under Download, one shares it through an ACTION_SEND
 * chooser, and one hands it to a "Set as:" chooser. On Android 11 and earlier, each button first
 * asks for write-storage permission through TedPermission; on later versions it runs its action
 * directly. All three actions follow one path. A non-cancelable progress dialog is shown on the UI
 * thread, and the bitmap is fetched and decoded on the shared thread pool. Each background job
 * then posts back to the main looper to dismiss the dialog and report errors.
 */
package com.Telsalor.firework;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps no per-page state of its own: everything a page needs comes from its position in
 * allImageList, captured when the page is built.
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Image addresses, one per page. getCount and every button read it by position, so changing
     * its contents requires notifyDataSetChanged on this adapter.
     */
    ArrayList<String> allImageList;
    /**
     * Serves as the context for inflating views, Glide, dialogs, toasts and choosers, and supplies
     * the main looper that background jobs post back to.
     */
    WallpaerPagerActivity wallpaerPagerActivity;
    /**
     * At most three image jobs run at once. Further clicks queue behind them. The activity shuts it
     * down when it is destroyed.
     */
    final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here.
     */
    public PagerAdapter(WallpaerPagerActivity wallpaerPagerActivity, ArrayList<String> allImageList) {

        this.allImageList = allImageList;
        this.wallpaerPagerActivity = wallpaerPagerActivity;
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return allImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its own key, so a page matches its key only
        // when both are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        //A LayoutInflater instance is created to inflate the layout for each page
        LayoutInflater inflater = LayoutInflater.from(wallpaerPagerActivity);
        // attachToRoot is false so that inflate returns the page view itself. The view is added to
        // the container once, at the end of this method.
        View itemView = inflater.inflate(R.layout.pager_adapter_item, container, false);

        ImageView download = itemView.findViewById(R.id.download);
        ImageView simpleImg = itemView.findViewById(R.id.simpleImage);
        ImageView share = itemView.findViewById(R.id.share);
        ImageView setwallpaper = itemView.findViewById(R.id.set_wallpaper);
        TextView TextLoading = itemView.findViewById(R.id.textLoading);

        //Indicate that it will take some time
        Glide.with(wallpaerPagerActivity)
                .load(allImageList.get(position))
                .placeholder(R.drawable.loading)
                .listener(new RequestListener<Drawable>() {
                    // On failure, the loading text becomes an apology, and the image and all three
                    // buttons are hidden, so no action can start for a page whose image never
                    // arrived. Returning false leaves Glide to finish its own handling of the
                    // target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        TextLoading.setText("The image failed to load.\nWe apologize :(");
                        download.setVisibility(View.INVISIBLE);
                        share.setVisibility(View.INVISIBLE);
                        setwallpaper.setVisibility(View.INVISIBLE);
                        simpleImg.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into simpleImg as usual.
                        return false;
                    }
                })
                .into(simpleImg);
        // Each listener captures this page's position, so a click acts on the address at that
        // index.
        download.setOnClickListener(view -> {
            // Android 11 and earlier ask for write-storage permission first; later versions call
            // the action directly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Runs only after TedPermission reports the permission granted; a
                                // denial shows a toast instead.
                                downloadImage(allImageList.get(position));
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to download the image.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to download images. Please enable permissions in settings."))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
            else {
                downloadImage(allImageList.get(position));
            }
        });

        // Uses the same permission pattern as download, leading to shareImage.
        share.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                shareImage(allImageList.get(position));
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to share the image.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to share images. Please enable permissions in settings."))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
            else {
                shareImage(allImageList.get(position));
            }
        });

        // Uses the same pattern again, leading to setWallpaper.
        setwallpaper.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                setWallpaper(allImageList.get(position));
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(Html.fromHtml("<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to set wallpapers. Please enable permissions in settings."))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
            else {
                setWallpaper(allImageList.get(position));
            }
        });

        // The pager needs the page inside the container, and the returned view is the key that
        // isViewFromObject checks.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // object is the view that instantiateItem returned for this position, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * Fetches the image, re-encodes it as JPEG, writes it under Download in external storage, and
     * asks the media scanner to index it. The dialog is shown here on the UI thread, and a post
     * from the background job dismisses it on success or failure.
     */
    private void downloadImage(String imageurl) {

        ProgressDialog progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving to the gallery...");
        // A finishing activity cannot show a dialog. Calling dismiss later on a dialog that was
        // never shown does nothing.
        if (!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        // Network and file work run on the three-thread pool, off the UI thread.
        executorService.execute(() -> {
            try {
                URL url = new URL(imageurl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                Bitmap bmp_image;
                // The stream closes at the end of this block, and the finally disconnects even if
                // decoding throws.
                try (InputStream inputStream = connection.getInputStream()) {
                    //Creating the Bitmap from inputStream
                    bmp_image = BitmapFactory.decodeStream(inputStream);
                } finally {
                    connection.disconnect();
                }

                // The whole JPEG, at quality 100, is held in memory before it is written.
                // decodeStream gives null for data it cannot decode; compress on null then throws,
                // which lands in the catch with the failure toast.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                //Compressing bitmap to JPEG format
                bmp_image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // destination directory
                File destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");

                //Creating a unique filename
                String filename = "img" + System.currentTimeMillis() + ".jpg";
                // The name comes from the clock in milliseconds, so a reading of 5000 gives
                // img5000.jpg. Two saves in the same millisecond get the same name.
                File file = new File(destination, filename);

                //Creating files in destination...
                destination.mkdirs();
                // The results of mkdirs and createNewFile are not checked. A missing folder makes
                // createNewFile throw, and an existing file of the same name is overwritten by the
                // stream below.
                file.createNewFile();

                //Writing file to gallery using FileOutputStream...
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                }

                //Forcing the OS to load the saved file in the gallery.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                //Run on UI Thread
                new Handler(wallpaerPagerActivity.getMainLooper()).postDelayed(() -> {

                    // Runs on the main thread 1150 ms after the write and scan request, closing
                    // the dialog and reporting success.
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Successfully saved", Toast.LENGTH_SHORT).show();

                }, 1150);

            } catch (Exception e) {
                // Any failure along the way, from a bad address to a write error, ends here. The
                // dialog and toast are touched only on the main thread, hence the post.
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to download the image.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Does the same fetch and write as downloadImage, but into Pictures/Share. The file is then
     * offered to other apps through a FileProvider content Uri and an ACTION_SEND chooser.
     */
    private void shareImage(String imageUrl) {

        ProgressDialog progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... sharing");
        if (!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        executorService.execute(() -> {
            try {
                //To create a URLConnection object, first create a URL object.
                URL url = new URL(imageUrl);

                //Open the connection.  This method returns a URLConnection instance.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                //Once you have an HttpURLConnection instance, you can connect to the site.
                connection.connect();

                //Create an InputStream for receiving information from a connection.
                Bitmap bmp_image;
                try (InputStream inputStream = connection.getInputStream()) {
                    //Creating the Bitmap from inputStream
                    bmp_image = BitmapFactory.decodeStream(inputStream);
                } finally {
                    connection.disconnect();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                //Compressing bitmap to JPEG format
                bmp_image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // destination directory
                File destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Share/");

                //Creating a unique filename
                String filename = "img" + System.currentTimeMillis() + ".jpg";
                File file = new File(destination, filename);
                destination.mkdirs();

                file.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                }
                //Forcing the OS to load the saved file in the gallery.
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);


                // The authority must match a FileProvider declared with a path covering this
                // folder; otherwise getUriForFile throws IllegalArgumentException, which the catch
                // below handles.
                Uri uriToImage = FileProvider.getUriForFile(Objects.requireNonNull(wallpaerPagerActivity.getApplicationContext()),
                        "com.Telsalor.firework.provider", file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setDataAndType(uriToImage, "image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                // Lets the chosen app read the content Uri without storage permission of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                //Open app list
                wallpaerPagerActivity.startActivity(Intent.createChooser(shareIntent, "Select"));

                // The dialog closes on the main thread once the chooser has been started; no
                // success toast is shown.
                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to share the image.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }


    /**
     * Fetches and decodes the image like the other two actions, but stores it through MediaStore
     * instead of a chosen path. The resulting content Uri is then offered to apps that handle
     * ACTION_ATTACH_DATA, under the chooser title "Set as:".
     */
    private void setWallpaper(String imageUrl) {

        ProgressDialog progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... setting wallpaper");
        if (!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        executorService.execute(() -> {
            // Any failure lands in the catch below, including a failed MediaStore insert:
            // insertImage then returns null, and Uri.parse throws on it.
            try {
                //To create a URLConnection object, first create a URL object.
                URL url = new URL(imageUrl);
                //Open the connection.  This method returns a URLConnection instance.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                //Once you have an HttpURLConnection instance, you can connect to the site.
                urlConnection.connect();
                //Create an InputStream for receiving information from a connection.
                Bitmap bmp_image;
                try (InputStream inputStream = urlConnection.getInputStream()) {
                    //Creating the Bitmap from inputStream
                    bmp_image = BitmapFactory.decodeStream(inputStream);
                } finally {
                    urlConnection.disconnect();
                }
                // Insert the image into the MediaStore to get a content Uri
                Uri uriToImage = Uri.parse(MediaStore.Images.Media.insertImage(wallpaerPagerActivity.getContentResolver(), bmp_image, "img" + System.currentTimeMillis() + ".jpg", null));
                //create a intent for the chooser
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uriToImage, "image/*");
                // Lets the receiving app read the MediaStore Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Set as:"));

                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);

            } catch (Exception e) {
                // The failure path mirrors the other two actions: dismiss the dialog and show a
                // toast on the main thread.
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}
