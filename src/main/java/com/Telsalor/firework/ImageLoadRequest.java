package com.Telsalor.firework;

import android.widget.ImageView;

/** An asset image that an ImageView waits for. */
public class ImageLoadRequest {

    final ImageView imageView;
    final String path;

    public ImageLoadRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }
}
