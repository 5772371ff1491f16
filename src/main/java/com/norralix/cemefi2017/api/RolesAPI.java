/*
 * Requests the role list and the subrole groups for the current event as two form-encoded POSTs
 * through the shared Volley queue. Both read the token and event id from PreferencesNorralix when
 * the body is built, so those must be stored first. Replies and failures reach a single IResult
 * tagged with the action name, which lets one callback handle both calls. A body the callback
 * cannot read comes back as a ParseError under the same tag.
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

/**
 * Fetches the roles and the subrole groups of the stored event.
 */
public class RolesAPI {

    /**
     * Optional; when it is null, results are dropped.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    /**
     * The context serves both the Volley singleton and the preference reads in getParams.
     */
    public RolesAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * POSTs meetmap_get_roles with the stored token and event id, tagged "meetmap_get_roles".
     */
    public void getRoles(){

        // Both methods post to this same address and differ only in the action field and the tag.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("meetmap_get_roles", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Wrapping in ParseError gives the callback one error type,
                                // VolleyError, for both network failures and bodies it cannot
                                // read.
                                mResultCallback.notifyError("meetmap_get_roles", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors and HTTP failure statuses arrive here as Volley reports
                        // them.
                        if(mResultCallback != null)
                            mResultCallback.notifyError("meetmap_get_roles",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "meetmap_get_roles");
                // Read by Volley at send time, not when getRoles is called; a token stored in the
                // meantime is the one used.
                params.put("token", PreferencesNorralix.getToken(mContext));
                // The event id is sent as decimal text; for example, 4 becomes "4".
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs meetmap_get_subroles with the stored token and event id, tagged "meetmap_get_subroles".
     */
    public void getSubRoles(){

        // Identical to getRoles apart from the action name and tag.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("meetmap_get_subroles", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mResultCallback.notifyError("meetmap_get_subroles", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("meetmap_get_subroles",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "meetmap_get_subroles");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                return params;
            }
        };

        // Queued without waiting; if both methods are called, their replies may arrive in either
        // order, which is why each carries its own tag.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
