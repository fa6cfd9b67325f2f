package com.Telsalor.firework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's images decoded from its assets, kept while memory allows. A miss decodes the asset
 * in the background and then shows it in the waiting view, unless that view has moved on.
 */
public final class ImageCache {

    private static final String TAG = "ImageCache";
    private static ImageCache instance;

    private final Context context;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /** Sized in kilobytes: an eighth of the memory that the app may use. */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount() / 1024;
        }
    };

    private ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * The cached image of the asset at path, or null while it is decoded for the request's view.
     * That view gets it if its tag still names path; its tag is then cleared.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadRequest request) {
        BitmapDrawable cached = drawables.get(path);
        if (cached != null) {
            return cached;
        }
        decoder.execute(() -> {
            Resources resources = context.getResources();
            try (InputStream in = resources.getAssets().open(path)) {
                BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                drawables.put(path, drawable);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (path.equals(request.imageView.getTag())) {
                        request.imageView.setImageDrawable(drawable);
                        request.imageView.setTag(null);
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "Unable to decode " + path, e);
            }
        });
        return null;
    }
}
