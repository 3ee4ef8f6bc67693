/*
 * Builds the picture list at runtime instead of from the layout. One ImageView is created per
 * entry of Gallery.images and added to a LinearLayout in array order, so every image is set when
 * the view is created.
 */
package com.ixsavel.iapa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * About Hyderabad: the city pictures (Gallery.images); tapping one opens it full screen in
 * GalleryDetail at that position.
 */
public class ei_about_hyderabad extends Fragment {

    public ei_about_hyderabad() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_hyderabad, container, false);
        getActivity().setTitle("About Hyderabad");
        LinearLayout images = (LinearLayout) v.findViewById(R.id.hyderabad_images);
        // This is 4dp in pixels for the screen, truncated. At density 2.625 it is 10.5, which
        // becomes 10.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < Gallery.images.length; i++) {
            ImageView img = new ImageView(getActivity());
            img.setImageResource(Gallery.images[i]);
            // Together with a WRAP_CONTENT height, adjustViewBounds lets each picture take the
            // full width at a height that keeps its aspect ratio.
            img.setAdjustViewBounds(true);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setPadding(pad, pad, pad, pad);
            // The click listener captures a final copy of the loop index, because it cannot
            // capture the changing loop variable itself.
            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detail = new Intent(getActivity(), GalleryDetail.class);
                    // The "ID" extra carries the picture's index into Gallery.images.
                    detail.putExtra("ID", position);
                    startActivity(detail);
                }
            });
            images.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return v;
    }
}
