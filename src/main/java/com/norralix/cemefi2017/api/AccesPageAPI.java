/*
 * Sends a fire-and-forget POST that logs one page view, with the page number fixed at construction
 * and, optionally, an item id as content. Both public methods go through addLog, which builds a
 * Volley StringRequest and queues it on the shared VolleySingleton queue. The form fields are
 * assembled in getParams when Volley sends the request, and the stored event id and token are read
 * from PreferencesNorralix at that moment.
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

/**
 * Records a visit to a page (a screen number) of the stored event with add_log_page. Like
 * FilterAttendeeActivity.addInteraccion, the answer and any error are ignored.
 */
public class AccesPageAPI {

    private Context mContext;
    /**
     * Screen number sent as the page field of every log from this instance.
     */
    private int page;

    public AccesPageAPI(Context context, int page){
        mContext = context;
        this.page = page;
    }

    public void addInteraction(){
        addLog(null);
    }

    /**
     * Same as addInteraction, with the id of the item the page shows as content.
     */
    public void addInteractionContent(int id){
        // The id is sent as its decimal text; for example, 15 becomes "15".
        addLog(String.valueOf(id));
    }

    /**
     * A null content leaves the content field out entirely rather than sending it empty.
     */
    private void addLog(final String content){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley writes the body, so the event and token used are the ones
                // stored at send time, not when addLog was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "add_log_page");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(mContext)));
                params.put("token", PreferencesNorralix.getToken(mContext));
                // The device field is always the constant "android".
                params.put("device", "android");
                params.put("page", String.valueOf(page));
                if (content != null) {
                    params.put("content", content);
                }
                return params;
            }
        };

        // Returns at once. The request runs in the background, and nothing tells the caller
        // whether the log reached the server.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }
}
