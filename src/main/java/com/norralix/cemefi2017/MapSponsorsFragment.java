/*
 * Builds a list of sponsors grouped by category from the local database. Attendees whose sponsor
 * flag is 1 are sorted into the stored categories by matching category id. A fallback category
 * placed first catches sponsors whose category matches none, and only after that is the category
 * list sorted. The grouped categories and the flat sponsor list both go to a RecyclerView adapter
 * whose click callbacks only show the tapped name in a toast. The host's options menu is cleared
 * while shown, and an empty-state panel appears when there are no sponsors.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norralix.cemefi2017.CustomView.SimpleDividerItemDecoration;
import com.norralix.cemefi2017.adapter.SponsorCategoryAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.CatSponsorDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.CatSponsor;
import com.norralix.cemefi2017.model.Sort.SortCatSponsors;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class MapSponsorsFragment extends Fragment {

    //COMPONENTS
    private RecyclerView recyclerView;
    private SponsorCategoryAdapter sponsorCategoryAdapter;
    private EventDatabase eventDatabase;
    private LinearLayout noSponsors;

    //LAYOUTMANAGER
    private RecyclerView.LayoutManager lManager;

    //VARIABLES
    private ArrayList<Attendee> attendees;
    private ArrayList<Attendee> sponsors;
    private ArrayList<CatSponsor> catSponsorArrayList;

    //DAOS
    private DAOFactory daoFactory;
    private AttendeeDAOImplem attendeeDAO;
    private CatSponsorDAOImplem catSponsorDAOImplem;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_map_sponsors, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        daoFactory = new DAOFactory();
        attendeeDAO = daoFactory.createAttendeeDAO();
        catSponsorDAOImplem = daoFactory.createCatSponsorsDAOImplem();

        noSponsors = (LinearLayout)getActivity().findViewById(R.id.no_sponsors);
        noSponsors.setVisibility(View.GONE);

        eventDatabase = new EventDatabase(this.getActivity());
        
        attendees = attendeeDAO.select(eventDatabase);
        sponsors = new ArrayList<Attendee>();

        for(int i=0;i<attendees.size();i++) {
            if (attendees.get(i).getSponsor() == 1) {
                sponsors.add(attendees.get(i));
            }
        }

        //CATEGORIAS
        catSponsorArrayList = new ArrayList<>();
        // Inserting the fallback and sorting act on this new list, not on the list that select
        // returned.
        catSponsorArrayList.addAll(catSponsorDAOImplem.select(eventDatabase));

        //Fallback category for sponsors without a known category
        CatSponsor catSponsor = new CatSponsor();
        // Id 0 lets a sponsor whose category is 0 land here through the normal id match, not only
        // through the fallback step below.
        catSponsor.setId(0);
        catSponsor.setName("Empty Cat");
        catSponsorArrayList.add(0, catSponsor);

        //Acomodamos los sponsors en sus categorias
        for(Attendee sponsor : sponsors){
            Boolean exist = false;
            for(com.norralix.cemefi2017.model.CatSponsor cat : catSponsorArrayList){
                if(sponsor.getSponsor_category() == cat.getId()){
                    cat.getSponsors().add(sponsor);
                    exist = true;
                }
            }

            if(!exist){
                // get(0) is still the fallback only because the sort runs after this loop; sorting
                // first would put unmatched sponsors into whichever category ended up in front.
                catSponsorArrayList.get(0).getSponsors().add(sponsor);
            }
        }

        Collections.sort(catSponsorArrayList, new SortCatSponsors());

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listMapSponsors);
        lManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lManager);

        sponsorCategoryAdapter = new SponsorCategoryAdapter(getActivity(), sponsors, catSponsorArrayList, new SponsorCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CatSponsor item) {
                // Concatenating with "" turns a null name into the text null.
                Toast.makeText(getActivity(), "" + item.getName(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSponsorClick(Attendee item){
                Toast.makeText(getActivity(), "" + item.getName(), Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setAdapter(sponsorCategoryAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 7);
        accesPage.addInteraction();

        // The panel was hidden above and is only switched on here, when no attendee had the
        // sponsor flag.
        if(sponsors.size()==0){
            noSponsors.setVisibility(View.VISIBLE);
        }
    }
}
