/*
 * Requests menu data for the stored event from the events server. getMenu posts action
 * "meetmap_get_menu" with the event id and user token through the shared VolleySingleton queue and
 * returns at once. The raw reply string, or the Volley error, is later passed to the IResult under
 * the tag "meetmap_get_menu". When the callback is null nothing is reported.
 */
package com.norralix.cemefi2017.api;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DynamicMenuAPI {

    private IResult mResultCallback = null;
    private Context mContext;

    public DynamicMenuAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getMenu(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("meetmap_get_menu", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The same tag is kept so the caller can route a parse failure the
                                // same way as a network failure.
                                mResultCallback.notifyError("meetmap_get_menu", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("meetmap_get_menu",error);
                    }
                })
        {
            // Evaluated at send time: the token defaults to "" and the event id to 0 when none is
            // stored, and both still go in the body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params;
                params = new HashMap<String, String>();
                params.put("action", "meetmap_get_menu");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                params.put("token", PreferencesNorralix.getToken(mContext));

                return params;
            }
        };

        // Returns before any reply arrives, so callers must wait for the IResult callback.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
