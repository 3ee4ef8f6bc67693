/*
 * Pages through the drawable ids in Gallery.images. It builds a black-backed, zoomable
 * TouchImageView for a page when the pager asks for one, and removes it when the pager lets that
 * page go.
 */
package com.ixsavel.iapa.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixsavel.iapa.Gallery;
import com.ixsavel.iapa.TouchImageView;

/**
 * Full-screen pages over the photos in Gallery.images, each in a zoomable TouchImageView.
 */
public class FullScreenImageAdapter extends PagerAdapter {
    private Activity mActivity;

    public FullScreenImageAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return Gallery.images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so comparing by identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView image = new TouchImageView(mActivity);
        image.setBackgroundColor(Color.BLACK);
        image.setImageResource(Gallery.images[position]);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the pages the pager still keeps stay in the container. A page the user comes back
        // to is built again from scratch.
        container.removeView((View) object);
    }
}
