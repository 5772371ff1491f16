/*
 * Fetches and stores per-attendee notes for the stored event on the events server. getNotes posts
 * "attendee_get_notes", and setNote posts "attendee_set_note" with an attendee id and text. Both
 * send the stored token and event id through the shared VolleySingleton queue and return before
 * any reply. Replies go to the IResult tagged "notes_get" or "note_set", which callers match on
 * instead of the action names. A null callback drops every reply.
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

public class NotesAPI {

    /**
     * Shared by both methods; may be null.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    public NotesAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getNotes(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("notes_get", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mResultCallback.notifyError("notes_get", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("notes_get",error);
                    }
                })
        {
            // Called by Volley when it writes the body, so the token and event id are those stored
            // at send time, or "" and "0" if unset.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "attendee_get_notes");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                params.put("token", PreferencesNorralix.getToken(mContext));

                return params;
            }
        };

        // Returns at once; the notes arrive later as the raw reply string in notifySuccess.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs attendee_set_note for the stored user and event, tagged "note_set"; an empty note removes it.
     */
    public void setNote(final int attendee, final String note){

        // Same endpoint and form POST as getNotes; the action, the tag and the attendee and note
        // fields differ.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            // Unlike getNotes, a JSONException thrown by the callback is only
                            // printed, so no notifyError is sent for it.
                            try {
                                mResultCallback.notifySuccess("note_set", response);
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
                            mResultCallback.notifyError("note_set",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "attendee_set_note");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                // attendee is sent as its decimal string, e.g. 42 becomes "42".
                params.put("attendee", String.valueOf(attendee));
                // note is put as given; Volley form-encodes it, so spaces and non-ASCII characters
                // are escaped in the body.
                params.put("note", note);
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
