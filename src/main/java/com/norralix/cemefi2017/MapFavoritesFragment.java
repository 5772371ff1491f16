/*
 * Shows the attendees flagged as favorites in the local event database and opens the detail screen
 * for a tapped one. onActivityCreated loads every attendee and keeps those whose favorite flag is
 * 1. It binds them to AttendeeAdapter and shows the empty page when none remain. onResume repeats
 * the filtering and the empty check, so favorites changed on other screens appear on return. The
 * favorites list and its adapter are public static, so other classes can reach them through the
 * class.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norralix.cemefi2017.adapter.AttendeeAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class MapFavoritesFragment extends Fragment {

    /**
     * Cleared and refilled in place after creation, never replaced there, because the adapter
     * holds this list object.
     */
    public static ArrayList<Attendee> myFavorites;
    AttendeeDAOImplem attendeeDAO;
    DAOFactory daoFactory;
    public static AttendeeAdapter attendeeAdapter;
    private ListView listViewFavorites;
    private EventDatabase eventDatabase;
    private ArrayList<Attendee> attendees;
    private LinearLayout noFavorites;
    private int indexAttendee;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Lets this fragment receive onPrepareOptionsMenu, which then empties the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This is were you can set whether your menu items are visible or hidden:
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_favorites, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();
        noFavorites = (LinearLayout) getActivity().findViewById(R.id.no_favorites);
        // Hidden first; the size check below decides its final state.
        noFavorites.setVisibility(View.GONE);
        //Obtenemos los attendees desde la base de datos
        eventDatabase = new EventDatabase(getActivity());
        attendees = attendeeDAO.select(eventDatabase);
        listViewFavorites = (ListView) getActivity().findViewById(R.id.listMapFavorites);
        myFavorites = new ArrayList<>();

        for (int i = 0; i < attendees.size(); i++) {
            // Only a flag of exactly 1 counts as a favorite.
            if (attendees.get(i).getFavorite() == 1) {
                myFavorites.add(attendees.get(i));
            }
        }
        attendeeAdapter = new AttendeeAdapter(getActivity(), myFavorites, R.layout.item_listview_attendee, getActivity());
        listViewFavorites.setAdapter(attendeeAdapter);
        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attendee attendee = (Attendee) parent.getItemAtPosition(position);
                int idUser = attendee.getId();

                // Position of the tapped attendee in myFavorites by id: with favorite ids 3 and 8
                // and a tap on 8 the index is 1; with duplicate ids the last match would win.
                for (int i = 0; i < myFavorites.size(); i++) {
                    if (myFavorites.get(i).getId() == idUser) {
                        indexAttendee = i;
                    }
                }

                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the whole favorites list plus the start index, sent
                // as a Serializable ArrayList.
                intent.putExtra("listaAttendees", myFavorites);
                intent.putExtra("indexAttendee", indexAttendee);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        attendeeAdapter.notifyDataSetChanged();

        if (myFavorites.size() == 0) {
            noFavorites.setVisibility(View.VISIBLE);
        } else {
            noFavorites.setVisibility(View.GONE);
        }

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(),16);
        accesPage.addInteraction();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onActivityCreated, so myFavorites and the adapter exist; the database is read
        // again rather than reusing the earlier list.
        myFavorites.clear();
        attendees = attendeeDAO.select(eventDatabase);
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).getFavorite() == 1) {
                myFavorites.add(attendees.get(i));
            }
        }

        attendeeAdapter.notifyDataSetChanged();

        // Rechecked on each resume, so when no favorites remain on return the empty page is shown.
        if (myFavorites.size() == 0) {
            noFavorites.setVisibility(View.VISIBLE);
        } else {
            noFavorites.setVisibility(View.GONE);
        }
    }
}
