/*
 * Opens with empty attendee and role lists bound to their adapters, then posts board_get_detail
 * for the board in the intent. A reply with error 0 carries ids only. Attendee ids are resolved
 * one by one from the local attendee table and role ids against the local roles table. Both lists
 * are filled in place, and the adapters are told once both are done. A nonzero error leaves the
 * lists empty without a message, and a failed request shows the no-connection message.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.adapter.DetailBoardAttendeesAdapter;
import com.norralix.cemefi2017.adapter.DetailBoardRolesAdapter;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Board;
import com.norralix.cemefi2017.model.Roles;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who may read a board (board_get_detail): its attendees (a tap opens the profile) and its roles.
 */
public class DetailBoardActivity extends AppCompatActivity {

    /**
     * These are the same list objects the adapters hold, so filling them and notifying is enough
     * to show the data.
     */
    private ArrayList<Attendee> attendees = new ArrayList<>();
    private ArrayList<Roles> roles = new ArrayList<>();
    private RecyclerView recyclerAttendees, recyclerRoles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_board);
        // The board extra supplies the title and the id sent in the request.
        final Board board = (Board) getIntent().getSerializableExtra("board");
        setTitle(board.getName());

        recyclerAttendees = (RecyclerView) findViewById(R.id.detailBoardAttendees);
        recyclerAttendees.setLayoutManager(new LinearLayoutManager(this));
        recyclerAttendees.setAdapter(new DetailBoardAttendeesAdapter(this, attendees, new DetailBoardAttendeesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Attendee attendee) {
                Intent intent = new Intent(DetailBoardActivity.this, DetailAttendeeActivity.class);
                // The profile screen pages through all the board's attendees, starting at the
                // tapped one's position found by indexOf.
                intent.putExtra("listaAttendees", attendees);
                intent.putExtra("indexAttendee", attendees.indexOf(attendee));
                startActivity(intent);
            }
        }));
        recyclerRoles = (RecyclerView) findViewById(R.id.detailBoardRoles);
        recyclerRoles.setLayoutManager(new LinearLayoutManager(this));
        recyclerRoles.setAdapter(new DetailBoardRolesAdapter(this, roles));

        // The reply is handled on success; a JSONException is only logged, and whatever was added
        // before it stays.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseJSONgetDetail(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "board_get_detail");
                // The event id and token come from saved preferences at the moment Volley asks for
                // the parameters.
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("board", String.valueOf(board.getId()));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetDetail(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A nonzero error returns silently, leaving both lists empty.
        if (jsonObject.getInt("error") != 0) {
            return;
        }
        JSONObject result = jsonObject.getJSONObject("result");
        DAOFactory daoFactory = new DAOFactory();
        EventDatabase eventDatabase = new EventDatabase(this);
        JSONArray idAttendees = result.getJSONArray("attendees");
        for (int i = 0; i < idAttendees.length(); i++) {
            // Each id is looked up in the local table in the order received; a result whose id
            // reads 0 is left out.
            Attendee attendee = daoFactory.createAttendeeDAO().selectAttendee(eventDatabase, idAttendees.getInt(i));
            if (attendee.getId() != 0) {
                attendees.add(attendee);
            }
        }
        JSONArray idRoles = result.getJSONArray("roles");
        // Roles come out in table order, not reply order: ids [3, 1] over a table holding 1, 2, 3
        // give 1 then 3. A role listed twice in the reply is added twice.
        for (Roles role : daoFactory.createRolesDAO().select(eventDatabase)) {
            for (int i = 0; i < idRoles.length(); i++) {
                if (idRoles.getInt(i) == role.getId()) {
                    roles.add(role);
                }
            }
        }
        // Both adapters are notified only after both lists are complete.
        recyclerAttendees.getAdapter().notifyDataSetChanged();
        recyclerRoles.getAdapter().notifyDataSetChanged();
    }
}
