/*
 * A ViewPager for the photo viewer that passes both standard view constructors through and adds no
 * behaviour of its own.
 */
package com.Telsalor.firework;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
