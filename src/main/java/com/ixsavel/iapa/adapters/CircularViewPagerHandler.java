package com.ixsavel.iapa.adapters;

import android.support.v4.view.ViewPager;

/**
 * Makes a ViewPager circular: a drag past the last page that comes to rest without changing page
 * jumps to the first page, and a drag back from the first page jumps to the last.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {
    private final ViewPager mViewPager;
    private int mCurrentPosition;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /** Whether the pages have moved since the current drag began. */
    private boolean mMoved;

    public CircularViewPagerHandler(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPosition = viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position != mCurrentPosition || positionOffsetPixels != 0) {
            mMoved = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mMoved = false;
        }
        // A drag that ends without the pages having moved was a pull beyond the first or last page.
        if (state == ViewPager.SCROLL_STATE_IDLE && mScrollState == ViewPager.SCROLL_STATE_DRAGGING
                && !mMoved && mViewPager.getAdapter() != null) {
            int last = mViewPager.getAdapter().getCount() - 1;
            if (last > 0 && mCurrentPosition == last) {
                mViewPager.setCurrentItem(0, false);
            } else if (last > 0 && mCurrentPosition == 0) {
                mViewPager.setCurrentItem(last, false);
            }
        }
        mScrollState = state;
    }
}
