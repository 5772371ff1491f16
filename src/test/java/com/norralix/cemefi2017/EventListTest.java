/*
 * Checks the intro slides and the event list screen that is built from the local events table.
 * Events are inserted straight into the database before EventsActivity is built. The list is then
 * measured and laid out by hand so rows can be read by position. orderEvents is also called
 * directly to check how events split into an upcoming section and a past section. Each section is
 * headed by a separator item, and a section with no events gets no header.
 */
package com.norralix.cemefi2017;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.EventsDAOImplem;
import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The intro slides and the event list.
 */
public class EventListTest extends AppTestBase {

    @Test
    public void slidesButtonStoresFirstTimeAndOpensEvents() throws Exception {
        SlidesActivity slides = Robolectric.buildActivity(SlidesActivity.class).setup().get();

        // The button click must store the first-time flag as 1 and start the event list screen.
        slides.findViewById(R.id.buttonSlides).performClick();

        assertEquals(1, PreferencesNorralix.getFirstTime(context));
        assertEquals(EventsActivity.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventListShowsTitleSectionsAndRows() throws Exception {
        PreferencesNorralix.setTitleEvent(context, "Cemefi 2017");
        EventDatabase db = new EventDatabase(context, 0);
        // The four events are inserted out of date order, so the list's own sorting must put them
        // in place.
        new EventsDAOImplem().insert(event(1, "Pasado viejo", "2015-01-01 09:00:00", "2015-01-02 09:00:00"), db);
        new EventsDAOImplem().insert(event(2, "Foro", "2099-05-01 09:00:00", "2099-05-02 09:00:00"), db);
        new EventsDAOImplem().insert(event(3, "Encuentro", "2016-05-10 09:00:00", "2016-05-12 18:00:00"), db);
        new EventsDAOImplem().insert(event(4, "Futuro cercano", "2099-01-01 09:00:00", "2099-01-02 09:00:00"), db);

        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listEvents);
        // RecyclerView creates no child views until it is measured and laid out. A 1080x1920 area
        // is tall enough for all six rows to be bound, so getChildAt(5) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("Cemefi 2017", ((android.support.design.widget.CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        // Upcoming events soonest first, then past ones latest first.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Actuales y futuros", text(list.getChildAt(0), R.id.itemSeparatorEvent));
        assertEquals("Futuro cercano", text(list.getChildAt(1), R.id.itemNameEvent));
        // The description joins the abbreviated start and end days with the location. Start
        // 2099-01-01 and end 2099-01-02 give Ene, 1 - Ene, 2, followed by the location Lugar set
        // by event().
        assertEquals("Ene, 1 - Ene, 2 · Lugar", text(list.getChildAt(1), R.id.itemDescEvent));
        assertEquals("Foro", text(list.getChildAt(2), R.id.itemNameEvent));
        assertEquals("Pasados", text(list.getChildAt(3), R.id.itemSeparatorEvent));
        assertEquals("Encuentro", text(list.getChildAt(4), R.id.itemNameEvent));
        assertEquals("Pasado viejo", text(list.getChildAt(5), R.id.itemNameEvent));
        assertEquals(View.GONE, activity.findViewById(R.id.no_events).getVisibility());
    }

    @Test
    public void noEventsShowsEmptyPage() throws Exception {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();

        // With an empty events table, the empty-page view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_events).getVisibility());
    }

    @Test
    public void orderEventsLeavesOutEmptySections() throws Exception {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();

        // orderEvents returns each separator as an Event whose name is the section title. One past
        // event therefore yields 2 items: the Pasados header, then the event. An empty input
        // yields 0 items and no headers.
        ArrayList<Event> ordered = activity.orderEvents(new ArrayList<>(Arrays.asList(event(1, "Pasado", "2015-01-01 09:00:00", "2015-01-02 09:00:00"))));

        assertEquals(2, ordered.size());
        assertEquals("Pasados", ordered.get(0).getName());
        assertEquals(0, activity.orderEvents(new ArrayList<Event>()).size());

        // At 06:00 here, an event ending at 12:30 today is still upcoming.
        TimeZone zone = TimeZone.getDefault();
        // Picks a fixed offset that makes local time about 06:00 now. Minutes since UTC midnight
        // are currentTimeMillis/60000 mod 1440, and 360 minus that is the offset in minutes.
        // Example: at 22:00 UTC that is 1320, and 360-1320 = -960. That is below -720, so 1440 is
        // added to give +480, i.e. UTC+8, where it is 06:00.
        long minutes = 360 - System.currentTimeMillis() / 60000 % 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) (minutes < -720 ? minutes + 1440 : minutes) * 60000, "06:00"));
        try {
            // Formatters created after setDefault use the shifted zone, so today is the local date
            // at about 06:00. An event ending at 12:30 that day has not ended yet.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            ordered = activity.orderEvents(new ArrayList<>(Arrays.asList(event(2, "Hoy", today + " 09:00:00", today + " 12:30:00"))));
            assertEquals("Actuales y futuros", ordered.get(0).getName());
        } finally {
            // The default zone is JVM-wide. Restoring it in finally keeps later tests out of the
            // shifted zone even if the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds an event with only the fields the list reads. The logo is empty and the location is
     * always Lugar, which the description row shows. The method is package-private and static, so
     * other classes in the package can call it.
     */
    static Event event(int id, String name, String start, String end) {
        Event event = new Event();
        event.setId(id);
        event.setName(name);
        event.setLogo("");
        event.setDate_start(start);
        event.setDate_end(end);
        event.setUbicacion("Lugar");
        return event;
    }
}
