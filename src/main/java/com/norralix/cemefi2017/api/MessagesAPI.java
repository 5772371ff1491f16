/*
 * Sends the requests for one conversation as form-encoded POSTs through the shared Volley queue,
 * and reports each reply body to an IResult under a tag equal to its action name. Both requests
 * read the token and the current event id from PreferencesNorralix, so those must be stored before
 * either call. The other person is named by the chatTo id passed in, and sendMessage adds the text
 * to post.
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

/**
 * The stored user's conversation with one attendee in the stored event.
 */
public class MessagesAPI {

    /**
     * May be null; replies and errors are then discarded.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    /**
     * The context is used both for the Volley singleton and for reading the stored token and event
     * id.
     */
    public MessagesAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * POSTs messages_get_chat with that attendee, tagged "messages_get_chat": the messages, oldest
     * first; theirs become read.
     */
    public void getChat(final int chatTo){

        // The listener runs on the main thread once a body is received; the body is passed on as
        // raw text for the callback to parse.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                mResultCallback.notifySuccess("messages_get_chat", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures of the request itself, such as no network or an HTTP error
                        // status, go to notifyError with Volley's error object.
                        if(mResultCallback != null)
                            mResultCallback.notifyError("messages_get_chat",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Token and event are read here, when Volley builds the body, and not when getChat
                // is called, so values stored in between are the ones sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "messages_get_chat");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                // chat_to goes out as decimal text; for chatTo 57 the field is "57".
                params.put("chat_to", String.valueOf(chatTo));
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs messages_send to that attendee, tagged "messages_send": the message sent.
     */
    public void sendMessage(final int chatTo, final String message){

        // Same request as getChat apart from the action and the extra message field.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                mResultCallback.notifySuccess("messages_send", response);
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
                            mResultCallback.notifyError("messages_send",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "messages_send");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                params.put("chat_to", String.valueOf(chatTo));
                // Volley URL-encodes the text in UTF-8, so spaces, ampersands and accented letters
                // reach the server as typed.
                params.put("message", message);
                return params;
            }
        };

        // Queued and returned at once; two quick sends are separate requests, and Volley does not
        // promise they finish in the order sent.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
