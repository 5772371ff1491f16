/*
 * Checks SplashScreenActivity. The splash loads the user's multievent list from the backend into
 * the event table, marks the events the user has joined and saves the event title. It opens
 * SlidesActivity on the first start and EventsActivity on later ones, as the first-time flag in
 * preferences says. Offline, refused or interrupted answers leave the stored events in place and
 * still move on to EventsActivity.
 */
package com.norralix.cemefi2017;

import android.content.Intent;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.EventsDAOImplem;
import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The splash loads the multievent, marks joined events and moves on.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartStoresEventsMarksJoinedAndOpensSlides() throws Exception {
        PreferencesNorralix.setToken(context, "tok-ana");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        Intent next = nextStarted(splash);

        assertEquals(SlidesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cemefi 2017", PreferencesNorralix.getTitleEvent(context));
        EventsDAOImplem dao = new EventsDAOImplem();
        EventDatabase db = new EventDatabase(context, 0);
        // All three events are stored, and event 1, joined with state 1, has its joined flag set
        // to 1.
        assertEquals(3, dao.select(db).size());
        assertEquals(1, dao.selectEventById(db, 1).getJoined());
        // Event 2 is only requested (state 2), so it is not marked.
        assertEquals(0, dao.selectEventById(db, 2).getJoined());
    }

    @Test
    public void laterStartOpensEvents() throws Exception {
        // A first-time value of 1 marks a later start.
        PreferencesNorralix.setFirstTime(1, context);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(EventsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void offlineShowsToastAndKeepsStoredEvents() throws Exception {
        PreferencesNorralix.setFirstTime(1, context);
        Event stored = new Event();
        stored.setId(7);
        stored.setName("Guardado");
        stored.setLogo("");
        stored.setDate_start("2027-01-01 09:00:00");
        stored.setDate_end("2027-01-02 09:00:00");
        stored.setUbicacion("Puebla");
        // The event is stored before going offline, and the splash must keep it rather than empty
        // the table.
        new EventsDAOImplem().insert(stored, new EventDatabase(context, 0));
        goOffline();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(EventsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        ArrayList<Event> events = new EventsDAOImplem().select(new EventDatabase(context, 0));
        assertEquals(1, events.size());
        assertEquals("Guardado", events.get(0).getName());
    }

    @Test
    public void refusedListKeepsStoredEventsAndALostSecondRequestStillMovesOn() throws Exception {
        PreferencesNorralix.setFirstTime(1, context);
        EventDatabase db = new EventDatabase(context, 0);
        new EventsDAOImplem().insert(EventListTest.event(7, "Guardado", "2027-01-01 09:00:00", "2027-01-02 09:00:00"), db);
        // The list is saved for restoring later. With an empty multievents array the request is
        // refused with "unknown multievent".
        JSONArray multievents = backend.store().getJSONArray("multievents");
        backend.store().put("multievents", new JSONArray());

        assertEquals(EventsActivity.class.getName(), nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getComponent().getClassName());
        assertEquals("unknown multievent", ShadowToast.getTextOfLatestToast());
        assertEquals("Guardado", new EventsDAOImplem().select(db).get(0).getName());

        backend.store().put("multievents", multievents);
        // The network fails at multievent_get_my after the list itself has loaded, so three events
        // are stored and EventsActivity still opens.
        offlineAt("multievent_get_my");

        assertEquals(EventsActivity.class.getName(), nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getComponent().getClassName());
        assertEquals(3, new EventsDAOImplem().select(db).size());
    }
}
