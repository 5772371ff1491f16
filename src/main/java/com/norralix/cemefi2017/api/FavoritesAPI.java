/*
 * Reads and writes the user's favorite attendees for the stored event on the events server.
 * getFavorites posts action "favorite_get", and setFavorite posts "favorite_set" with an attendee
 * id and a flag. Both add the stored token and event id, queue the request on the shared
 * VolleySingleton queue and return before the reply. Replies reach the IResult under
 * "favorites_get" or "favorite_set", tags that need not match the action sent, so callers must
 * match on the tag.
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

public class FavoritesAPI {

    /**
     * Receives the results of both methods; null silences them.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    public FavoritesAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getFavorites(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("favorites_get", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mResultCallback.notifyError("favorites_get", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("favorites_get",error);
                    }
                })
        {
            // Built when Volley sends the request; an unset token goes out as "" and an unset
            // event as "0".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "favorite_get");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                params.put("token", PreferencesNorralix.getToken(mContext));

                return params;
            }
        };

        // Returns at once; the favorites arrive later through notifySuccess as the raw reply
        // string.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs favorite_set for the stored user and event, tagged "favorite_set": favorite 1 adds the attendee, 0 removes it.
     */
    public void setFavorite(final int attendee, final int favorite){

        // Same endpoint and POST form as getFavorites; only the action, the tag and the two extra
        // fields differ.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            // Unlike getFavorites, a JSONException thrown by the callback is only
                            // printed, so the caller gets no notifyError for that reply.
                            try {
                                mResultCallback.notifySuccess("favorite_set", response);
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
                            mResultCallback.notifyError("favorite_set",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "favorite_set");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                // attendee and favorite are final so this anonymous subclass can capture them;
                // each is sent as its decimal string, e.g. favorite 1 becomes "1".
                params.put("attendee", String.valueOf(attendee));
                params.put("favorite", String.valueOf(favorite));
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
