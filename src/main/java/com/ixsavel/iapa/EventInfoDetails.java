/*
 * Keeps one HTML string in the fragment's arguments and renders it in a WebView each time the view
 * is created; newInstance is the way to supply that string.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows one Event Info page, given as HTML, in a WebView.
 */
public class EventInfoDetails extends Fragment {
    private static final String ARG_HTML = "html";

    public EventInfoDetails() {
        // Required empty public constructor
    }

    /**
     * The HTML goes into the arguments Bundle instead of a field, so it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static EventInfoDetails newInstance(String html) {
        EventInfoDetails fragment = new EventInfoDetails();
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_html, container, false);
        // With no arguments, or no "html" key, an empty page loads instead of the call failing.
        String html = getArguments() != null ? getArguments().getString(ARG_HTML, "") : "";
        WebView webView = (WebView) v.findViewById(R.id.html_view);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return v;
    }
}
