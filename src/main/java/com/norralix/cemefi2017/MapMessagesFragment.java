/*
 * Shows the signed-in user's chat list, drawing it from a local chat table that a backend feed
 * keeps refilling. onActivityCreated binds the views, shows any cached chats at once and asks the
 * server for a fresh list. Each reply replaces the local table and resets the activity's shared
 * unread counters, then loadChats rebuilds the list from that table. While the fragment is resumed
 * a handler repeats the request every five seconds, and onPause cancels it. Tapping a row clears
 * its unread count and opens the conversation screen.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.cemefi2017.adapter.ChatAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.AttendeeChatsDAOImplem;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Message;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapMessagesFragment extends Fragment {

    private String tokenShared;
    private LinearLayout noMessages;
    /**
     * Every request in this fragment posts here, and an action parameter picks the operation.
     */
    private String REGISTER_URL = "https://api.example/api/index.php";
    private int idChatTo, idChatToAttendee, EVENT_INT, newsChatAttendee,totalNews;
    private EventDatabase eventDatabase;
    private AttendeeChatsDAOImplem attendeeChatsDAOImplem;
    private DAOFactory daoFactory;
    private AttendeeDAOImplem attendeeDAO;
    private SpinKitView spinKitView;
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Polling interval in milliseconds, used both for the first refresh after resume and for each
     * repeat.
     */
    private int FIVE_SECONDS = 5000;
    private boolean firstMessage = true;
    private Attendee attendee;
    private LinearLayout noInternetLayout;

    /**
     * attChats backs chatAdapter, so loadChats refills this same list in place rather than
     * replacing it.
     */
    public static ArrayList<Attendee> attChats;
    public static ArrayList<Message> attMessages;
    private ListView listviewMessage;
    public static ChatAdapter chatAdapter;

    @Override
    public void onAttach(Activity Activity) {
        super.onAttach(Activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_messages, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        noInternetLayout = (LinearLayout)getActivity().findViewById(R.id.no_internet_messages);
        noInternetLayout.setVisibility(View.GONE);

        tokenShared = getActivity().getSharedPreferences("HMPrefs",
                Context.MODE_PRIVATE).getString("token", "");
        EVENT_INT = PreferencesNorralix.getIdEvent(getActivity());

        noMessages = (LinearLayout) getActivity().findViewById(R.id.no_messages);
        noMessages.setVisibility(View.GONE);

        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();
        attendeeChatsDAOImplem = daoFactory.createAttendeeChatsDAOImplem();
        eventDatabase = new EventDatabase(getActivity());

        attChats = new ArrayList<>();
        attMessages = new ArrayList<>();

        listviewMessage = (ListView)getActivity().findViewById(R.id.listMapMessage);

        spinKitView = (SpinKitView) getActivity().findViewById(R.id.spin_kit_messages);

        chatAdapter = new ChatAdapter(getActivity(), attChats, R.layout.item_listview_chats);
        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 11);
                Attendee attendee = (Attendee)parent.getItemAtPosition(position);

                idChatTo = attendee.getId();
                String name = attendee.getName();

                accesPage.addInteractionContent(attendee.getId());
                // The activity's badge and total drop by this row's unread count before it is
                // zeroed: a badge of 7 and a row with 3 unread leaves 4.
                MapNorralixActivity.unreadMessages.setCount(MapNorralixActivity.unreadMessages.getCount() - attendee.getNoRead()); //Menos el numero total de messajes de ese usuario
                MapNorralixActivity.totalMesages -= attendee.getNoRead();
                // Counted once: the row's unread messages are read now.
                attendee.setNoRead(0);
                // Keeps the total from going negative when it lags behind the row counts.
                if (MapNorralixActivity.totalMesages < 0)
                    MapNorralixActivity.totalMesages = 0;

                // Marks the chat read in the local table too, so a reload before the next poll
                // does not bring the old count back.
                attendeeChatsDAOImplem.setReaded(eventDatabase, idChatTo);
                Intent intMessage = new Intent(getActivity(), MessageActivity.class);
                Bundle data = new Bundle();
                data.putInt("idUser", idChatTo);
                data.putString("name", name);
                data.putString("urlImage", attendee.getImg());
                data.putSerializable("attendee", attendee);
                intMessage.putExtras(data);
                startActivity(intMessage);
            }
        });



        // With cached chats, the list shows at once and the spinner goes, while the network
        // refresh below still runs.
        if (attendeeChatsDAOImplem.select(eventDatabase).size() > 0){
            spinKitView.setVisibility(View.GONE);
            loadChats();
        }

        getAttendeesChats();

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 10);
        accesPage.addInteraction();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending poll posted in onResume, so no request runs while the fragment is
        // off screen.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref = getActivity().getSharedPreferences("HMPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("message", "");
        editor.apply();

        // The runnable is kept in a field so onPause can cancel it, and because run posts itself
        // again, one refresh follows every five seconds until then.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                getAttendeesChats();
                handler.postDelayed(this, FIVE_SECONDS);
            }
        }, FIVE_SECONDS);
    }


    //Obtiene el listo de chats de NorraLix
    private void getAttendeesChats() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Any reply that reaches the server hides the offline banner, even one
                        // whose body then fails to parse.
                        noInternetLayout.setVisibility(View.GONE);
                        try {
                            parseJSONgetAttendeesChats(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure skips loadChats, so only the spinner is cleared and
                            // the list keeps its previous rows.
                            spinKitView.setVisibility(View.GONE);
                        }
                        chatAdapter.notifyDataSetChanged();

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The user may have left the screen before the error arrived.
                        if (!isAdded()) {
                            return;
                        }

                        spinKitView.setVisibility(View.GONE);
                        noMessages.setVisibility(View.GONE);
                        // The cache decides the offline display: an empty table shows the full
                        // offline layout, otherwise the cached list stays and a short toast is
                        // shown instead.
                        if (attendeeChatsDAOImplem.select(eventDatabase).size() == 0){
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            noInternetLayout.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // The request carries the action name, the stored session token and the current
                // event id.
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "messages_get_list");
                params.put("token", tokenShared);
                params.put("event", String.valueOf(EVENT_INT));

                return params;
            }

        };

        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetAttendeesChats(String response) throws JSONException {

        JSONObject json = new JSONObject(response);
        // An error of 0 means success, and the error name is read but never used.
        int error = json.getInt("error");
        json.getString("error_name");
        // The loop below uses total as its bound, so a results array shorter than total makes
        // getJSONObject throw into the caller's catch.
        int total = json.getInt("total");

        if (error == 0) {
            totalNews = 0;
            JSONArray norralix = json.getJSONArray("results");
            // The table is emptied before the rows are inserted again, so it mirrors only the
            // latest reply; a non-zero error leaves it as it was.
            attendeeChatsDAOImplem.delete(eventDatabase);

            for (int i = 0; i < total; i++) {

                JSONObject jsonNorralix = norralix.getJSONObject(i);

                newsChatAttendee = jsonNorralix.getInt("news");
                idChatToAttendee = jsonNorralix.getInt("chat_to");
                // The sum includes chats skipped below, so entries with 2 and 3 new messages give
                // a total of 5 even when only one attendee exists locally.
                totalNews += jsonNorralix.getInt("news");

                // An id of 0 marks an attendee missing from the local attendee table, and that
                // chat is not stored.
                if (attendeeDAO.selectAttendee(eventDatabase, idChatToAttendee).getId() != 0) {
                    Attendee attendee = attendeeDAO.selectAttendee(eventDatabase, idChatToAttendee);
                    attendee.setNoRead(newsChatAttendee);

                    attendeeChatsDAOImplem.insert(attendee, eventDatabase);



                }

            }
            // The drawer's counter and total follow the unread messages the backend counts.
            MapNorralixActivity.totalMesages = totalNews;
            MapNorralixActivity.unreadMessages.setCount(totalNews);
        }
        // Runs whatever the error code was, so the spinner always clears and the list redraws from
        // the table.
        spinKitView.setVisibility(View.GONE);
        loadChats();
    }

    /**
     * Rebuilds the list from the local chat table, attaches a new adapter and shows the
     * empty-state layout when no chats remain.
     */
    public void loadChats(){
        try {
            attChats.clear();
            attChats.addAll(attendeeChatsDAOImplem.select(eventDatabase));
            chatAdapter = new ChatAdapter(getActivity(), attChats, R.layout.item_listview_chats);
            listviewMessage.setAdapter(chatAdapter);
            if (attChats.size() == 0){
                noMessages.setVisibility(View.VISIBLE);
            }
            else if (attChats.size() > 0){
                noMessages.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }


}
