/*
 * Loads the current event from the local database using the event id stored in preferences and
 * fills the header with its name, dates, place and logo. A tap on the button posts the trimmed
 * code, together with that event id and the stored token, to the backend. The JSON reply either
 * puts the server's error_name in a toast, or stores the returned state and replaces this screen.
 * A state of 1 leads to the map splash screen and any other state to the pending screen. A network
 * failure only shows a toast, and a reply that fails to parse is logged while the screen stays as
 * it is.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the chosen event and joins it with attendee_join_event: state 1 opens the event's sync,
 * state 2 the pending screen.
 */
public class JoinActivity extends AppCompatActivity {

    /**
     * Kept as a field so that the click listener reads the text as it stands at the moment of the
     * tap.
     */
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        // The event id must already be in preferences when this screen opens, because the same id
        // selects the header row here and is sent as the event parameter in join.
        Event event = new DAOFactory().createEventsDAOImplem().selectEventById(new EventDatabase(this, 0), PreferencesNorralix.getIdEvent(this));
        ((TextView) findViewById(R.id.joinNameEvent)).setText(event.getName());
        ((TextView) findViewById(R.id.joinDatesEvent)).setText(event.getDate_start() + " - " + event.getDate_end());
        ((TextView) findViewById(R.id.joinPlaceEvent)).setText(event.getUbicacion());
        // Picasso runs only for a non-empty logo URL; otherwise the ImageView keeps whatever the
        // layout gives it.
        if (event.getLogo() != null && !event.getLogo().equals("")) {
            Picasso.with(this).load(event.getLogo()).into((ImageView) findViewById(R.id.joinLogoEvent));
        }
        code = (EditText) findViewById(R.id.joinCode);
        findViewById(R.id.joinButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the surrounding spaces are removed, and there is no empty check, so an
                // empty code is posted as it is.
                join(code.getText().toString().trim());
            }
        });
    }

    private void join(final String codeText) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not valid JSON, or that lacks a key, is only
                            // printed, and the user sees no message.
                            parseJSONJoin(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(JoinActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "attendee_join_event");
                // Volley calls getParams when it builds the request body, so the event id and
                // token are read at that point.
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("code", codeText);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void parseJSONJoin(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // Any non-zero error shows the server's message and stores no state.
        if (jsonObject.getInt("error") != 0) {
            Toast.makeText(this, jsonObject.getString("error_name"), Toast.LENGTH_SHORT).show();
            return;
        }
        int state = jsonObject.getInt("state");
        // The state is stored before this activity finishes, so it outlives the screen.
        PreferencesNorralix.setState(state, this);
        // For example, state 1 opens SplashScreenMapActivity, while 0, 2 or any other value opens
        // PendingActivity.
        startActivity(new Intent(this, state == 1 ? SplashScreenMapActivity.class : PendingActivity.class));
        // Finishing keeps the join screen out of the back stack.
        finish();
    }
}
