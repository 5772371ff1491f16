package com.norralix.cemefi2017;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Shows a web page: the URL, or the HTML content when the URL is empty.
 */
public class MapWebViewFragment extends Fragment {

    public static MapWebViewFragment newInstance(String url, String content) {
        MapWebViewFragment fragment = new MapWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }
}
