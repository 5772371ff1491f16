/*
 * Reads every agenda session from the local table once, when the view is built, and collects their
 * distinct dates into a sorted strip of days. Choosing a day, whether the first one at start or a
 * later tap, flags that day and rebuilds the visible list from the full set of sessions. The
 * category filter comes back from FilterAgendaActivity through onActivityResult, and clearing it
 * resets both the local list and FilterAgendaActivity's static selection. All lists are refilled
 * in place, so each adapter keeps the same list reference and only needs a notify.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norralix.cemefi2017.adapter.AgendaAdapter;
import com.norralix.cemefi2017.adapter.CategoriaAgendaFilterAdapter;
import com.norralix.cemefi2017.adapter.DateAgendaAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.model.CatAgenda;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The agenda: a strip of its days (the first chosen at the start) and the chosen day's sessions by
 * time_start. The filter action keeps only the sessions of one category, shown as a chip with a
 * button that clears it. A tap on a session opens its detail.
 */
public class MapAgendaFragment extends Fragment {

    /**
     * Read once in onCreateView; showDay always filters from this list and never queries again.
     */
    private ArrayList<Agenda> allSessions;
    /**
     * One Agenda per distinct date, holding only its date and its selected flag for
     * DateAgendaAdapter.
     */
    private ArrayList<Agenda> days = new ArrayList<>();
    /**
     * Backing list of agendaAdapter, cleared and refilled by showDay; the click listener indexes
     * it with the row position.
     */
    private ArrayList<Agenda> daySessions = new ArrayList<>();
    /**
     * Holds zero or one category. Empty means no filter, and the list also backs the chip strip.
     */
    private ArrayList<CatAgenda> catSelected = new ArrayList<>();
    private DateAgendaAdapter dateAdapter;
    private AgendaAdapter agendaAdapter;
    private CategoriaAgendaFilterAdapter filterAdapter;
    private View layoutFilter;
    private String selectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.change_to_list).setVisible(false).setEnabled(false);
        menu.findItem(R.id.map_filtrar).setVisible(true).setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map_filtrar) {
            // Request code 1 is the one that onActivityResult checks.
            startActivityForResult(new Intent(getActivity(), FilterAgendaActivity.class), 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_agenda, container, false);

        allSessions = new DAOFactory().createAgendaDAOImplem().select(new EventDatabase(getActivity()));
        // Distinct dates are found by a linear scan. For example, sessions on A, B, A give days
        // [A, B].
        for (Agenda session : allSessions) {
            boolean known = false;
            for (Agenda day : days) {
                known = known || day.getDate().equals(session.getDate());
            }
            if (!known) {
                Agenda day = new Agenda();
                day.setDate(session.getDate());
                days.add(day);
            }
        }
        // Dates are compared as strings, so the order is chronological only when every date shares
        // the same zero-padded, year-first format.
        Collections.sort(days, new Comparator<Agenda>() {
            @Override
            public int compare(Agenda o1, Agenda o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });

        RecyclerView recyclerDays = (RecyclerView) view.findViewById(R.id.listDatesAgenda);
        recyclerDays.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dateAdapter = new DateAgendaAdapter(days, getActivity());
        dateAdapter.SetOnItemClickListener(new DateAgendaAdapter.OnItemClickListener() {
            @Override
            public void onItemCLick(View v, int position, Agenda agenda) {
                selectDay(position);
            }
        });
        recyclerDays.setAdapter(dateAdapter);

        ListView listView = (ListView) view.findViewById(R.id.listMapAgenda);
        agendaAdapter = new AgendaAdapter(getActivity(), daySessions, R.layout.item_listview_agenda);
        listView.setAdapter(agendaAdapter);
        listView.setEmptyView(view.findViewById(R.id.no_agenda));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailAgendaActivity.class);
                intent.putExtra("agenda", daySessions.get(position));
                startActivity(intent);
            }
        });

        layoutFilter = view.findViewById(R.id.layoutFilterAgenda);
        // Hidden until a category comes back from the filter screen.
        layoutFilter.setVisibility(View.GONE);
        RecyclerView recyclerFilter = (RecyclerView) view.findViewById(R.id.listFilterAgenda);
        recyclerFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new CategoriaAgendaFilterAdapter(catSelected, getActivity());
        recyclerFilter.setAdapter(filterAdapter);
        view.findViewById(R.id.clearFilterAgenda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catSelected.clear();
                // Resets FilterAgendaActivity's static selection as well, so that the two screens
                // agree.
                FilterAgendaActivity.idCatSelected = 0;
                layoutFilter.setVisibility(View.GONE);
                showDay();
            }
        });

        // With no sessions the strip is empty, no day is chosen, selectedDate stays null and the
        // list shows no_agenda.
        if (days.size() > 0) {
            selectDay(0);
        }

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 5);
        // Adds one interaction through AccesPageAPI each time this view is created.
        accesPage.addInteraction();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled filter screen leaves the current filter as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            catSelected.clear();
            // Replaces any earlier category, so at most one is active.
            catSelected.add((CatAgenda) data.getSerializableExtra("catSelected"));
            filterAdapter.notifyDataSetChanged();
            layoutFilter.setVisibility(View.VISIBLE);
            showDay();
        }
    }

    /**
     * Marks exactly one day with 1 and all others with 0; for example, position 2 of 3 days gives
     * flags 0, 0, 1.
     */
    private void selectDay(int position) {
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setSelected(i == position ? 1 : 0);
        }
        dateAdapter.notifyDataSetChanged();
        selectedDate = days.get(position).getDate();
        showDay();
    }

    /**
     * The chosen day's sessions, of the chosen category when there is one, by time_start.
     */
    private void showDay() {
        // For example, "[1, 2]" becomes "1,2" and splits into "1" and "2". Category id 2 matches,
        // but 12 does not, because whole tokens are compared.
        daySessions.clear();
        for (Agenda session : allSessions) {
            // categories is stored as "[1, 2]".
            if (session.getDate().equals(selectedDate) && (catSelected.size() == 0
                    || Arrays.asList(session.getCategories().replace("[", "").replace("]", "").replace(" ", "").split(","))
                    .contains(String.valueOf(catSelected.get(0).getId())))) {
                daySessions.add(session);
            }
        }
        // Times are compared as strings: "09:00" sorts before "10:00", but "9:00" would sort after
        // it.
        Collections.sort(daySessions, new Comparator<Agenda>() {
            @Override
            public int compare(Agenda o1, Agenda o2) {
                return o1.getTime_start().compareTo(o2.getTime_start());
            }
        });
        agendaAdapter.notifyDataSetChanged();
    }
}
