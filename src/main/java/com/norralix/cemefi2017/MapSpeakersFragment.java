/*
 * Shows the event's speakers in a list, taken from all attendees in the local database whose
 * speaker flag equals 1. onActivityCreated builds the DAO, the database handle, the filtered list,
 * the adapter and the tap handling. onResume later reloads the rows into that same list and
 * refreshes the adapter, so it relies on onActivityCreated having run first. Tapping a row opens
 * the detail screen with the whole speaker list and the tapped speaker's index, and the host's
 * options menu is emptied while this fragment is shown.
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

public class MapSpeakersFragment extends Fragment {

    //COMPONENTS
    private EventDatabase eventDatabase;
    private ListView listViewSpeakers;
    private AttendeeAdapter attendeeAdapter;
    private LinearLayout noSpeakers;


    //OBJETOS
    private ArrayList<Attendee> attendees;
    private ArrayList<Attendee> speakers;
    private int indexAttendee;

    //DAOS
    DAOFactory daoFactory;
    AttendeeDAOImplem attendeeDAO;


    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Registers the fragment for menu callbacks so that onPrepareOptionsMenu below runs and
        // can clear the items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_map_speakers, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();

        noSpeakers = (LinearLayout)getActivity().findViewById(R.id.no_speakers);
        noSpeakers.setVisibility(View.GONE);

        eventDatabase = new EventDatabase(getActivity());
        attendees = attendeeDAO.select(eventDatabase);
        listViewSpeakers = (ListView) getActivity().findViewById(R.id.listMapSpeakers);
        speakers = new ArrayList<>();

        // Only attendees whose getSpeaker() is exactly 1 are kept; an empty table yields an empty
        // list, which makes the empty-state panel visible further down.
        for(int i=0; i<attendees.size(); i++){
            if(attendees.get(i).getSpeaker() == 1) {
                speakers.add(attendees.get(i));
            }
        }

        attendeeAdapter = new AttendeeAdapter(getActivity(), speakers, R.layout.item_listview_attendee, getActivity());
        listViewSpeakers.setAdapter(attendeeAdapter);
        listViewSpeakers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Attendee attendee = (Attendee) adapterView.getItemAtPosition(i);
                int idUser = attendee.getId();

                // Maps the tapped item back to its position in speakers by id, taking the first
                // match: with ids [4, 9, 12] and a tap on 9, indexAttendee becomes 1.
                for(int j=0; j<speakers.size(); j++){
                    if(speakers.get(j).getId() == idUser){
                        indexAttendee = j;
                        break;
                    }
                }

                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen gets the full list plus the index, so it can start on the
                // tapped speaker.
                intent.putExtra("listaAttendees", speakers);
                intent.putExtra("indexAttendee", indexAttendee);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        if(speakers.size()==0){
            noSpeakers.setVisibility(View.VISIBLE);
        }
        else{
            noSpeakers.setVisibility(View.GONE);
        }

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 6);
        accesPage.addInteraction();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Refills the same list object that was handed to the adapter instead of assigning a new
        // one, so notifyDataSetChanged below sees the reloaded rows.
        speakers.clear();
        attendees = attendeeDAO.select(eventDatabase);

        for(int i=0; i<attendees.size(); i++){
            if(attendees.get(i).getSpeaker() == 1) {
                speakers.add(attendees.get(i));
            }
        }

        attendeeAdapter.notifyDataSetChanged();
    }

}
