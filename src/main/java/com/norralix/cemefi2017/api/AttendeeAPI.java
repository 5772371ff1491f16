/*
 * Requests the attendee list of the stored event from the events server. getAttendees builds a
 * Volley POST with action "attendee_get_event" and the event id, queues it on the shared
 * VolleySingleton queue and returns. The body or failure later reaches the IResult under the same
 * "attendee_get_event" tag. No token is sent. With a null callback the request still goes out, but
 * its result is ignored.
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

public class AttendeeAPI {

    /**
     * May be null; both listeners check it before calling.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    public AttendeeAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getAttendees(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("attendee_get_event", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // ParseError wraps the JSONException so it fits the VolleyError
                                // type that notifyError expects.
                                mResultCallback.notifyError("attendee_get_event", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("attendee_get_event",error);
                    }
                })
        {
            // Read when Volley builds the body, so an event id stored after getAttendees but
            // before sending is the one used; without one, "0" is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "attendee_get_event");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));

                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
