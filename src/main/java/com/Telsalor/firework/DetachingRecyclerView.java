/*
 * RecyclerView subclass that drops its adapter when detached; the three constructors only forward
 * to the matching RecyclerView constructors.
 */
package com.Telsalor.firework;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Custom RecyclerView that releases its adapter when detached from window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the current item views; a reattached view shows no items until a
        // new adapter is set.
        swapAdapter(null, true);
    }
}
