/*
 * Builds the event's home screen as a three-column grid of shortcut tiles. After the activity is
 * created, it loads the event's Meetmap record from the local SQLite database, using the event id
 * stored in preferences. For each section the record enables, it appends a DynamicMenu entry
 * holding an icon, a label, a numeric id, a navigation id and a ready-made fragment. Tapping a
 * tile passes that entry to the host activity through MenuHomeClicked. The options menu is cleared
 * while this screen shows.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.norralix.cemefi2017.adapter.HomeAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.MeetmapDAOImplem;
import com.norralix.cemefi2017.interfaces.MenuHomeClicked;
import com.norralix.cemefi2017.model.DynamicMenu;
import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class MapHomeFragment extends Fragment {

    private ArrayList<DynamicMenu> dynamicMenuArrayList;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private HomeAdapter homeAdapter;
    /**
     * Holds the host activity cast to this interface; a host that does not implement it makes the
     * cast at the assignment throw ClassCastException.
     */
    private MenuHomeClicked menuClick;

    private EventDatabase eventDatabase;
    private Meetmap meetmap;
    private DAOFactory daoFactory;
    private MeetmapDAOImplem meetmapDAOImplem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_home, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new list on each call, so recreating the view rebuilds the tiles instead of appending
        // duplicates.
        dynamicMenuArrayList = new ArrayList<>();

        menuClick = (MenuHomeClicked) getActivity();

        eventDatabase = new EventDatabase(getActivity());
        daoFactory = new DAOFactory();
        meetmapDAOImplem = daoFactory.createMeetmapDAO();
        // The result is used below without a null check, so a Meetmap row must exist for the
        // stored event id.
        meetmap = meetmapDAOImplem.selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(getActivity()));

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view_home);

        // Three tiles per row; eight entries fill two full rows and two cells of a third.
        layoutManager = new GridLayoutManager(getActivity(), 3);

        // The adapter receives the still-empty list; the addMenu calls below fill that same
        // instance before it is attached.
        homeAdapter = new HomeAdapter(getActivity(), dynamicMenuArrayList, new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DynamicMenu dynamicMenu) {
                menuClick.clickMenuItem(dynamicMenu);
            }
        });

        // Explore and event info are always added. Every other entry needs its flag to equal
        // exactly 1, and call order, not the id argument, sets tile order. For example, documents
        // (13) appear after the social entries (16–20).
        addMenu(R.drawable.ic_menu_explore, R.string.title_explorar, 1, R.id.nav_explorar, new MapExploreFragment());
        addMenu(R.drawable.ic_menu_info, R.string.title_event_info, 2, R.id.nav_info, new MapEventInfoFragment());
        if (meetmap.getPermsCompanies() == 1) {
            addMenu(R.drawable.ic_menu_companies, R.string.title_companies, 3, R.id.nav_companies, new MapCompaniesFragment());
        }
        if (meetmap.getPermsDelegates() == 1) {
            addMenu(R.drawable.ic_menu_delegates, R.string.title_delegates, 4, R.id.nav_delegates, new MapDelegatesFragment());
        }
        if (meetmap.getPermsAgenda() == 1) {
            addMenu(R.drawable.ic_menu_agenda, R.string.title_agenda, 5, R.id.nav_agenda, new MapAgendaFragment());
        }
        if (meetmap.getPermsBoards() == 1) {
            addMenu(R.drawable.ic_menu_boards, R.string.title_board, 6, R.id.nav_board, new MapBoardFragment());
        }
        if (meetmap.getPermsNotis() == 1) {
            addMenu(R.drawable.ic_menu_notifications, R.string.title_notifications, 7, R.id.nav_notifications, new MapNotificationsFragment());
        }
        if (meetmap.getPermsSpeakers() == 1) {
            addMenu(R.drawable.ic_menu_speakers, R.string.title_speakers, 8, R.id.nav_speakers, new MapSpeakersFragment());
        }
        if (meetmap.getPermsSponsors() == 1) {
            addMenu(R.drawable.ic_menu_sponsors, R.string.title_sponsors, 9, R.id.nav_sponsors, new MapSponsorsFragment());
        }
        if (meetmap.getPermsListExhibitor() == 1) {
            addMenu(R.drawable.ic_menu_exhibitors_list, R.string.title_list_exibitors, 10, R.id.nav_exhibition_list, new MapExhibitorListFragment());
        }
        if (meetmap.getPermsMapExhibitor() == 1) {
            addMenu(R.drawable.ic_menu_exhibitors_map, R.string.title_maps_exibitors, 11, R.id.nav_exhibition_map, new MapExhibitionMapFragment());
        }
        if (meetmap.getPermsGallery() == 1) {
            addMenu(R.drawable.ic_menu_gallery, R.string.title_gallery, 12, R.id.nav_gallery, new MapGalleryFragment());
        }
        // When the network flag is 0, each enabled social site gets its own web-view tile for that
        // site's URL. Any other value gives one combined social-networks tile and ignores the
        // per-site flags.
        if (meetmap.getPermsNetwork() == 0) {
            if (meetmap.getPermsInstagram() == 1) {
                // newInstance is called through a throwaway instance, and its return value becomes
                // the tile's fragment.
                MapWebViewFragment mapWebViewFragment = new MapWebViewFragment();
                addMenu(R.drawable.ic_instagram_menu, R.string.title_instagram, 17, R.id.nav_instagram, mapWebViewFragment.newInstance(meetmap.getUrlInstagram(), ""));
            }
            if (meetmap.getPermsTwitter() == 1) {
                MapWebViewFragment mapWebViewFragment = new MapWebViewFragment();
                addMenu(R.drawable.ic_twitter_menu, R.string.title_twitter, 18, R.id.nav_twitter, mapWebViewFragment.newInstance(meetmap.getUrlTwitter(), ""));
            }
            if (meetmap.getPermsFacebook() == 1) {
                MapWebViewFragment mapWebViewFragment = new MapWebViewFragment();
                addMenu(R.drawable.ic_facebook_menu, R.string.title_facebook, 19, R.id.nav_facebook, mapWebViewFragment.newInstance(meetmap.getUrlFacebook(), ""));
            }
            if (meetmap.getPermsPeriscope() == 1) {
                MapWebViewFragment mapWebViewFragment = new MapWebViewFragment();
                addMenu(R.mipmap.ic_menu_periscope, R.string.title_periscope, 20, R.id.nav_periscope, mapWebViewFragment.newInstance(meetmap.getUrlPeriscope(), ""));
            }
        } else {
            addMenu(R.drawable.ic_menu_networks, R.string.title_network, 16, R.id.nav_network, new MapSocialNetworksFragment());
        }
        if (meetmap.getPermsDocuments() == 1) {
            addMenu(R.drawable.ic_menu_documents, R.string.title_documents, 13, R.id.nav_doc, new MapDocumentsFragment());
        }
        if (meetmap.getPermsSurveys() == 1) {
            addMenu(R.drawable.ic_menu_surveys, R.string.title_surveys, 14, R.id.nav_surveys, new MapSurveysFragment());
        }
        if (meetmap.getPermsContact() == 1) {
            addMenu(R.drawable.ic_menu_contact, R.string.title_contact, 15, R.id.nav_contact, new MapContactFragment());
        }

        // Attached after every addMenu call, so the adapter sees the final list on its first
        // layout.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeAdapter);
        // The grid does not take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // Records a visit to this screen through AccesPageAPI with this code.
        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 29);
        accesPage.addInteraction();
    }



    /**
     * Resolves the label resource immediately, so it must run while the fragment is attached. Each
     * call appends one entry with no duplicate check, and the fragment it stores is already built
     * before the tile is tapped.
     */
    public void addMenu(int icon, int name, int id, int id_nav, Fragment fragment) {
        DynamicMenu dynamicMenu = new DynamicMenu();
        dynamicMenu.setIcon(icon);
        dynamicMenu.setName(getActivity().getString(name));
        dynamicMenu.setId(id);
        dynamicMenu.setFragment(fragment);
        dynamicMenu.setId_nav(id_nav);

        dynamicMenuArrayList.add(dynamicMenu);
    }

}
