/*
 * Posts action "attendee_is_joined" with a caller-supplied token and event id, and returns the raw
 * reply to the IResult under the tag "is_joined". Unlike the other API classes here, it reads
 * nothing from PreferencesNorralix, so it can run before a token or event is stored. The request
 * goes through the shared VolleySingleton queue, and the method returns before any reply.
 */
package com.norralix.cemefi2017.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JoinedAPI {

    private IResult mResultCallback = null;
    private Context mContext;

    public JoinedAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * tokenShared and id_event are final so that getParams, which Volley calls later at send time,
     * can capture them.
     */
    public void isJoined(final String tokenShared, final int id_event){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            // A JSONException thrown by the callback is only printed; no
                            // notifyError follows for this reply.
                            try {
                                mResultCallback.notifySuccess("is_joined", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("is_joined",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "attendee_is_joined");
                params.put("event", String.valueOf(id_event));
                params.put("token", tokenShared);

                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
