/*
 * Lists the event's attendees from the local database, sorted with SortOrder, and lets the user
 * narrow the list through FilterAttendeeActivity. The filter menu item starts that activity with
 * request code 1. Its result replaces the shown attendees and, when roles were chosen, shows them
 * as a horizontal strip above the list. The hide button removes the strip, reloads the full sorted
 * list and resets the filter selections kept in static fields of FilterAttendeeActivity. Several
 * views and the shown list are public static, so other classes reach them through the class rather
 * than an instance.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norralix.cemefi2017.adapter.AttendeeAdapter;
import com.norralix.cemefi2017.adapter.RolesSelectedAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Roles;
import com.norralix.cemefi2017.model.Sort.SortOrder;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapExploreFragment extends Fragment {

    public static RecyclerView.LayoutManager lManager;
    public static RecyclerView recyclerSub;

    /**
     * The list backing attendeeAdapter, replaced on each onActivityCreated; every reload clears
     * and refills it so the adapter sees the change.
     */
    public static ArrayList<Attendee> attendesView;
    private EventDatabase eventDatabase;
    private DAOFactory daoFactory;
    private AttendeeDAOImplem attendeeDAO;
    private AttendeeAdapter attendeeAdapter;
    private ListView listViewAttendees;
    private ImageButton imageButton;

    /**
     * Container of the selected-roles strip; hidden until a filter result carries at least one
     * role.
     */
    public static LinearLayout linearLayout;
    public static RolesSelectedAdapter subrolesFilterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_explore, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets this fragment take part in the options menu, so onPrepareOptionsMenu and
        // onOptionsItemSelected are called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the item is absent, so the host menu must already hold both
        // items or this throws.
        menu.findItem(R.id.change_to_list).setVisible(false).setEnabled(false);
        menu.findItem(R.id.map_filtrar).setVisible(true).setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toReturn;

        switch (item.getItemId()) {

            case R.id.map_filtrar:

                Intent intent = new Intent(getActivity(), FilterAttendeeActivity.class);

                // Request code 1 marks a filter result in onActivityResult.
                startActivityForResult(intent,1);

                toReturn = true;
                break;
            default:
                // Items other than the filter item go to the base Fragment handling.
                toReturn = super.onOptionsItemSelected(item);
                break;
        }

        return toReturn;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();
        eventDatabase = new EventDatabase(getActivity());
        linearLayout = (LinearLayout) getActivity().findViewById(R.id.layoutFilterList);
        imageButton = (ImageButton) getActivity().findViewById(R.id.hideFilters);
        listViewAttendees = (ListView) getActivity().findViewById(R.id.listMapExplore);
        linearLayout.setVisibility(View.GONE);

        recyclerSub = (RecyclerView) getActivity().findViewById(R.id.listFilterExplore);
        // Horizontal so the selected roles line up in a single row.
        lManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerSub.setLayoutManager(lManager);

        attendesView = new ArrayList<>();

        attendeeAdapter = new AttendeeAdapter(getActivity(), attendesView, R.layout.item_listview_attendee, getActivity());
        listViewAttendees.setAdapter(attendeeAdapter);
        listViewAttendees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Attendee attendee = (Attendee) parent.getItemAtPosition(position);

                Intent intent = new Intent(getActivity(), DetailAttendeeActivity.class);
                Bundle bundle = new Bundle();
                // Only the id and an explore flag are passed, unlike the exhibitor and favorites
                // lists, which send the whole list and an index.
                intent.putExtra("idAttendee", attendee.getId());
                intent.putExtra("explore", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent,2);
            }
        });

        // The list comes from onlyAttendees rather than select, and is sorted before the adapter
        // is notified.
        attendesView.clear();
        attendesView.addAll(attendeeDAO.onlyAttendees(eventDatabase));
        // Ordenamiento de lista de asistentes
        Collections.sort(attendesView, new SortOrder());
        attendeeAdapter.notifyDataSetChanged();


        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ocultar filtros
                linearLayout.setVisibility(View.GONE);
                // Recargar Lista
                attendesView.clear();
                attendesView.addAll(attendeeDAO.onlyAttendees(eventDatabase));
                // Ordenamiento de lista de asistentes
                Collections.sort(attendesView, new SortOrder());
                attendeeAdapter.notifyDataSetChanged();
                // Reiniciar los filtros
                FilterAttendeeActivity.rolePosition=0;
                for(int i=0; i < FilterAttendeeActivity.subrolesPosition.length; i++){
                    FilterAttendeeActivity.subrolesPosition[i] = 0;
                }
                FilterAttendeeActivity.suggestedSelectedFinal = false;
            }
        });

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(),2);
        accesPage.addInteraction();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK the intent must carry both lists; a null extra would throw at
                // addAll or at the size check.
                ArrayList<Attendee> finalAttendees = (ArrayList<Attendee>) data.getSerializableExtra("allAttendees");
                ArrayList<Roles> finalRoles = (ArrayList<Roles>) data.getSerializableExtra("allRoles");

                attendesView.clear();
                // The filtered list is shown in the order the filter screen returned it and is not
                // sorted again here.
                attendesView.addAll(finalAttendees);
                attendeeAdapter.notifyDataSetChanged();

                // An empty role list hides the strip; otherwise a new RolesSelectedAdapter is
                // built over the returned roles and attached to the horizontal recycler.
                if(finalRoles.size()==0){
                    linearLayout.setVisibility(View.GONE);
                }else{
                    linearLayout.setVisibility(View.VISIBLE);
                    subrolesFilterAdapter = new RolesSelectedAdapter(finalRoles, getActivity());
                    recyclerSub.setAdapter(subrolesFilterAdapter);
                }
            }
        } else if (requestCode == 2) {

        } else {
            // Any other request code reloads the full sorted list; the null check skips this when
            // the adapter has not yet been built by onActivityCreated.
            if (attendeeAdapter != null) {
                attendesView.clear();
                attendesView.addAll(attendeeDAO.onlyAttendees(eventDatabase));
                // Ordenamiento de lista de asistentes
                Collections.sort(attendesView, new SortOrder());
                attendeeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static void order(List<Attendee> persons) {
        Collections.sort(persons, new Comparator() {

            public int compare(Object o1, Object o2) {

                Integer x1 = ((Attendee) o1).getDeactivated();
                Integer x2 = ((Attendee) o2).getDeactivated();
                int sComp = x1.compareTo(x2);

                if (sComp == 0) {
                    Integer x3 = ((Attendee) o1).getOrder();
                    Integer x4 = ((Attendee) o2).getOrder();
                    return x3.compareTo(x4);
                } else {
                    return sComp;
                }
            }
        });
    }
}
