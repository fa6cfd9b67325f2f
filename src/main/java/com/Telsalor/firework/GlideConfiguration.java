package com.Telsalor.firework;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public final void a(final GlideBuilder builder) {
        // PREFER_ARGB_8888 keeps full alpha and colour, at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
