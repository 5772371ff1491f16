/*
 * Shows one list of events in a RecyclerView and, when a row is tapped, routes the user to the
 * next screen. The list arrives through the fragment arguments set by newInstance. A tap stores
 * the event id in preferences and sends the user to login if no token is saved. Otherwise, when
 * online, it asks the server through JoinedAPI whether the user joined the event, and
 * parseJsonIsJoined picks the screen from the reply. When offline, checkStatusOffline picks it
 * from the state saved by an earlier reply. Each screen change also finishes the host activity.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norralix.cemefi2017.CustomView.SimpleDividerItemDecoration;
import com.norralix.cemefi2017.adapter.EventsAdapter2;
import com.norralix.cemefi2017.api.IResult;
import com.norralix.cemefi2017.api.JoinedAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.MeetmapDAOImplem;
import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import primaveraspro2016.norralix.com.emptypage.EmptyPage;

public class EventsItemFragment extends Fragment {
    private RecyclerView recyclerView;
    private EventsAdapter2 eventsAdapter2;
    private RecyclerView.LayoutManager lManager;
    private ArrayList<Event> arrayList = new ArrayList<>();
    private DAOFactory daoFactory;
    private Intent intent;
    private EventDatabase eventDatabase;
    private MeetmapDAOImplem meetmapDAOImplem;
    private EmptyPage emptyPage;
    private String tokenShared;
    private IResult mResultCallback = null;
    private JoinedAPI joinedAPI;

    public EventsItemFragment() {
    }

    /**
     * Stores the list under the key "events", which onCreate reads back, so the fragment has to be
     * created here rather than through the empty constructor.
     */
    public static EventsItemFragment newInstance(ArrayList<Event> events) {
        EventsItemFragment fragment = new EventsItemFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("events", events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrayList = getArguments().getParcelableArrayList("events");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_events_item, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listEvents);
        lManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lManager);
        //Token
        tokenShared = PreferencesNorralix.getToken(getActivity());
        emptyPage =  (EmptyPage) rootView.findViewById(R.id.no_events);

        // An empty list shows the empty-page view instead of rows.
        if (arrayList.size() == 0){
            emptyPage.setVisibility(View.VISIBLE);
        }else{
            emptyPage.setVisibility(View.GONE);
        }

        // Must run before JoinedAPI is built, since the callback object is passed to its
        // constructor; in the other order the API would receive null.
        initVolleyCallback();
        joinedAPI = new JoinedAPI(mResultCallback, getActivity());

        eventsAdapter2 = new EventsAdapter2(getActivity(), arrayList, new EventsAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(Event item) {
                DAOFactory dao = new DAOFactory();
                PreferencesNorralix.setIdEvent(item.getId(), getActivity());
                // Id of the locally stored meetmap row for this event; offline routing happens
                // only when it equals the tapped event's id.
                int idDatabase = dao.createMeetmapDAO().selectMeetmapById(new EventDatabase(getActivity()), item.getId()).getId();

                // A row with id 0 does nothing beyond the id already saved to preferences above.
                if (item.getId() != 0) {
                    /* Cuando no tiene conexión */
                    if (!isNetworkAvailable()) {
                        if (PreferencesNorralix.getToken(getActivity()).equals("")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            if (idDatabase == item.getId()) {
                                checkStatusOffline();
                            }
                        }
                        // Shown in both offline branches, including right after the login screen
                        // has been started.
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        if (PreferencesNorralix.getToken(getActivity()).equals("")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            joinedAPI.isJoined(tokenShared, item.getId());
                        }
                    }
                }

            }
        });

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(eventsAdapter2);

        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) throws JSONException {
                // Only "is_joined" replies are parsed; any other request type just shows an error
                // toast.
                switch (requestType){
                    case "is_joined":
                        parseJsonIsJoined(response);
                        break;

                    default:
                        Toast.makeText(getActivity(), "error callback", Toast.LENGTH_SHORT).show();
                }
            }
            // Request errors are ignored, so a failed isJoined call leaves the user on this list.
            @Override
            public void notifyError(String requestType, VolleyError error) {

            }
        };
    }

    /**
     * Expects JSON with an integer "error", a string "error_name" and, when error is 0, an integer
     * "state"; a missing key throws JSONException, and a nonzero error changes nothing. Server
     * state 0 opens JoinActivity and saves state 3, state 1 opens SplashScreenMapActivity and
     * saves 1, and state 2 opens PendingActivity and saves 2. This lets checkStatusOffline repeat
     * the choice later without a connection.
     */
    public void parseJsonIsJoined(String response) throws JSONException {
        JSONObject mainObject = new JSONObject(response);
        int error = mainObject.getInt("error");
        // The value is not kept; the call only requires the key, because getString throws when it
        // is absent.
        mainObject.getString("error_name");
        if (error == 0){
            int state = mainObject.getInt("state");
            if (state == 0){
                intent = new Intent(getActivity(), JoinActivity.class);
                PreferencesNorralix.setState(3, getActivity());
            }else if (state == 1){
                intent = new Intent(getActivity(), SplashScreenMapActivity.class);
                PreferencesNorralix.setState(1, getActivity());
            }else if (state == 2){
                intent = new Intent(getActivity(), PendingActivity.class);
                PreferencesNorralix.setState(2, getActivity());
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getActivity().finish();
        }
    }

    //Método para comprobar si el usuario tiene conexión a internet o no
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    //Método para verificar el status de la SplashMap (VERSIÓN OFFLINE)
    public void checkStatusOffline(){
        // Saved states mirror parseJsonIsJoined, except that 1 opens MapNorralixActivity directly
        // instead of the splash screen; 2 opens PendingActivity and 3 opens JoinActivity.
        int prefStatus = PreferencesNorralix.getState(getActivity());
        if (prefStatus == 1){
            intent = new Intent(getActivity(), MapNorralixActivity.class);
        }else if (prefStatus == 2) {
            intent = new Intent(getActivity(), PendingActivity.class);
        }else if (prefStatus == 3){
            intent = new Intent(getActivity(), JoinActivity.class);
        }
        startActivity(intent);
        getActivity().finish();
    }

}
