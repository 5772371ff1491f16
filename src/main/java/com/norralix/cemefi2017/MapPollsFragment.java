/*
 * Shows the event's polls page in a WebView, opened with a form POST that carries the stored token
 * and event id. The WebView is set up in onCreateView, and the POST is sent 500 ms later through
 * the view's queue, only if the fragment is still attached. onAttach and onPrepareOptionsMenu
 * empty the options menu while this screen is shown.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norralix.cemefi2017.api.PreferencesNorralix;

import java.net.URLEncoder;

public class MapPollsFragment extends Fragment {

    private WebView webView;
    private static String polls_url = "https://eventapp.example/app/embed/polls.php";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_polls, container, false);
        webView = (WebView)view.findViewById(R.id.web_view_polls);
        // A WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null && isAdded()) {
                        // The event id is Base64-encoded with DEFAULT flags, which add a trailing
                        // newline, then URL-encoded together with the token. Any failure in this
                        // block is only logged.
                        String post_id = Base64.encodeToString((String.valueOf(PreferencesNorralix.getIdEvent(getActivity()))).getBytes("UTF-8"), Base64.DEFAULT);
                        String post_token = PreferencesNorralix.getToken(getActivity());

                        String postData = "t=" + URLEncoder.encode(post_token, "UTF-8") + "&p=" + URLEncoder.encode(post_id, "UTF-8");

                        webView.postUrl(polls_url, postData.getBytes());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);


        return view;
    }
}
