/*
 * Glide module whose only change is the default decode format; registerComponents registers
 * nothing.
 */
package com.Telsalor.firework;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        // ARGB_8888 takes four bytes per pixel, so a 100 by 100 image decodes to 40,000 bytes; a
        // request can still set its own format.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(final Context context, final Glide glide, final Registry registry) {
    }
}
