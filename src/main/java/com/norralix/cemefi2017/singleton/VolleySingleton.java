package com.norralix.cemefi2017.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app. When the system property "cemefi.api" holds a base such as
 * http://127.0.0.1:8089, every URL's scheme and host are replaced by it and its path is kept.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String base = System.getProperty("cemefi.api", "");
                if (base.equals("")) {
                    return originalUrl;
                }
                int path = originalUrl.indexOf('/', originalUrl.indexOf("://") + 3);
                return base + (path < 0 ? "" : originalUrl.substring(path));
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
