/*
 * Keeps a one-to-one chat current through MessagesAPI. Fetching and sending are both asynchronous:
 * each answer reaches one IResult callback by request type. That callback rewrites the messages
 * list the adapter shares and then refreshes the adapter. Polling lives between onResume and
 * onPause, where a Handler reruns the fetch.
 */
package com.norralix.cemefi2017;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norralix.cemefi2017.adapter.MessageAdapter;
import com.norralix.cemefi2017.api.IResult;
import com.norralix.cemefi2017.api.MessagesAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conversation with one attendee (extras idUser, name, urlImage, attendee), oldest first. The
 * user sends messages (blank text is not sent) and new ones are asked for every 5 s while shown.
 */
public class MessageActivity extends AppCompatActivity {

    private static final int FIVE_SECONDS = 5000;
    /**
     * The other attendee's id from the idUser extra, or 0 if the extra is missing; every fetch and
     * send uses it.
     */
    private int idUser;
    private MessagesAPI messagesAPI;
    private ArrayList<Message> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private EditText messageText;
    private Handler handler = new Handler();
    /**
     * Fetches the chat and then reposts itself, so a single post in onResume keeps the poll going
     * until onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            messagesAPI.getChat(idUser);
            handler.postDelayed(this, FIVE_SECONDS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        idUser = getIntent().getIntExtra("idUser", 0);
        setTitle(getIntent().getStringExtra("name"));

        // messages_get_chat replaces the list; messages_send adds the message it answers with.
        messagesAPI = new MessagesAPI(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                // Any answer whose error field is not 0 is dropped without telling the user.
                if (jsonObject.getInt("error") != 0) {
                    return;
                }
                switch (requestType) {
                    case "messages_get_chat":
                        // The list takes the order of results in the answer.
                        messages.clear();
                        JSONArray results = jsonObject.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            messages.add(parseMessage(results.getJSONObject(i)));
                        }
                        break;
                    case "messages_send":
                        messages.add(parseMessage(jsonObject.getJSONObject("result")));
                        break;
                }
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Only failed sends are reported; a failed poll stays silent and is retried on the
                // next tick.
                if (requestType.equals("messages_send")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        }, this);
        // The adapter shares the messages list, so the callback's changes show after
        // notifyDataSetChanged. It also gets the user's own id from preferences.
        messageAdapter = new MessageAdapter(this, messages, PreferencesNorralix.getId(this));
        ((ListView) findViewById(R.id.listMessages)).setAdapter(messageAdapter);
        messageText = (EditText) findViewById(R.id.messageText);
        findViewById(R.id.sendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is not sent; the field is cleared at once,
                // before the server answers.
                if (!messageText.getText().toString().trim().equals("")) {
                    messagesAPI.sendMessage(idUser, messageText.getText().toString().trim());
                    messageText.setText("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches at once on each resume; the runnable takes over five seconds later.
        messagesAPI.getChat(idUser);
        handler.postDelayed(runnable, FIVE_SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    private Message parseMessage(JSONObject json) throws JSONException {
        Message message = new Message();
        message.setId(json.getInt("id"));
        // chat_to is set to this conversation's idUser rather than read from the JSON.
        message.setChat_to(idUser);
        message.setSender(json.getString("sender"));
        message.setMessage(json.getString("message"));
        message.setDate(json.getString("date"));
        return message;
    }
}
