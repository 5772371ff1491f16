/*
 * Fetches the stored event's agenda sessions and session categories from the events server. Each
 * public method builds a form-encoded Volley POST to one endpoint, hands it to the shared
 * VolleySingleton queue and returns at once. The reply later reaches the IResult given to the
 * constructor, tagged "agenda_get" or "cat_agenda_get", so one callback can tell the two calls
 * apart. The event id, and the token for getAgenda, come from PreferencesNorralix, so they must be
 * stored before a request is sent. If the callback is null, replies and errors are dropped.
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

public class AgendaAPI {

    /**
     * Receives every reply of this object; may be null, in which case each listener skips it.
     */
    private IResult mResultCallback = null;
    /**
     * Used both to reach the request queue and to read the stored token and event id.
     */
    private Context mContext;

    public AgendaAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getAgenda(){

        // The request is only built here; nothing goes on the wire until it is queued at the end
        // of the method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("agenda_get", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mResultCallback.notifyError("agenda_get", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("agenda_get",error);
                    }
                })
        {
            // Volley calls this when it writes the request body, so the token and event id are
            // read at send time, not when getAgenda runs; with none stored they go out as "" and
            // "0".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "session_get_all");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                return params;
            }
        };

        // Queueing returns immediately; the listeners above run only once Volley completes or
        // fails the request.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Unlike getAgenda, this request carries no token, only the action and the event id.
     */
    public void getCategoriesAgenda(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("cat_agenda_get", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mResultCallback.notifyError("cat_agenda_get", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("cat_agenda_get",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "session_get_categories");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));

                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
