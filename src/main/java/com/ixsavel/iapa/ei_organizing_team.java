/*
 * Shows the committee HTML held in S.committee inside a WebView. It uses the same fragment_html
 * layout and html_view id as EventInfoDetails.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixsavel.iapa.constant.S;

/**
 * Organizing Team: the committee list (S.committee, HTML) in a WebView.
 */
public class ei_organizing_team extends Fragment {

    public ei_organizing_team() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_html, container, false);
        getActivity().setTitle("Organizing Team");
        WebView webView = (WebView) v.findViewById(R.id.html_view);
        // The page comes from a string constant in the app, so showing it needs no network.
        webView.loadDataWithBaseURL(null, S.committee, "text/html", "UTF-8", null);
        return v;
    }
}
