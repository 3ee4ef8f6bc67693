/*
 * Animates a view's width by writing an interpolated value into its layout params on every frame
 * and requesting a new layout.
 */
package com.ixsavel.iapa.constant;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's width from its current width to the given width in pixels.
 */
public class ResizeWidthAnimation extends Animation {
    private View view;
    private int startWidth;
    private int width;

    public ResizeWidthAnimation(View view, int width) {
        this.view = view;
        this.width = width;
        // The start width is read once, here. Before the view is laid out, getWidth returns 0.
        startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 100 to 300 at interpolated time 0.25 sets the width to 150.
        view.getLayoutParams().width = startWidth + (int) ((width - startWidth) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
