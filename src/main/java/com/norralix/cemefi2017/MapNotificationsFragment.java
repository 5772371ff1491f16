/*
 * Shows an event's notification feed from the server, with SQLite as an offline cache, and lets
 * organizers post to it. onActivityCreated sets up the views and the attendee record, then
 * getNotifications loads the full list. Each item is stored by an addNotisTask and prepended. When
 * the last one lands, the adapter refreshes and setNotisReaded reports the head id. A Handler then
 * polls getNewNotifications every seconds_handler ms and adds only unseen ids, while onPause and
 * onResume stop and restart it. notificationArrayList is shared by the adapter, the tasks and the
 * request builders.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.cemefi2017.CustomView.SimpleDividerItemDecoration;
import com.norralix.cemefi2017.adapter.NotificationsAdapter;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.NotisDAOImplem;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Notification;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapNotificationsFragment extends Fragment {

    /**
     * Used for every SQLite read, insert and delete of notifications, always together with
     * eventDatabase.
     */
    private NotisDAOImplem notisDAOImplem;
    private EventDatabase eventDatabase;
    /**
     * The adapter reads this same instance, so edits show only after a notifyDataSetChanged call.
     */
    private ArrayList<Notification> notificationArrayList;

    private LinearLayout layoutMessage;
    private RecyclerView.LayoutManager layoutManager;
    private NotificationsAdapter notificationsAdapter;
    private EditText message;
    private ImageButton sendMessage;
    private SpinKitView spinSend;
    /**
     * Loading spinner for the list; it is hidden once the first fetch succeeds, fails or cannot be
     * parsed.
     */
    private SpinKitView no_notis;

    private RecyclerView recyclerView;

    /**
     * Loaded from SQLite by the id saved in preferences; its organizer flag decides whether the
     * compose bar is shown.
     */
    private Attendee currentAttendee;

    //shared preferences
    private String tokenShared;
    private int id_event;

    private DAOFactory daoFactory;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Set only by getNotifications' success listener; run() reposts itself, so a single post keeps
     * polling going until it is removed.
     */
    private Runnable runnable;
    private int seconds_handler = 10000; // every 10 seconds for refresh

    // id of the last notification loaded; the list is refreshed once it has been inserted
    private int last_id_noti;


    /**
     * setHasOptionsMenu(true) makes the framework call onPrepareOptionsMenu here, where the menu
     * is emptied so the host activity's items do not show on this screen.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }


    /**
     * Only inflates the layout; the views are looked up later in onActivityCreated, once this
     * layout is attached to the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_map_notifications, container, false);
        return root;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //sqlite
        eventDatabase = new EventDatabase(getActivity());
        daoFactory = new DAOFactory();
        notisDAOImplem = daoFactory.createNotisDAOImplem();

        // Integer.parseInt throws if the stored id is not numeric, and the attendee row must exist
        // because its organizer flag is read below.
        currentAttendee = new DAOFactory().createAttendeeDAO().selectAttendee(new EventDatabase(getActivity()), Integer.parseInt(PreferencesNorralix.getId(getActivity())));

        // Views are found through the activity rather than root, so they must be in the activity's
        // hierarchy at this point.
        layoutMessage = (LinearLayout) getActivity().findViewById(R.id.layout_send_notification);
        message = (EditText) getActivity().findViewById(R.id.message_notification);
        sendMessage = (ImageButton) getActivity().findViewById(R.id.sendNotification);
        spinSend = (SpinKitView) getActivity().findViewById(R.id.spin_send_notification);


        //shared preferences
        tokenShared = PreferencesNorralix.getToken(getActivity());
        id_event = PreferencesNorralix.getIdEvent(getActivity());

        no_notis = (SpinKitView) getActivity().findViewById(R.id.spin_kit_notifications);
        notificationArrayList = new ArrayList<>();

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_notifications);
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter receives the same list instance that the tasks and parsers edit; item clicks
        // do nothing.
        notificationsAdapter = new NotificationsAdapter(getActivity(), notificationArrayList, new NotificationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Notification notification) {

            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notificationsAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));


        // check if is organizer
        if (currentAttendee.getIsOrganizer() == 0){
            layoutMessage.setVisibility(View.GONE);
        }else{
            layoutMessage.setVisibility(View.VISIBLE);

        }


        // on click send new notification
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is ignored. Otherwise the send button is swapped for a
                // spinner until sendNotification's response or error listener swaps it back, which
                // blocks repeat taps in the meantime.
                if (!message.getText().toString().trim().equals("")){
                    sendMessage.setVisibility(View.GONE);
                    spinSend.setVisibility(View.VISIBLE);
                    sendNotification();
                }
            }
        });


        // reset the unread notifications count
        PreferencesNorralix.setNotisNoRead(getActivity(), 0);

        // If the overall unread total is also zero, the drawer icon loses its badge and the count
        // text is blanked; otherwise the badged icon stays.
        if (PreferencesNorralix.getTotalNoRead(getActivity()) == 0){
            MapNorralixActivity.toggle.setHomeAsUpIndicator(R.mipmap.ic_menu_drawer);
            MapNorralixActivity.textViewNotis.setText("");
        }else{
            MapNorralixActivity.toggle.setHomeAsUpIndicator(R.mipmap.ic_menu_drawer_noti);

        }


        // First full load; polling is started only from its success path.
        getNotifications();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the runnable ends the loop, because run() reposts itself only when it executes.
        if (handler != null){
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls again once the first load has set the runnable.
        if (runnable != null) {
            // Waits a full interval before the first poll after returning to the screen.
            handler.postDelayed(runnable, seconds_handler);
        }
    }

    // ******************************* get notifications ******************************************

    private void getNotifications() {

        // Volley sends getParams as a form POST and delivers both listeners on the main thread, so
        // the list and the views can be changed directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://eventapp.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The server response replaces both the SQLite cache (once it reads
                            // as a list) and the in-memory list.
                            notificationArrayList.clear();
                            // If parsing throws, the list stays cleared and no poll is scheduled;
                            // the spinner is still hidden in the catch block.
                            parseJSONgetNotifications(response);
                            no_notis.setVisibility(View.GONE);

                            // The runnable reposts itself every seconds_handler ms. It is kept in
                            // a field so onPause can remove it and onResume post it again; it
                            // starts now only while the screen is shown.
                            runnable = new Runnable() {
                                public void run() {

                                    getNewNotifications();
                                    handler.postDelayed(this, seconds_handler);
                                }
                            };
                            // isResumed is false if the response arrives after onPause; in that
                            // case onResume posts the stored runnable instead.
                            if (isResumed()) {
                                handler.postDelayed(runnable, seconds_handler);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            no_notis.setVisibility(View.GONE);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The user may have left the screen before the error arrived.
                        if (!isAdded()) {
                            return;
                        }

                        // Offline fallback: the list is refilled from the SQLite cache.
                        notificationArrayList.clear();
                        notificationArrayList.addAll(notisDAOImplem.select(eventDatabase));
                        // Reversed to match the server path, which builds the list by prepending
                        // each item.
                        Collections.reverse(notificationArrayList);
                        notificationsAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        no_notis.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "meetmap_get_notifications");
                params.put("event", String.valueOf(id_event));
                params.put("token", tokenShared);
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Reads the envelope fields error, total and results. last_id_noti is the id of
     * results[total-1]. AsyncTask.execute runs tasks one at a time in submission order and each
     * task prepends, so that entry ends up at index 0. For ids 5, 7, 9 and total 3, last_id_noti
     * is 9 and the list becomes [9, 7, 5]. The refresh fires when the task for 9 posts. With empty
     * results, last_id_noti keeps its earlier value.
     */
    private void parseJSONgetNotifications(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String errorName = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");

        if (jsonObject.getJSONArray("results").length() > 0){
            last_id_noti = jsonObject.getJSONArray("results").getJSONObject(total-1).getInt("id");
        }

        if (error == 0) {

            JSONArray msg = jsonObject.getJSONArray("results");
            // The cache is wiped only after an error-free response, so a failed load keeps the
            // earlier rows for the offline path.
            notisDAOImplem.delete(eventDatabase);

            // The loop is bounded by total rather than by the results length, so the two must
            // agree or getJSONObject throws.
            for (int i = 0; i < total; i++) {
                JSONObject jsonMessage = msg.getJSONObject(i);

                Notification notification = new Notification();

                int id = jsonMessage.getInt("id");
                int user = jsonMessage.getInt("user");
                String message = jsonMessage.getString("message");
                String date = jsonMessage.getString("date");

                notification.setId(id);
                notification.setUser(user);
                notification.setMessage(message);
                notification.setDate(date);

                // The insert runs off the main thread; the list is changed only in onPostExecute,
                // back on the main thread.
                new addNotisTask().execute(notification);

            }

        }
    }



    /**
     * Stores one notification in SQLite in the background, then prepends it on the main thread.
     * The adapter is refreshed only for the item whose id matches last_id_noti, so a full load
     * causes one redraw and one read report.
     */
    private class addNotisTask extends AsyncTask<Notification, String, Notification> {

        @Override
        protected Notification doInBackground(Notification... params) {

            notisDAOImplem.insert(params[0], eventDatabase);

            return params[0];
        }

        @Override
        protected void onPostExecute(Notification s) {
            super.onPostExecute(s);

            notificationArrayList.add(0, s);

            if (s.getId() == last_id_noti){
                notificationsAdapter.notifyDataSetChanged();
                setNotisReaded();
            }

        }
    }


    //************************* get new notifications and set all notis readed *********************************

    private void getNewNotifications() {

        // Poll request. Errors are ignored, so the next tick simply tries again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://eventapp.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            parseJSONgetNewNotifications(response);
                            // Reported after each parsed poll even when nothing new arrived; the
                            // id sent is whatever is at the head of the list when the body is
                            // built.
                            setNotisReaded();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "notification_get_news");
                params.put("event", String.valueOf(id_event));
                params.put("token", tokenShared);
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Uses the same envelope as the full load but deletes nothing. Each result whose id is not
     * already in the list is stored and prepended by addNewNotisTask. For a list [9, 7, 5] and
     * results 7, 9, 11, only 11 is queued, and the list becomes [11, 9, 7, 5].
     */
    private void parseJSONgetNewNotifications(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);


        int error = jsonObject.getInt("error");
        String errorName = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");

        Log.d("iiiiiiiiiiiiiiiiiiiiii", "" + response);


        if (error == 0) {

            JSONArray msg = jsonObject.getJSONArray("results");

            for (int i = 0; i < total; i++) {
                JSONObject jsonMessage = msg.getJSONObject(i);

                boolean exist = false;

                Notification notification = new Notification();

                int id = jsonMessage.getInt("id");
                int user = jsonMessage.getInt("user");
                String message = jsonMessage.getString("message");
                String date = jsonMessage.getString("date");

                notification.setId(id);
                notification.setUser(user);
                notification.setMessage(message);
                notification.setDate(date);


                // Linear match by id; the scan does not stop at the first hit, so each result
                // costs one pass over the list.
                for (Notification noti : notificationArrayList){

                    if (notification.getId() == noti.getId()){
                        exist = true;
                    }
                }

                if (!exist){
                    new addNewNotisTask().execute(notification);
                }

            }

        }
    }



    /**
     * Same store-then-prepend as addNotisTask, but it refreshes the adapter after every item, with
     * no last-id check.
     */
    private class addNewNotisTask extends AsyncTask<Notification, String, Notification> {

        @Override
        protected Notification doInBackground(Notification... params) {

            notisDAOImplem.insert(params[0], eventDatabase);

            return params[0];
        }

        @Override
        protected void onPostExecute(Notification s) {
            super.onPostExecute(s);

            notificationArrayList.add(0, s);
            notificationsAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Tells the server the last notification seen, taking the id at index 0, where prepending
     * keeps the item added last. The response and errors are ignored.
     */
    private void setNotisReaded() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://eventapp.example/api/index.php",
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "notification_set_readed");
                params.put("event", String.valueOf(id_event));
                params.put("token", tokenShared);

                // With an empty list this parameter is left out, and only action, event and token
                // are sent. Volley calls getParams when it builds the body, so the head id is read
                // then, not when the request is created.
                if (notificationArrayList.size() > 0){
                    params.put("last_notification", String.valueOf(notificationArrayList.get(0).getId()));
                }

                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }


    // *************************** send new notification **************************************

    private void sendNotification() {

        // getParams reads the EditText when the body is built, so the text is cleared only in the
        // success listener, after the request has been sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://eventapp.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            parseJSONsendNotification(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The compose bar is reset even when the response could not be parsed; the
                        // error listener keeps the text so it can be sent again.
                        message.setText("");
                        sendMessage.setVisibility(View.VISIBLE);
                        spinSend.setVisibility(View.GONE);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same guard as the load error listener, since getActivity and
                        // getResources need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        sendMessage.setVisibility(View.VISIBLE);
                        spinSend.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "notification_add");
                params.put("event", String.valueOf(id_event));
                params.put("message", message.getText().toString());
                params.put("token", tokenShared);
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * The result field holds the created notification as a JSON string, so it is parsed a second
     * time. On success the notification is prepended and shown at once, and setNotisReaded then
     * reports its id. Otherwise the server's error_name is shown in a toast.
     */
    private void parseJSONsendNotification(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String errorName = jsonObject.getString("error_name");
        String msg = jsonObject.getString("result");


        if (error == 0) {

            JSONObject jsonMessage = new JSONObject(msg);

            Notification notification = new Notification();

            int id = jsonMessage.getInt("id");
            int user = jsonMessage.getInt("user");
            String message = jsonMessage.getString("message");
            String date = jsonMessage.getString("date");

            notification.setId(id);
            notification.setUser(user);
            notification.setMessage(message);
            notification.setDate(date);


            notificationArrayList.add(0, notification);
            notificationsAdapter.notifyDataSetChanged();

            setNotisReaded();

        } else {
            Toast.makeText(getActivity(), ""+errorName, Toast.LENGTH_SHORT).show();

        }
    }

}
