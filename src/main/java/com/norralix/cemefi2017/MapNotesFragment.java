/*
 * Lists the attendees for whom the user has written a note and opens an attendee's detail screen
 * from that list. The list is built by filtering every locally stored attendee down to those with
 * a non-empty note, first in onActivityCreated and again on each resume so edits made elsewhere
 * appear. The same notes list is refilled in place, so the one adapter only needs
 * notifyDataSetChanged. A tap sends the whole filtered list and the tapped row's position to the
 * detail screen.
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

import com.norralix.cemefi2017.adapter.NotesAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class MapNotesFragment extends Fragment {

    private int indexAttendee;
    private EventDatabase eventDatabase;
    AttendeeDAOImplem attendeeDAO;
    DAOFactory daoFactory;
    private ArrayList<Attendee> attendees;

    private LinearLayout noNotes;
    private ListView listViewNotes;
    public static ArrayList<Attendee> notes;
    public static NotesAdapter notesAdapter;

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
        return inflater.inflate(R.layout.fragment_map_notes, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();
        eventDatabase = new EventDatabase(getActivity());

        // Loads every stored attendee, and the loop below keeps only those whose note is not
        // empty.
        attendees = attendeeDAO.select(eventDatabase);

        noNotes = (LinearLayout) getActivity().findViewById(R.id.no_notes);
        noNotes.setVisibility(View.GONE);


        listViewNotes = (ListView) getActivity().findViewById(R.id.listMapNotes);

        notes = new ArrayList<>();
        for (int i=0; i<attendees.size(); i++){
            if (!attendees.get(i).getNote().isEmpty()) {
                notes.add(attendees.get(i));
            }
        }

        notesAdapter = new NotesAdapter(getActivity(), notes, R.layout.item_listview_notes, getActivity());
        listViewNotes.setAdapter(notesAdapter);

        //Para abrir el perfil del asistente
        listViewNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Attendee attendee = (Attendee)parent.getItemAtPosition(position); //Devuelve el row.
                int idUser = attendee.getId();

                // Finds the tapped attendee's position in notes by id, and if ids repeated the
                // last match would win.
                for (int i=0; i<notes.size(); i++){
                    if (notes.get(i).getId() == idUser){
                        indexAttendee = i;
                    }
                }
                Intent intProfile = new Intent(getActivity(), DetailAttendeeActivity.class);
                Bundle data = new Bundle();
                // Passing the whole list with an index lets the detail screen start at the tapped
                // attendee within the noted ones.
                intProfile.putExtra("listaAttendees",notes);
                intProfile.putExtra("indexAttendee",indexAttendee);
                intProfile.putExtras(data);
                startActivity(intProfile);
            }
        });

        //Valida si no hay notas
        if (notes.size() == 0){
            noNotes.setVisibility(View.VISIBLE);
        }
        else {
            noNotes.setVisibility(View.GONE);
        }
        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 15);
        accesPage.addInteraction();

    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * Refresh data
         */
        notes.clear();
        attendees = attendeeDAO.select(eventDatabase);
        for (int i=0; i<attendees.size(); i++){
            if (!attendees.get(i).getNote().isEmpty()) {
                notes.add(attendees.get(i));
            }
        }

        notesAdapter.notifyDataSetChanged();

        //Valida si no hay notas
        if (notes.size() == 0){
            noNotes.setVisibility(View.VISIBLE);
        }
        else {
            noNotes.setVisibility(View.GONE);
        }


    }
}
