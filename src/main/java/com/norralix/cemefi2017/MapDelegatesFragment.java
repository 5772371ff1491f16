/*
 * Lists the attendees returned by the DAO's delegates query in a divided RecyclerView. A tap sends
 * that whole list, together with the tapped attendee's index, to DetailAttendeeActivity, so the
 * profile can page through every delegate. The options menu is cleared while this screen is shown.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.norralix.cemefi2017.CustomView.SimpleDividerItemDecoration;
import com.norralix.cemefi2017.adapter.DelegatesAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Lists the delegates (AttendeeDAOImplem.delegates); a tap opens the profile, paging through them.
 */
public class MapDelegatesFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_delegates, container, false);
        // Final so that the click listener sends this same list and finds the index in it.
        final ArrayList<Attendee> delegates = new DAOFactory().createAttendeeDAO().delegates(new EventDatabase(getActivity()));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.listMapDelegates);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(new DelegatesAdapter(getActivity(), delegates, new DelegatesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Attendee attendee) {
                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                intent.putExtra("listaAttendees", delegates);
                // The index is looked up in the same list that is sent, so the profile opens on
                // the tapped delegate.
                intent.putExtra("indexAttendee", delegates.indexOf(attendee));
                startActivity(intent);
            }
        }));
        // RecyclerView has no empty-view support, so the placeholder is toggled from the list
        // size.
        view.findViewById(R.id.no_delegates).setVisibility(delegates.size() == 0 ? View.VISIBLE : View.GONE);

        // Adds one interaction through AccesPageAPI each time this view is created.
        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 4);
        accesPage.addInteraction();
        return view;
    }
}
