/*
 * Hosts the event's main screen. onCreate loads the event record, colours the toolbar and wires a
 * drawer whose toolbar button is a custom icon. It then fills the drawer from the event's flags
 * and from rows built out of stored data. Drawer picks and tile taps from child fragments, which
 * arrive through MenuHomeClicked, both end in showFragment. showFragment swaps the content frame,
 * checks the matching drawer row, sets the title and closes the drawer. Unread counters and the
 * database are published in static fields so other code can update them.
 */
package com.norralix.cemefi2017;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.interfaces.MenuHomeClicked;
import com.norralix.cemefi2017.model.BlankPage;
import com.norralix.cemefi2017.model.DynamicMenu;
import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * The event's home: a toolbar, a navigation drawer and a content frame that shows MapHomeFragment
 * first. The drawer holds the screens the event's flags allow, then the stored dynamic menu rows
 * and blank pages.
 */
public class MapNorralixActivity extends AppCompatActivity implements MenuHomeClicked, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static handles reassigned on every onCreate, so they refer to the views and database of the
     * most recently created instance.
     */
    public static ActionBarDrawerToggle toggle;
    public static TextView textViewNotis;
    public static TextView textViewBoard;
    public static UnreadCounter unreadMessages;
    public static int totalMesages;
    public static EventDatabase eventDatabase;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Loaded once in onCreate; the flags, toolbar colour, social URLs and home title all come from
     * this record.
     */
    private Meetmap meetmap;
    /**
     * The fragments of the drawer rows added from the stored menu and blank pages, by item id.
     */
    private SparseArray<Fragment> storedPages = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_norralix);

        eventDatabase = new EventDatabase(this);
        DAOFactory daoFactory = new DAOFactory();
        // The event id is read from PreferencesNorralix, so this is the record of whichever event
        // id is stored there.
        meetmap = daoFactory.createMeetmapDAO().selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The event's own colour, when the sync stored one.
        if (meetmap.getColor() != null && !meetmap.getColor().equals("")) {
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for text it cannot read.
            toolbar.setBackgroundColor(Color.parseColor(meetmap.getColor()));
        }
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawer.addDrawerListener(toggle);
        // With the hamburger indicator off, the toggle no longer opens the drawer by itself, which
        // is why a navigation click listener is set below to open it.
        toggle.setDrawerIndicatorEnabled(false);
        // The icon reflects unread items: a total of 0 shows the plain drawer icon, any other
        // count shows the _noti variant.
        toggle.setHomeAsUpIndicator(PreferencesNorralix.getTotalNoRead(this) == 0 ? R.mipmap.ic_menu_drawer : R.mipmap.ic_menu_drawer_noti);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // The same flags as the tiles of MapHomeFragment.
        menu.findItem(R.id.nav_companies).setVisible(meetmap.getPermsCompanies() == 1);
        menu.findItem(R.id.nav_delegates).setVisible(meetmap.getPermsDelegates() == 1);
        menu.findItem(R.id.nav_agenda).setVisible(meetmap.getPermsAgenda() == 1);
        menu.findItem(R.id.nav_board).setVisible(meetmap.getPermsBoards() == 1);
        menu.findItem(R.id.nav_notifications).setVisible(meetmap.getPermsNotis() == 1);
        menu.findItem(R.id.nav_messages).setVisible(meetmap.getPermsMessages() == 1);
        menu.findItem(R.id.nav_speakers).setVisible(meetmap.getPermsSpeakers() == 1);
        menu.findItem(R.id.nav_sponsors).setVisible(meetmap.getPermsSponsors() == 1);
        menu.findItem(R.id.nav_exhibition_list).setVisible(meetmap.getPermsListExhibitor() == 1);
        menu.findItem(R.id.nav_exhibition_map).setVisible(meetmap.getPermsMapExhibitor() == 1);
        menu.findItem(R.id.nav_gallery).setVisible(meetmap.getPermsGallery() == 1);
        // The networks flag picks one of two layouts. 0 hides the combined row and shows each
        // single network row its own flag allows. Any other value shows only the combined row and
        // hides all four single rows. For example, permsNetwork 0 with Twitter 1 and the rest 0
        // shows just the Twitter row.
        boolean separateNetworks = meetmap.getPermsNetwork() == 0;
        menu.findItem(R.id.nav_network).setVisible(!separateNetworks);
        menu.findItem(R.id.nav_instagram).setVisible(separateNetworks && meetmap.getPermsInstagram() == 1);
        menu.findItem(R.id.nav_twitter).setVisible(separateNetworks && meetmap.getPermsTwitter() == 1);
        menu.findItem(R.id.nav_facebook).setVisible(separateNetworks && meetmap.getPermsFacebook() == 1);
        menu.findItem(R.id.nav_periscope).setVisible(separateNetworks && meetmap.getPermsPeriscope() == 1);
        menu.findItem(R.id.nav_doc).setVisible(meetmap.getPermsDocuments() == 1);
        menu.findItem(R.id.nav_surveys).setVisible(meetmap.getPermsSurveys() == 1);
        menu.findItem(R.id.nav_polls).setVisible(meetmap.getPermsPolls() == 1);
        menu.findItem(R.id.nav_contact).setVisible(meetmap.getPermsContact() == 1);

        // Ids for added rows start at 1 and keep counting across both loops, so two menu rows and
        // three blank pages get ids 1 to 5. Each id is also the key of its fragment in
        // storedPages.
        int id = 1;
        for (DynamicMenu dynamicMenu : daoFactory.createMenuDAOImplem().select(eventDatabase)) {
            menu.add(R.id.nav_group, id, Menu.NONE, dynamicMenu.getName()).setIcon(dynamicMenu.getIcon()).setCheckable(true);
            // Menu rows load their URL; the empty content goes unused, because MapWebViewFragment
            // reads content only when the URL is empty.
            storedPages.put(id++, MapWebViewFragment.newInstance(dynamicMenu.getUrl(), ""));
        }
        for (BlankPage blankPage : daoFactory.createBlankPagesDAOImplem().select(eventDatabase)) {
            menu.add(R.id.nav_group, id, Menu.NONE, blankPage.getName()).setIcon(R.drawable.ic_menu_documents).setCheckable(true);
            // Blank pages pass an empty URL, so MapWebViewFragment renders the stored HTML
            // instead. Each fragment is created once here, so picking the row again shows the same
            // instance.
            storedPages.put(id++, MapWebViewFragment.newInstance("", blankPage.getContent()));
        }

        // The action views of these rows serve as counter labels and are kept in statics for later
        // updates.
        textViewNotis = (TextView) menu.findItem(R.id.nav_notifications).getActionView();
        textViewBoard = (TextView) menu.findItem(R.id.nav_board).getActionView();
        unreadMessages = new UnreadCounter((TextView) menu.findItem(R.id.nav_messages).getActionView());
        // A count of 0 or below shows an empty label rather than a number.
        textViewNotis.setText(PreferencesNorralix.getNotisNoRead(this) > 0 ? String.valueOf(PreferencesNorralix.getNotisNoRead(this)) : "");
        textViewBoard.setText(PreferencesNorralix.getBoardsNoRead(this) > 0 ? String.valueOf(PreferencesNorralix.getBoardsNoRead(this)) : "");
        totalMesages = 0;

        // Only on first creation: after recreation the fragment manager restores the earlier
        // content fragment, and adding home here would replace it.
        if (savedInstanceState == null) {
            showFragment(new MapHomeFragment(), meetmap.getTitle(), R.id.nav_home);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // map_filtrar and change_to_list start hidden; the fragments that use them show them.
        getMenuInflater().inflate(R.menu.map_norralix, menu);
        return true;
    }

    @Override
    public void clickMenuItem(DynamicMenu dynamicMenu) {
        // Tiles pass a ready fragment, and id_nav picks the drawer row to check. For example, the
        // YouTube tile of MapSocialNetworksFragment checks nav_network.
        showFragment(dynamicMenu.getFragment(), dynamicMenu.getName(), dynamicMenu.getId_nav());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Rows added from stored data are looked up first; any id absent there falls back to
        // fragmentOf.
        Fragment fragment = storedPages.get(item.getItemId());
        if (fragment == null) {
            fragment = fragmentOf(item.getItemId());
        }
        // Home shows the event's title; every other row shows its own menu title.
        showFragment(fragment, item.getItemId() == R.id.nav_home ? meetmap.getTitle() : item.getTitle(), item.getItemId());
        return true;
    }

    /**
     * Returns a new fragment on each call for a fixed drawer id; social network rows wrap the
     * event's stored URL in MapWebViewFragment.
     */
    private Fragment fragmentOf(int idNav) {
        switch (idNav) {
            case R.id.nav_explorar:
                return new MapExploreFragment();
            case R.id.nav_info:
                return new MapEventInfoFragment();
            case R.id.nav_companies:
                return new MapCompaniesFragment();
            case R.id.nav_delegates:
                return new MapDelegatesFragment();
            case R.id.nav_agenda:
                return new MapAgendaFragment();
            case R.id.nav_board:
                return new MapBoardFragment();
            case R.id.nav_notifications:
                return new MapNotificationsFragment();
            case R.id.nav_messages:
                return new MapMessagesFragment();
            case R.id.nav_favorites:
                return new MapFavoritesFragment();
            case R.id.nav_notes:
                return new MapNotesFragment();
            case R.id.nav_speakers:
                return new MapSpeakersFragment();
            case R.id.nav_sponsors:
                return new MapSponsorsFragment();
            case R.id.nav_exhibition_list:
                return new MapExhibitorListFragment();
            case R.id.nav_exhibition_map:
                return new MapExhibitionMapFragment();
            case R.id.nav_gallery:
                return new MapGalleryFragment();
            case R.id.nav_network:
                return new MapSocialNetworksFragment();
            case R.id.nav_instagram:
                return MapWebViewFragment.newInstance(meetmap.getUrlInstagram(), "");
            case R.id.nav_twitter:
                return MapWebViewFragment.newInstance(meetmap.getUrlTwitter(), "");
            case R.id.nav_facebook:
                return MapWebViewFragment.newInstance(meetmap.getUrlFacebook(), "");
            case R.id.nav_periscope:
                return MapWebViewFragment.newInstance(meetmap.getUrlPeriscope(), "");
            case R.id.nav_doc:
                return new MapDocumentsFragment();
            case R.id.nav_surveys:
                return new MapSurveysFragment();
            case R.id.nav_polls:
                return new MapPollsFragment();
            case R.id.nav_contact:
                return new MapContactFragment();
            // nav_home and any id not listed fall back to the home screen.
            default:
                return new MapHomeFragment();
        }
    }

    /**
     * Shows the fragment in the content frame, checks its drawer item and sets the title.
     */
    private void showFragment(Fragment fragment, CharSequence title, int idNav) {
        // replace removes the current content fragment, and this transaction is not added to the
        // back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Only ids present in the drawer menu get checked; otherwise the current check stays as it
        // is.
        if (navigationView.getMenu().findItem(idNav) != null) {
            navigationView.setCheckedItem(idNav);
        }
        setTitle(title);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise falls through to the default
        // handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The drawer's counter of unread messages.
     */
    public static class UnreadCounter {
        /**
         * Keeps the number along with its label so callers can read it back through getCount;
         * setCount changes both together.
         */
        private TextView textView;
        private int count;

        public UnreadCounter(TextView textView) {
            this.textView = textView;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
            // Zero or a negative count blanks the label, the same rule as the notification and
            // board counters.
            textView.setText(count > 0 ? String.valueOf(count) : "");
        }
    }
}
