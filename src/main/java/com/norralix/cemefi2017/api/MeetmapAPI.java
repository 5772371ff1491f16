/*
 * Requests meetmap data for the stored event in the device's language. getMeetmap posts action
 * "meetmap_get" with the event id and a language code, queues it on the shared VolleySingleton
 * queue and returns. The reply or error later reaches the IResult under "meetmap_get". No token is
 * sent. With a null callback the result is dropped.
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class MeetmapAPI {

    private IResult mResultCallback = null;
    private Context mContext;

    public MeetmapAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getMeetmap(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("meetmap_get", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // ParseError turns the parse failure into a VolleyError, so it can
                                // share notifyError with network failures.
                                mResultCallback.notifyError("meetmap_get", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("meetmap_get",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params;
                params = new HashMap<String, String>();
                params.put("action", "meetmap_get");
                // Falls back to "0" when no event id has been stored.
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                // Locale.getLanguage gives the lowercase ISO 639 code, e.g. "es" on a Spanish
                // device; it is read when Volley sends the request, so a locale change made before
                // sending is picked up.
                params.put("language", Locale.getDefault().getLanguage());

                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
