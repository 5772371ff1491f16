package com.norralix.cemefi2017;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.adapter.MessageAdapter;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Message;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conversation with one attendee (extras idUser, name, urlImage, attendee), oldest first. The
 * user sends messages (blank text is not sent) and new ones are asked for every 5 s while shown.
 */
public class MessageActivity extends AppCompatActivity {

    private static final String REGISTER_URL = "https://api.example/api/index.php";
    private static final int FIVE_SECONDS = 5000;
    private int idUser;
    private ArrayList<Message> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private EditText messageText;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getChat();
            handler.postDelayed(this, FIVE_SECONDS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        idUser = getIntent().getIntExtra("idUser", 0);
        setTitle(getIntent().getStringExtra("name"));

        messageAdapter = new MessageAdapter(this, messages, PreferencesNorralix.getId(this));
        ((ListView) findViewById(R.id.listMessages)).setAdapter(messageAdapter);
        messageText = (EditText) findViewById(R.id.messageText);
        findViewById(R.id.sendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!messageText.getText().toString().trim().equals("")) {
                    send(messageText.getText().toString().trim());
                    messageText.setText("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getChat();
        handler.postDelayed(runnable, FIVE_SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    private void getChat() {
        post("messages_get_chat", null);
    }

    private void send(String text) {
        post("messages_send", text);
    }

    /**
     * messages_get_chat replaces the list; messages_send adds the message it answers with.
     */
    private void post(final String action, final String text) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") != 0) {
                                return;
                            }
                            if (text == null) {
                                messages.clear();
                                JSONArray results = jsonObject.getJSONArray("results");
                                for (int i = 0; i < results.length(); i++) {
                                    messages.add(parseMessage(results.getJSONObject(i)));
                                }
                            } else {
                                messages.add(parseMessage(jsonObject.getJSONObject("result")));
                            }
                            messageAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (text != null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("chat_to", String.valueOf(idUser));
                if (text != null) {
                    params.put("message", text);
                }
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private Message parseMessage(JSONObject json) throws JSONException {
        Message message = new Message();
        message.setId(json.getInt("id"));
        message.setChat_to(idUser);
        message.setSender(json.getString("sender"));
        message.setMessage(json.getString("message"));
        message.setDate(json.getString("date"));
        return message;
    }
}
