/*
 * Builds a three-column grid of network tiles for the current event, reusing the home screen's
 * layout and HomeAdapter. Each network with a stored URL becomes a DynamicMenu carrying a ready
 * MapWebViewFragment. A tap passes that item to the host activity's clickMenuItem, which shows the
 * fragment. The host must implement MenuHomeClicked, since getActivity is cast to it.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.norralix.cemefi2017.adapter.HomeAdapter;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.interfaces.MenuHomeClicked;
import com.norralix.cemefi2017.model.DynamicMenu;
import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * One tile for each social network of MapHomeFragment (Instagram, Twitter, Facebook, Periscope),
 * YouTube and LinkedIn whose URL the event has; a tap opens it in MapWebViewFragment through MenuHomeClicked.
 */
public class MapSocialNetworksFragment extends Fragment {

    /**
     * Tiles in the order addNetwork is called, minus networks without a URL; the adapter reads
     * this list.
     */
    private ArrayList<DynamicMenu> networks = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed so onPrepareOptionsMenu below runs and empties the toolbar menu while the grid is
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_home, container, false);
        Meetmap meetmap = new DAOFactory().createMeetmapDAO().selectMeetmapById(new EventDatabase(getActivity()), PreferencesNorralix.getIdEvent(getActivity()));
        // Fixed tile ids 17 to 22, one per network; id_nav tells the host which drawer row to
        // check.
        addNetwork(R.drawable.ic_instagram_menu, R.string.title_instagram, 17, R.id.nav_instagram, meetmap.getUrlInstagram());
        addNetwork(R.drawable.ic_twitter_menu, R.string.title_twitter, 18, R.id.nav_twitter, meetmap.getUrlTwitter());
        addNetwork(R.drawable.ic_facebook_menu, R.string.title_facebook, 19, R.id.nav_facebook, meetmap.getUrlFacebook());
        addNetwork(R.mipmap.ic_menu_periscope, R.string.title_periscope, 20, R.id.nav_periscope, meetmap.getUrlPeriscope());
        // No drawer item of their own: the networks item stays chosen.
        addNetwork(R.drawable.ic_youtube_menu, R.string.title_youtube, 21, R.id.nav_network, meetmap.getUrlYoutube());
        addNetwork(R.drawable.ic_linkedin_menu, R.string.title_linkedin, 22, R.id.nav_network, meetmap.getUrlLinkedin());

        // Cast once so the click listener can pass tiles to the activity; a host without
        // MenuHomeClicked fails here with ClassCastException.
        final MenuHomeClicked menuClick = (MenuHomeClicked) getActivity();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_home);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new HomeAdapter(getActivity(), networks, new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DynamicMenu dynamicMenu) {
                menuClick.clickMenuItem(dynamicMenu);
            }
        }));
        return view;
    }

    private void addNetwork(int icon, int name, int id, int id_nav, String url) {
        // A null or empty URL adds no tile. The fragment is built now and travels inside the
        // DynamicMenu to the host, which shows it as is.
        if (url != null && !url.equals("")) {
            DynamicMenu dynamicMenu = new DynamicMenu();
            dynamicMenu.setIcon(icon);
            dynamicMenu.setName(getString(name));
            dynamicMenu.setId(id);
            dynamicMenu.setId_nav(id_nav);
            dynamicMenu.setFragment(MapWebViewFragment.newInstance(url, ""));
            networks.add(dynamicMenu);
        }
    }
}
