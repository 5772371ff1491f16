/*
 * Wraps three board actions of the event API, each sent as a Volley POST to the same endpoint with
 * the stored token and event id. Each method queues a StringRequest and returns at once. When the
 * answer arrives, the raw response string goes to the IResult callback under a tag equal to the
 * action name; a network failure goes to notifyError with the same tag. One callback serves all
 * three calls, so the caller tells results apart only by the tag, and answers to several pending
 * calls may arrive in any order.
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
 * A board's messages in the stored event, for the stored user.
 */
public class BoardsAPI {

    /**
     * May be null. In that case responses and errors are dropped, because every listener checks it
     * before calling.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    public BoardsAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * POSTs board_get_messages, tagged "board_get_messages": the messages with their replies,
     * oldest first; the board counts as read.
     */
    public void getMessages(final int board){

        // Volley delivers both listeners on the main thread, so the callback may update views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // The body is passed on unparsed. A JSONException thrown by
                                // notifySuccess is caught here and only printed, so the caller
                                // gets no notifyError for it.
                                mResultCallback.notifySuccess("board_get_messages", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // VolleyError covers timeouts, missing connections and HTTP error statuses
                        // alike; the same tag lets the caller know which request failed.
                        if(mResultCallback != null)
                            mResultCallback.notifyError("board_get_messages",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, so the token and event are the values
                // stored at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "board_get_messages");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                // The board id is sent as decimal text; for example, 7 becomes "7".
                params.put("board", String.valueOf(board));
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs board_like_message, tagged "board_like_message": the like of the user is switched.
     */
    public void likeMessage(final int message){

        // A separate request is created on every call. Two quick calls send two independent
        // requests, each with its own answer.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                mResultCallback.notifySuccess("board_like_message", response);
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
                            mResultCallback.notifyError("board_like_message",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "board_like_message");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                // Only the message id and the session fields are sent, with no like state, so
                // calling twice sends the same request twice.
                params.put("message", String.valueOf(message));
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs board_add_message, tagged "board_add_message"; replyOf is 0 or the message answered.
     */
    public void addMessage(final int board, final String message, final int replyOf){

        // Same endpoint and response handling as the other two methods; only the action and its
        // fields differ.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                mResultCallback.notifySuccess("board_add_message", response);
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
                            mResultCallback.notifyError("board_add_message",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "board_add_message");
                params.put("token", PreferencesNorralix.getToken(mContext));
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                params.put("board", String.valueOf(board));
                // The text is sent as it is. Volley URL-encodes form fields, so spaces or accents
                // need no escaping here.
                params.put("message", message);
                // Example: a top-level post sends reply_of "0", and an answer to message 42 sends
                // "42".
                params.put("reply_of", String.valueOf(replyOf));
                return params;
            }
        };

        // Goes on the app-wide queue from VolleySingleton. The method returns before any answer,
        // and the outcome arrives only through the callback.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
