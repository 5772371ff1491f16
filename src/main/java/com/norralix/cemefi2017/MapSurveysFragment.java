/*
 * Lists the surveys stored in the local database in a RecyclerView and opens a tapped survey's URI
 * with an ACTION_VIEW intent. The survey list is kept in a public static field. Each run of
 * onActivityCreated replaces it with a fresh database load, so it holds the data of the most
 * recently created instance. An EmptyPage view is shown when there are no surveys and hidden
 * otherwise, and the host's options menu is cleared while this fragment is displayed.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norralix.cemefi2017.CustomView.SimpleDividerItemDecoration;
import com.norralix.cemefi2017.adapter.SurveysAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Survey;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

import primaveraspro2016.norralix.com.emptypage.EmptyPage;

public class MapSurveysFragment extends Fragment {

    private EmptyPage emptyPage;
    private RecyclerView recyclerView;

    //LAYOUTMANAGER
    private RecyclerView.LayoutManager lManager;

    //COMPONENTS
    private SurveysAdapter surveysAdapter;
    private EventDatabase eventDatabase;

    //VARIABLES
    public static ArrayList<Survey> surveyArrayList;
    private DAOFactory daoFactory;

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
        return inflater.inflate(R.layout.fragment_map_surveys, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        eventDatabase = new EventDatabase(getActivity());
        daoFactory = new DAOFactory();

        // A new list is made before filling, so showing the fragment again does not add to surveys
        // from an earlier load.
        surveyArrayList = new ArrayList<>();
        surveyArrayList.addAll(daoFactory.createSurveysDAOImplem().select(eventDatabase));

        emptyPage = (EmptyPage) getActivity().findViewById(R.id.no_surveys);

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_surveys);
        lManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lManager);

        surveysAdapter = new SurveysAdapter(getActivity(), surveyArrayList, new SurveysAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Survey item) {

                // Any exception from parsing the URI or starting the activity, for example when no
                // installed app can open it, is caught and reported with a generic Error toast
                // instead of crashing.
                try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri()));
                startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                }

            }
        });
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(surveysAdapter);

        // Visibility is set in both branches, so the empty page is right whatever its initial
        // state in the layout.
        if(surveyArrayList.size() == 0){
            emptyPage.setVisibility(View.VISIBLE);
        }
        else{
            emptyPage.setVisibility(View.GONE);
        }

        AccesPageAPI accesPageAPI = new AccesPageAPI(this.getActivity(), 23);
        accesPageAPI.addInteraction();
    }

}
