/*
 * Inflates the fixed venue layout and sets the activity title. All the content comes from
 * fragment_venue.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Venue: the conference venue's name and address.
 */
public class ei_venue extends Fragment {

    /**
     * The system calls this constructor when it recreates the fragment.
     */
    public ei_venue() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_venue, container, false);
        getActivity().setTitle("Venue");
        return v;
    }
}
