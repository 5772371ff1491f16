/*
 * Sends two form-encoded POST requests through the shared Volley queue to the address held in
 * SplashScreenActivity.REGISTER_URL, and hands each reply body to one IResult. Each method builds
 * a StringRequest whose getParams supplies an action name and the multievent id; getMyEvents also
 * adds a token. Each reply or failure reaches the callback tagged with its action name, so one
 * IResult can serve both calls and tell them apart. Calls return at once, and results arrive later
 * in whichever order the requests finish.
 */
package com.norralix.cemefi2017.api;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.SplashScreenActivity;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Fetches the events of a multievent, and the ones the user has joined.
 */
public class EventsAPI {

    /**
     * May be null; then every reply and error is dropped without notice.
     */
    private IResult mResultCallback = null;
    private Context mContext;

    /**
     * The context is kept so the Volley singleton can be reached when a request is queued.
     */
    public EventsAPI(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * POSTs multievent_get, tagged "multievent_get".
     */
    public void getEvents(final int multievent){

        // Only the action parameter in the body tells the server which operation to run, since
        // every call posts to the same constant address.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("multievent_get", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Wrapping the exception in ParseError gives the error path a
                                // VolleyError, the same type that network failures use, under the
                                // same tag.
                                mResultCallback.notifyError("multievent_get", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, HTTP status and timeout failures arrive here as Volley's own
                        // error object, passed on unchanged.
                        if(mResultCallback != null)
                            mResultCallback.notifyError("multievent_get",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body and form-encodes each entry, so
                // multievent goes out as decimal text; for example, 12 becomes "12".
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "multievent_get");
                params.put("multievent", String.valueOf(multievent));
                return params;
            }
        };

        // Queues the request and returns at once; the listeners above run later on the main
        // thread.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs multievent_get_my with the given token, tagged "multievent_get_my".
     */
    public void getMyEvents(final int multievent, final String token){

        // Same request shape as getEvents, with an extra token field sent with the multievent id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if(mResultCallback != null) {
                            try {
                                // A JSONException from the callback (a body it cannot read) comes back
                                // as an error.
                                mResultCallback.notifySuccess("multievent_get_my", response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // As in getEvents, a body the callback fails to read is turned
                                // into a ParseError under this call's tag.
                                mResultCallback.notifyError("multievent_get_my", new ParseError(e));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError("multievent_get_my",error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "multievent_get_my");
                params.put("multievent", String.valueOf(multievent));
                // The token comes from the caller and is not read from stored preferences, so the
                // caller must pass the one it wants sent.
                params.put("token", token);
                return params;
            }
        };

        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

}
