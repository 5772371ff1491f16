/*
 * Runs on the IntentService worker thread, so the blocking token lookup stays off the main thread
 * and intents are handled one at a time. For a matching intent it obtains a push token, queues a
 * form POST that reports it together with the stored event id and stored token, then broadcasts
 * the token within the app through LocalBroadcastManager. Only receivers registered with that
 * local manager in this process receive the broadcast.
 */
package com.norralix.cemefi2017.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device for push messages. With the extra key "register" it gets a registration
 * token, sends it to the backend with device_register and broadcasts "registrationComplete".
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        // IntentService uses this name for its worker thread.
        super(GcmIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Calling equals on the constant means a missing extra yields false instead of a
        // NullPointerException; any other key value does nothing.
        if ("register".equals(intent.getStringExtra("key"))) {
            // The sender id comes from a string resource; this lookup does blocking network work.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            sendRegistrationToServer(token);
            // Sent right after the request is queued, without waiting for the server's reply, so
            // receivers learn only that a token was obtained.
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }

    private void sendRegistrationToServer(final String deviceToken) {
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes these
                // pairs, so the event id and stored token are read at that moment, not when the
                // request is queued.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "device_register");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("device", "android");
                // Carries the push token passed in from onHandleIntent, separate from the stored
                // value sent under the key token.
                params.put("device_token", deviceToken);
                return params;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
