/*
 * Feeds a RecyclerView from an array of image URLs. Each row is a plain ImageView built in code,
 * and Glide fills it with the URL at the bound position. Rows are reused as the list scrolls, so a
 * bind loads a new URL into a view that may still show an earlier image.
 */
package com.ixsavel.iapa.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One row per image URL; each row is an ImageView that Glide loads the URL into.
 */
public class ImageGallaryAdapter extends RecyclerView.Adapter<ImageGallaryAdapter.ImageHolder> {
    private Activity mActivity;
    private String[] mUrls;

    public ImageGallaryAdapter(Activity activity, String[] urls) {
        mActivity = activity;
        mUrls = urls;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(ImageView view) {
            super(view);
            image = view;
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Sizes are given in dp and turned into pixels for the screen density. For example, 8dp at
        // density 2.0 is 16px of padding on each side.
        int padding = dp(parent, 8);
        // Each row fills the width and is a fixed 220dp tall. CENTER_CROP fills that box and cuts
        // off whatever overflows it.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(parent, 220)));
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    private static int dp(ViewGroup parent, int dp) {
        // applyDimension returns a float and the cast truncates it. For example, 220dp at density
        // 1.33 is 292.6, which becomes 292.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, parent.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Glide.with(mActivity).load(mUrls[position]).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list, so onBindViewHolder never indexes it.
        return mUrls == null ? 0 : mUrls.length;
    }
}
