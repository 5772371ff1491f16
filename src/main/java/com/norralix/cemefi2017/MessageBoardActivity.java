/*
 * Shows one board's threaded messages and lets the user like, reply to or post through BoardsAPI.
 * Each answer reaches one IResult callback keyed by request type, which works on the messages list
 * the adapter also reads. The adapter owns the row clicks and reports profile, like and reply taps
 * back here. A reply tap only sets replyOf, and the next send uses it as the parent. The first
 * fetch is issued last in onCreate.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norralix.cemefi2017.adapter.BoardMessageAdapter;
import com.norralix.cemefi2017.api.BoardsAPI;
import com.norralix.cemefi2017.api.IResult;
import com.norralix.cemefi2017.model.Board;
import com.norralix.cemefi2017.model.MessageBoard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A board's messages with their replies (board_get_messages). The user likes a message, answers
 * one, or posts a new one; a board with disabled 1 is read-only. A tap on an avatar opens that
 * attendee's profile, and the menu opens who may read the board.
 */
public class MessageBoardActivity extends AppCompatActivity {

    /**
     * Read from the board extra. Its id goes with every request, and its disabled flag is passed
     * to the adapter and controls the post bar.
     */
    private Board board;
    private ArrayList<MessageBoard> messages = new ArrayList<>();
    private BoardMessageAdapter boardMessageAdapter;
    private EditText text;
    private BoardsAPI boardsAPI;
    /**
     * The message being answered, or null for a new message.
     */
    private MessageBoard replyOf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);
        board = (Board) getIntent().getSerializableExtra("board");
        setTitle(board.getName());

        // board_get_messages replaces the list, board_like_message updates the liked message, and
        // board_add_message is followed by the list again, where the new message stands with its
        // message or as a reply.
        boardsAPI = new BoardsAPI(new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("error") != 0) {
                    // A non-zero error shows the server's error_name text and stops, leaving the
                    // list as it was.
                    Toast.makeText(getApplicationContext(), jsonObject.getString("error_name"), Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (requestType) {
                    case "board_get_messages":
                        messages.clear();
                        JSONArray results = jsonObject.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            MessageBoard messageBoard = parseMessage(results.getJSONObject(i));
                            // Replies are parsed with the same fields as their parent and appended
                            // to the list getBoardsReply returns, so each parent carries its own
                            // thread.
                            JSONArray replies = results.getJSONObject(i).getJSONArray("replies");
                            for (int j = 0; j < replies.length(); j++) {
                                messageBoard.getBoardsReply().add(parseMessage(replies.getJSONObject(j)));
                            }
                            messages.add(messageBoard);
                        }
                        boardMessageAdapter.notifyDataSetChanged();
                        break;
                    case "board_like_message":
                        JSONObject result = jsonObject.getJSONObject("result");
                        for (MessageBoard messageBoard : messages) {
                            // Copied so that adding the parent for the search does not put it into
                            // its own replies. A like can target either a top message or a reply.
                            ArrayList<MessageBoard> withReplies = new ArrayList<>(messageBoard.getBoardsReply());
                            withReplies.add(messageBoard);
                            for (MessageBoard liked : withReplies) {
                                // Every message with the returned id takes the new count and liked
                                // value; the loop does not stop at the first match.
                                if (liked.getId() == result.getInt("id")) {
                                    liked.setTimes_liked(result.getInt("times_liked"));
                                    liked.setLiked(result.getInt("liked"));
                                }
                            }
                        }
                        boardMessageAdapter.notifyDataSetChanged();
                        break;
                    case "board_add_message":
                        boardsAPI.getMessages(board.getId());
                        break;
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Every failed request, whatever its type, shows the no-internet toast.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }, this);

        boardMessageAdapter = new BoardMessageAdapter(this, board.getDisabled(), messages, R.layout.item_listview_message_board,
                new BoardMessageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MessageBoard messageBoard) {
                        Intent intent = new Intent(MessageBoardActivity.this, DetailAttendeeActivity.class);
                        // Opens the author's profile by the message's user id.
                        intent.putExtra("idAttendee", messageBoard.getUser());
                        startActivity(intent);
                    }

                    @Override
                    public void likeMessage(MessageBoard messageBoard) {
                        boardsAPI.likeMessage(messageBoard.getId());
                    }

                    @Override
                    public void replyMessage(MessageBoard messageBoard) {
                        // Only marks the target; nothing is sent until the send button is pressed.
                        replyOf = messageBoard;
                        text.setHint(getResources().getString(R.string.reply));
                        text.requestFocus();
                    }
                });
        ((ListView) findViewById(R.id.listMessagesBoard)).setAdapter(boardMessageAdapter);

        text = (EditText) findViewById(R.id.textBoard);
        // Disabled 1 hides the post bar; any other value shows it.
        findViewById(R.id.layoutPostBoard).setVisibility(board.getDisabled() == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.sendBoard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!text.getText().toString().trim().equals("")) {
                    // A parent id of 0 posts a new top message; otherwise the text answers
                    // replyOf. For example, replying to message 42 sends 42 as the parent.
                    boardsAPI.addMessage(board.getId(), text.getText().toString().trim(), replyOf == null ? 0 : replyOf.getId());
                    text.setText("");
                    // Hint and replyOf are reset after each send, so the next message starts as a
                    // new post.
                    text.setHint(getResources().getString(R.string.write_message));
                    replyOf = null;
                }
            }
        });
        // Issued after the adapter and text field are set up, because the callback refreshes
        // boardMessageAdapter.
        boardsAPI.getMessages(board.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.board_detail) {
            Intent intent = new Intent(this, DetailBoardActivity.class);
            intent.putExtra("board", board);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private MessageBoard parseMessage(JSONObject json) throws JSONException {
        MessageBoard messageBoard = new MessageBoard();
        messageBoard.setId(json.getInt("id"));
        // id_board comes from the open board, not from the JSON.
        messageBoard.setId_board(board.getId());
        messageBoard.setUser(json.getInt("user"));
        messageBoard.setMessage(json.getString("message"));
        messageBoard.setDate(json.getString("date"));
        messageBoard.setTimes_liked(json.getInt("times_liked"));
        messageBoard.setLiked(json.getInt("liked"));
        return messageBoard;
    }
}
