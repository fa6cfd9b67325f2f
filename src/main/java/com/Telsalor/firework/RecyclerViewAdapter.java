/*
 * Binds each URL of the shared list to an inflated ImageView through Glide. On a tap it hands the
 * same list and the tapped position to the pager screen. The SecongPage it holds serves as the
 * context for inflating and loading, and also as the activity that shows the interstitial and
 * starts the pager.
 */
package com.Telsalor.firework;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter of SecongPage: a thumbnail per wallpaper URL. A tap counts towards the
 * interstitial and opens the full-screen pager at the tapped wallpaper.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final SecongPage secongPage;
    private final ArrayList<String> imgArrylist;

    public RecyclerViewAdapter(SecongPage secongPage, ArrayList<String> imgArrylist) {
        this.secongPage = secongPage;
        this.imgArrylist = imgArrylist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must itself be an ImageView, or this cast throws.
        return new ViewHolder((ImageView) LayoutInflater.from(secongPage).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(secongPage)
                .load(imgArrylist.get(position))
                .placeholder(R.drawable.loading)
                .into(holder.imageWallpaper);
        holder.imageWallpaper.setOnClickListener(view -> {
            secongPage.showInterstitial();
            // WallpaerPagerActivity reads these two extras: the page to open and all pages.
            Intent intent = new Intent(secongPage, WallpaerPagerActivity.class);
            // The position is read when the tap happens, not captured at bind time, so it stays
            // correct if the item has moved since it was bound.
            intent.putExtra("pos", holder.getAdapterPosition());
            intent.putStringArrayListExtra("list", imgArrylist);
            secongPage.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return imgArrylist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageWallpaper;

        ViewHolder(ImageView imageWallpaper) {
            super(imageWallpaper);
            this.imageWallpaper = imageWallpaper;
        }
    }
}
