/*
 * Builds the list of company names from the stored attendees, dropping blank names and exact
 * duplicates and sorting without regard to case. A tap gathers the attendees whose trimmed company
 * equals the tapped name and opens DetailAttendeeActivity on the first of them. The attendee list
 * read at view creation is shared with the click listener and is not reloaded afterwards.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the distinct companies of the attendees, A to Z; a tap opens the profile, paging through
 * that company's attendees.
 */
public class MapCompaniesFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed so that onPrepareOptionsMenu runs and empties the menu for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_companies, container, false);
        // Final so that the click listener can filter this same list later.
        final ArrayList<Attendee> attendees = new DAOFactory().createAttendeeDAO().select(new EventDatabase(getActivity()));
        final ArrayList<String> companies = new ArrayList<>();
        for (Attendee attendee : attendees) {
            // Names are trimmed before they are compared, so " Acme " and "Acme" give one entry,
            // while "Acme" and "ACME" stay as two.
            if (!attendee.getCompany().trim().equals("") && !companies.contains(attendee.getCompany().trim())) {
                companies.add(attendee.getCompany().trim());
            }
        }
        // Case-insensitive order, so "acme" sorts together with "Acme" rather than after every
        // capitalised name.
        Collections.sort(companies, String.CASE_INSENSITIVE_ORDER);

        ListView listView = (ListView) view.findViewById(R.id.listMapCompanies);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_listview_company, companies));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Attendee> companyAttendees = new ArrayList<>();
                for (Attendee attendee : attendees) {
                    // Exact match against the trimmed name, keeping the attendees in the order the
                    // DAO returned them.
                    if (attendee.getCompany().trim().equals(companies.get(position))) {
                        companyAttendees.add(attendee);
                    }
                }
                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                intent.putExtra("listaAttendees", companyAttendees);
                // The profile always opens on the first of the company's attendees.
                intent.putExtra("indexAttendee", 0);
                startActivity(intent);
            }
        });
        // The empty view is toggled by hand here, from the size of the company list.
        view.findViewById(R.id.no_companies).setVisibility(companies.size() == 0 ? View.VISIBLE : View.GONE);

        // Adds one interaction through AccesPageAPI each time this view is created.
        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 3);
        accesPage.addInteraction();
        return view;
    }
}
