/*
 * Builds the Agenda screen from a ViewPager whose pages come from the nested adapter, with a tab
 * strip bound to that pager. The strip takes its tab labels from the adapter's page titles. Its
 * text colours come from Gallery.createColorStateList, which is given two whites and one black.
 */
package com.ixsavel.iapa;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Agenda screen: one tab per conference day (Tab9th, Tab10th, Tab11th), like Gallery's day tabs.
 */
public class Programs extends Fragment {

    private PagerSlidingTabStrip programTabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_programs, container, false);
        // The title matches the "Agenda" row name that MainActivity also sets on click, so it
        // reads the same however the screen is reached.
        getActivity().setTitle("Agenda");
        programTabs = (PagerSlidingTabStrip) root.findViewById(R.id.program_tabs);
        ViewPager pager = (ViewPager) root.findViewById(R.id.program_pager);
        // The day tabs are children of this fragment, so they go when it is replaced.
        pager.setAdapter(new ProgramsPagerAdapter(getChildFragmentManager()));
        // The strip reads its tab count and titles from the pager's adapter, so the adapter has to
        // be set on the pager first.
        programTabs.setViewPager(pager);
        programTabs.setTypeface(Typeface.SERIF, Typeface.BOLD);
        programTabs.setTextColor(Gallery.createColorStateList(
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#000000")));
        return root;
    }

    private class ProgramsPagerAdapter extends FragmentPagerAdapter {
        /**
         * PAGE_COUNT and tabTitles must stay the same length, because getPageTitle indexes
         * tabTitles directly by position.
         */
        final int PAGE_COUNT = 3;

        private String tabTitles[] = new String[]{"9th Feb", "10th Feb", "11th Feb"};

        public ProgramsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the child fragment manager holds no fragment
         * for the position yet, and reuses the existing one after that.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Only the first day is handed its title. The other two are built with no
                    // arguments.
                    return Tab9th.newInstance(tabTitles[0]);
                case 1:
                    return new Tab10th();
                // default covers position 2, and it would also catch any higher position if
                // PAGE_COUNT were raised.
                default:
                    return new Tab11th();
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
