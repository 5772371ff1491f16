/*
 * Checks the sync that SplashScreenMapActivity runs for event 1 and the MapNorralixActivity home
 * it opens. One test reads back through daoFactory each table that syncEvent fills. Others cut the
 * network at chosen actions and expect the home to open from stored data anyway. The home's tiles
 * and drawer items follow the meetmap permission flags, and stored menu rows and blank pages load
 * into a WebView.
 */
package com.norralix.cemefi2017;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event's sync and the event's home.
 */
public class SyncHomeTest extends AppTestBase {

    @Test
    public void syncFillsEveryTableAndOpensTheHome() throws Exception {
        EventDatabase db = syncEvent();

        Meetmap meetmap = daoFactory.createMeetmapDAO().selectMeetmapById(db, 1);
        assertEquals("Encuentro Anual", meetmap.getTitle());
        // The map points string is kept exactly as received, separators included.
        assertEquals("Sedel--lAv. Reforma 100l--l19.43l--l-99.13@--@", meetmap.getMap_points());
        assertEquals(2, daoFactory.createMenuDAOImplem().select(db).size());
        // The second menu row is given the location icon resource.
        assertEquals(R.drawable.ic_menu_location, daoFactory.createMenuDAOImplem().select(db).get(1).getIcon());
        ArrayList<Attendee> attendees = daoFactory.createAttendeeDAO().select(db);
        assertEquals(5, attendees.size());
        assertEquals("[11,21]", daoFactory.createAttendeeDAO().selectAttendee(db, 3).getSubroles());
        // Attendee 2 is marked as a favorite and attendee 3 is not.
        assertEquals(1, daoFactory.createAttendeeDAO().selectAttendee(db, 2).getFavorite());
        assertEquals(0, daoFactory.createAttendeeDAO().selectAttendee(db, 3).getFavorite());
        ArrayList<Agenda> agenda = daoFactory.createAgendaDAOImplem().select(db);
        assertEquals(3, agenda.size());
        // The first agenda item is in the user's own agenda and lists its speakers as the text
        // "3".
        assertEquals(1, agenda.get(0).getMy());
        assertEquals("3", agenda.get(0).getList_speakers());
        assertEquals(2, daoFactory.createCatAgendaDAOImplem().select(db).size());
        assertEquals(3, daoFactory.createRolesDAO().select(db).size());
        // Subroles are kept in a static list on SplashScreenActivity, and the first item of its
        // second group is "Norte".
        assertEquals(2, SplashScreenActivity.subroleArrayList.size());
        assertEquals("Norte", SplashScreenActivity.subroleArrayList.get(1).getItems().get(0).getName());
        assertEquals(1, daoFactory.createDocumentsDAOImplem().selectMapDocuments(db).size());
        assertEquals(1, daoFactory.createSurveysDAOImplem().select(db).size());
        assertEquals(2, daoFactory.createCatSponsorsDAOImplem().select(db).size());
        assertEquals("Código de conducta", daoFactory.createBlankPagesDAOImplem().select(db).get(0).getName());
    }

    @Test
    public void failedSyncOpensTheHomeWithWhatIsStored() throws Exception {
        syncEvent();
        // After a full sync the network is cut. The splash still opens the home, and Explore lists
        // three stored entries.
        goOffline();

        SplashScreenMapActivity splash = Robolectric.buildActivity(SplashScreenMapActivity.class).setup().get();

        assertEquals(MapNorralixActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        android.widget.ListView explore = (android.widget.ListView) openScreen(R.id.nav_explorar).findViewById(R.id.listMapExplore);
        assertEquals(3, explore.getAdapter().getCount());
    }

    @Test
    public void networkDropAtAListTheSyncAsksForItselfStillOpensTheHome() throws Exception {
        syncEvent();
        // Cutting the network at any one of these sync actions must still lead to
        // MapNorralixActivity. The action name serves as the assertion message.
        for (String action : new String[]{"meetmap_get_documents", "meetmap_get_surveys", "sponsor_get_categories", "meetmap_blank_pages"}) {
            offlineAt(action);
            SplashScreenMapActivity splash = Robolectric.buildActivity(SplashScreenMapActivity.class).setup().get();

            assertEquals(action, MapNorralixActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }

    @Test
    public void homeShowsTilesAndDrawerByTheEventsFlags() throws Exception {
        syncEvent();
        MapNorralixActivity home = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recycler_view_home);
        tiles.measure(0, 0);
        // The 4000-pixel height lays out enough tiles as children for getChildAt(1) to exist.
        tiles.layout(0, 0, 1080, 4000);
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        // Every flag is 1 but perms_networks (0: one tile a network) and perms_periscope (0).
        assertEquals(18, tiles.getAdapter().getItemCount());
        assertEquals("Explorar", ((TextView) tiles.getChildAt(0).findViewById(R.id.itemNameHome)).getText().toString());
        assertTrue(drawer.findItem(R.id.nav_instagram).isVisible());
        assertFalse(drawer.findItem(R.id.nav_periscope).isVisible());
        assertFalse(drawer.findItem(R.id.nav_network).isVisible());
        assertTrue(drawer.findItem(R.id.nav_messages).isVisible());
        assertTrue(drawer.findItem(R.id.nav_polls).isVisible());
        // Drawer item ids 1 and 3 carry the titles of the stored menu row and the blank page.
        assertEquals("Sitio del evento", drawer.findItem(1).getTitle().toString());
        assertEquals("Código de conducta", drawer.findItem(3).getTitle().toString());

        // Tile 1 opens the info screen, which sets the title, checks nav_info and puts
        // MapEventInfoFragment in content_frame.
        tiles.getChildAt(1).performClick();
        home.getSupportFragmentManager().executePendingTransactions();

        assertEquals("Información", home.getTitle().toString());
        assertTrue(drawer.findItem(R.id.nav_info).isChecked());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MapEventInfoFragment);
    }

    @Test
    public void oneNetworksTileWhenTheEventGroupsThem() throws Exception {
        // There is no sync here; only a meetmap for event 1 with the networks, instagram and
        // agenda flags is inserted.
        PreferencesNorralix.setIdEvent(1, context);
        EventDatabase db = new EventDatabase(context);
        Meetmap meetmap = new Meetmap();
        meetmap.setId(1);
        meetmap.setPermsNetwork(1);
        meetmap.setPermsInstagram(1);
        meetmap.setPermsAgenda(1);
        daoFactory.createMeetmapDAO().insert(meetmap, db);

        MapNorralixActivity home = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recycler_view_home);
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        // Explore, info, agenda and the one networks tile.
        assertEquals(4, tiles.getAdapter().getItemCount());
        // With the grouping flag set, the single networks item shows and the separate instagram
        // item is hidden. The unset companies flag hides that item.
        assertTrue(drawer.findItem(R.id.nav_network).isVisible());
        assertFalse(drawer.findItem(R.id.nav_instagram).isVisible());
        assertFalse(drawer.findItem(R.id.nav_companies).isVisible());
        assertTrue(drawer.findItem(R.id.nav_agenda).isVisible());
    }

    @Test
    public void storedMenuRowShowsItsAddressAndBlankPageItsContent() throws Exception {
        syncEvent();
        MapNorralixActivity home = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();

        // Item 1 loads the stored site address into the WebView. Item 3 sets the title and loads
        // the blank page's HTML as data.
        home.onNavigationItemSelected(drawer.findItem(1));
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("https://cemefi.example/sitio", shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());

        home.onNavigationItemSelected(drawer.findItem(3));
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Código de conducta", home.getTitle().toString());
        assertEquals("<h1>Código de conducta</h1><p>Respeto ante todo.</p>",
                shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }
}
