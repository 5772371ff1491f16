/*
 * Checks that the email and password fields are not empty, then posts them with the attendee_login
 * action to the shared backend URL. If the reply's error is 0, the token and id from its result
 * object go to preferences and EventsActivity replaces this screen. Otherwise error_name is shown
 * in a toast. A network failure shows the no-internet message, and a reply that fails to parse is
 * only logged.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the attendee in with email and password (attendee_login), stores the token and the
 * attendee id, and opens EventsActivity again.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = (EditText) findViewById(R.id.loginEmail);
        password = (EditText) findViewById(R.id.loginPassword);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed. A password made of spaces passes this check and is
                // sent unchanged, while an email of "  " produces the login_empty toast and no
                // request.
                if (email.getText().toString().trim().equals("") || password.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_empty), Toast.LENGTH_SHORT).show();
                } else {
                    login(email.getText().toString().trim(), password.getText().toString());
                }
            }
        });
    }

    private void login(final String emailText, final String passwordText) {
        // All actions go to the same URL, and the action parameter in getParams decides which
        // operation the backend performs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseJSONLogin(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "attendee_login");
                params.put("email", emailText);
                // The password travels as a plain form field in the POST body, as it was typed.
                params.put("password", passwordText);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void parseJSONLogin(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getInt("error") == 0) {
            JSONObject result = jsonObject.getJSONObject("result");
            // The token is saved before the id, so if "id" is missing the JSONException is raised
            // after the token has already been stored.
            PreferencesNorralix.setToken(this, result.getString("token"));
            PreferencesNorralix.setId(result.getInt("id"), this);
            startActivity(new Intent(this, EventsActivity.class));
            // Finishing removes the login screen, so Back from EventsActivity does not return to
            // it.
            finish();
        } else {
            Toast.makeText(this, jsonObject.getString("error_name"), Toast.LENGTH_SHORT).show();
        }
    }
}
