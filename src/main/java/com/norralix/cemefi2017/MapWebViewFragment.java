/*
 * Builds a WebView screen whose source is fixed by the two arguments newInstance stores;
 * onCreateView reads them back and loads one or the other.
 */
package com.norralix.cemefi2017;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page: the URL, or the HTML content when the URL is empty.
 */
public class MapWebViewFragment extends Fragment {

    /**
     * Both values go into the arguments bundle, which the framework keeps when it recreates the
     * fragment. Pass an empty url to show content.
     */
    public static MapWebViewFragment newInstance(String url, String content) {
        MapWebViewFragment fragment = new MapWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_web_view, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getArguments().getString("url");
        if (url.equals("")) {
            // With a null base URL the HTML is loaded as given, decoded as UTF-8.
            webView.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
        return view;
    }
}
