/*
 * Shows the attendees marked as exhibitors in the local event database as a list, and opens the
 * detail screen for a tapped one. onActivityCreated builds the DAO and database and copies each
 * stored attendee whose exhibitor flag is 1 into the exhibitor list. It then binds that list to
 * ExhibitorsAdapter. onResume refills the same list from the database so changes made elsewhere
 * appear on return. Opening the screen also records an interaction through AccesPageAPI.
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

import com.norralix.cemefi2017.adapter.ExhibitorsAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class MapExhibitorListFragment extends Fragment {

    private ListView listViewExhibitor;

    private EventDatabase eventDatabase;
    private DAOFactory daoFactory;
    private AttendeeDAOImplem attendeeDAO;

    private ArrayList<Attendee> attendees;
    /**
     * The list owned by the adapter; it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged reaches the adapter.
     */
    private ArrayList<Attendee> exhibitor;
    private LinearLayout noExhibitor;

    private ExhibitorsAdapter exhibitorAdapter;
    /**
     * Written by the click handler just before it is sent with the intent.
     */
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
        return inflater.inflate(R.layout.fragment_map_exhibitor_list, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();
        noExhibitor = (LinearLayout) getActivity().findViewById(R.id.no_exhibitor);
        // Hidden first; the size check at the end decides its final state.
        noExhibitor.setVisibility(View.GONE);
        //Obtenemos los attendees desde la base de datos
        eventDatabase = new EventDatabase(getActivity());
        attendees = attendeeDAO.select(eventDatabase);
        listViewExhibitor = (ListView) getActivity().findViewById(R.id.listMapExhibitor);
        exhibitor = new ArrayList<>();

        for (int i = 0; i < attendees.size(); i++) {
            // Only a flag of exactly 1 counts; any other value is left out.
            if (attendees.get(i).getExhibitor() == 1) {
                exhibitor.add(attendees.get(i));
            }
        }

        exhibitorAdapter = new ExhibitorsAdapter(getActivity(), exhibitor, R.layout.item_listview_sponsor, getActivity());
        listViewExhibitor.setAdapter(exhibitorAdapter);
        listViewExhibitor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attendee attendee = (Attendee) parent.getItemAtPosition(position);
                int idUser = attendee.getId();

                // Finds the tapped attendee's position in exhibitor by id: with ids 4, 7, 9 and a
                // tap on 7 the index is 1; if two entries shared an id, the last one would win.
                for (int i = 0; i < exhibitor.size(); i++) {
                    if (exhibitor.get(i).getId() == idUser) {
                        indexAttendee = i;
                    }
                }

                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the whole exhibitor list plus the start index; the
                // ArrayList goes in as a Serializable extra, so its Attendee elements must
                // serialize when the intent is sent.
                intent.putExtra("listaAttendees", exhibitor);
                intent.putExtra("indexAttendee", indexAttendee);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



        if (exhibitor.size() == 0) {
            noExhibitor.setVisibility(View.VISIBLE);
        } else {
            noExhibitor.setVisibility(View.GONE);
        }

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(),8);
        accesPage.addInteraction();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after the first onActivityCreated, so the list and adapter
        // already exist here.
        exhibitor.clear();

        attendees = attendeeDAO.select(eventDatabase);
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).getExhibitor() == 1) {
                exhibitor.add(attendees.get(i));
            }
        }

        exhibitorAdapter.notifyDataSetChanged();
    }


}
