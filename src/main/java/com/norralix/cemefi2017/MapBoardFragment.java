/*
 * Fetches the user's boards with board_get_list each time the fragment resumes. A successful reply
 * replaces the whole board table and the list is then rebuilt from that table. A network error
 * rebuilds the list from whatever rows are already stored. Every rebuild adds up the boards' news
 * counts, writes the total to preferences and puts it on the static board counter of
 * MapNorralixActivity. The options menu is emptied while this fragment is shown.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.adapter.BoardAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.BoardsDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Board;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The boards open to the user (board_get_list), kept in the board table and shown from it when
 * the backend can't be reached. Their unread counts add up to the drawer's board counter. A tap
 * opens the board.
 */
public class MapBoardFragment extends Fragment {

    /**
     * Backing list of boardAdapter, refilled in place by showBoards; the click listener indexes it
     * by position.
     */
    private ArrayList<Board> boards = new ArrayList<>();
    private BoardAdapter boardAdapter;
    private BoardsDAOImplem boardsDAOImplem;
    private EventDatabase eventDatabase;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed so that onPrepareOptionsMenu is called and can clear the host's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_board, container, false);
        // The DAO and the database are created together with the view and shared by both request
        // callbacks.
        boardsDAOImplem = new DAOFactory().createBoardsDAOImplem();
        eventDatabase = new EventDatabase(getActivity());

        ListView listView = (ListView) view.findViewById(R.id.listMapBoard);
        boardAdapter = new BoardAdapter(getActivity(), boards, R.layout.item_listview_boards);
        listView.setAdapter(boardAdapter);
        listView.setEmptyView(view.findViewById(R.id.no_boards));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), MessageBoardActivity.class);
                intent.putExtra("board", boards.get(position));
                startActivity(intent);
            }
        });

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 12);
        accesPage.addInteraction();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume updates the unread counts after the user returns from a
        // board.
        getBoards();
    }

    private void getBoards() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseJSONgetBoards(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The reply can arrive after the fragment is detached; getActivity is then
                        // null, so nothing is shown.
                        if (getActivity() == null) {
                            return;
                        }
                        showBoards();
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "board_get_list");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getActivity())));
                params.put("token", PreferencesNorralix.getToken(getActivity()));
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetBoards(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A non-zero error leaves both the table and the list untouched and shows no message.
        if (jsonObject.getInt("error") == 0 && getActivity() != null) {
            // Every stored board is deleted first, so the table holds only the latest list.
            boardsDAOImplem.delete(eventDatabase);
            JSONArray results = jsonObject.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject json = results.getJSONObject(i);
                Board board = new Board();
                board.setId(json.getInt("id"));
                board.setName(json.getString("name"));
                board.setColor(json.getString("color"));
                board.setPrivateBoard(json.getInt("private"));
                board.setDesc(json.getString("desc"));
                board.setDisabled(json.getInt("disabled"));
                // The server's "news" value is stored through setReaded, and showBoards sums it as
                // the unread count.
                board.setReaded(json.getInt("news"));
                boardsDAOImplem.insert(board, eventDatabase);
            }
            showBoards();
        }
    }

    /**
     * Shows the stored boards and sets the unread counters from them.
     */
    private void showBoards() {
        boards.clear();
        boards.addAll(boardsDAOImplem.select(eventDatabase));
        boardAdapter.notifyDataSetChanged();
        // For example, boards with 2, 0 and 3 news give 5. A total of 0 leaves the counter text
        // empty instead of showing "0".
        int news = 0;
        for (Board board : boards) {
            news += board.getReaded();
        }
        PreferencesNorralix.setBoardsNoRead(getActivity(), news);
        // The counter is a static TextView on MapNorralixActivity, so that view must already be
        // set before this runs.
        MapNorralixActivity.textViewBoard.setText(news > 0 ? String.valueOf(news) : "");
    }
}
