/*
 * Drives the agenda, session detail, documents and surveys screens under Robolectric once
 * syncEvent has filled the event database from the backend's data. It then checks what each list
 * shows and which activity, download or view intent a tap starts. Every test syncs first, then
 * either opens a drawer screen through openScreen or builds a detail activity from a stored row,
 * so the screens read only what the sync stored. The sessions and filterBy helpers read back the
 * agenda list and run the category filter's result round trip. The downloads helper reads the
 * requests the app enqueued with the system DownloadManager, as Robolectric's shadow records them.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agenda, a session's detail, documents and surveys.
 */
public class AgendaTest extends AppTestBase {

    /**
     * Reads Agenda items from the adapter rather than from child views, so every row counts
     * whether or not the list was laid out; an empty adapter gives an empty list.
     */
    private static List<String> sessions(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Agenda) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Robolectric's shadow keeps each request the app enqueued, so getRequestCount and getRequest
     * show what a tap asked to download without any transfer taking place.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void agendaShowsTheDaysAndTheChosenDaysSessions() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_agenda);
        // Laid out so the day rows exist as children; before layout, getChildAt(0) returns null.
        RecyclerView days = laidOut((RecyclerView) home.findViewById(R.id.listDatesAgenda));
        ListView list = (ListView) home.findViewById(R.id.listMapAgenda);

        assertEquals(2, days.getAdapter().getItemCount());
        assertEquals("Mayo 10", ((TextView) days.getChildAt(0).findViewById(R.id.dateAgendaType)).getText().toString());
        // The first day is chosen, its sessions by time_start.
        assertEquals(Arrays.asList("Registro", "Inauguración"), sessions(list));

        // Clicking the second day tab refills the session list with that day's sessions only.
        days.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Taller de procuración"), sessions(list));
        // Only the chosen day keeps the tab background.
        assertNull(laidOut(days).getChildAt(0).findViewById(R.id.dateAgendaType).getBackground());

        // The list now holds only the second day, so position 0 is that day's single session, id
        // 102, which the detail intent carries as the serializable extra agenda.
        laidOut(list).performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailAgendaActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, ((Agenda) detail.getSerializableExtra("agenda")).getId());
    }

    /**
     * Picks the category at that position in the agenda's filter screen and returns the chip shown.
     */
    private static String filterBy(MapNorralixActivity home, int position) {
        // Started for a result, so the intent taken here is the same one later handed to
        // receiveResult.
        shadowOf(home).clickMenuItem(R.id.map_filtrar);
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        // Built from that intent so the filter screen sees whatever extras the home screen passed.
        FilterAgendaActivity filter = Robolectric.buildActivity(FilterAgendaActivity.class, started).setup().get();
        ListView categories = laidOut((ListView) filter.findViewById(R.id.listViewCatAgenda));
        // The position also serves as the id argument of performItemClick.
        categories.performItemClick(categories.getChildAt(position), position, position);
        shadowOf(filter).clickMenuItem(R.id.filter_agenda);
        // Returning the filter's result as RESULT_OK is what applies the category to the agenda
        // list and shows its chip.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        RecyclerView chip = laidOut((RecyclerView) home.findViewById(R.id.listFilterAgenda));
        // Only the first chip is read, since one category is picked per call.
        return ((TextView) chip.getChildAt(0).findViewById(R.id.listSubrole)).getText().toString();
    }

    @Test
    public void categoryFilterKeepsItsSessionsUntilCleared() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_agenda);
        ListView list = (ListView) home.findViewById(R.id.listMapAgenda);

        // The category at position 1 has no session on the chosen first day, so the list empties
        // while its chip still shows.
        assertEquals("Taller", filterBy(home, 1));
        assertEquals(0, list.getAdapter().getCount());
        // After the second pick, only the session in that category remains.
        assertEquals("Plenaria", filterBy(home, 0));
        assertEquals(Arrays.asList("Inauguración"), sessions(list));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutFilterAgenda).getVisibility());

        // Clearing restores the day's full list, hides the chip bar and sets the static selection
        // back to 0.
        home.findViewById(R.id.clearFilterAgenda).performClick();

        assertEquals(Arrays.asList("Registro", "Inauguración"), sessions(list));
        assertEquals(View.GONE, home.findViewById(R.id.layoutFilterAgenda).getVisibility());
        // idCatSelected is static and outlives the activity, so clearing has to reset it too.
        assertEquals(0, FilterAgendaActivity.idCatSelected);
    }

    @Test
    public void sessionDetailShowsItsSpeakersCategoriesAndDocuments() throws Exception {
        EventDatabase db = syncEvent();
        // The first stored agenda row is passed as the serializable extra agenda, the key the
        // detail screen reads.
        Agenda session = daoFactory.createAgendaDAOImplem().select(db).get(0);
        DetailAgendaActivity detail = Robolectric.buildActivity(DetailAgendaActivity.class,
                new Intent(context, DetailAgendaActivity.class).putExtra("agenda", session)).setup().get();

        assertEquals("Inauguración", ((TextView) detail.findViewById(R.id.detailAgendaName)).getText().toString());
        // The date line puts a short weekday name before the stored date.
        assertEquals("Lun 2027-05-10", ((TextView) detail.findViewById(R.id.detailAgendaDate)).getText().toString());
        // Start and end times are joined by a dash, with seconds included.
        assertEquals("09:00:00 - 10:00:00", ((TextView) detail.findViewById(R.id.detailAgendaTime)).getText().toString());
        ListView speakers = laidOut((ListView) detail.findViewById(R.id.detailAgendaSpeakers));
        assertEquals(1, speakers.getAdapter().getCount());
        RecyclerView categories = laidOut((RecyclerView) detail.findViewById(R.id.detailAgendaCategories));
        assertEquals("Plenaria", ((TextView) categories.getChildAt(0).findViewById(R.id.agendaCategoria)).getText().toString());
        // Only the session's own document, not the event's.
        ListView documents = laidOut((ListView) detail.findViewById(R.id.detailAgendaDocuments));
        assertEquals(1, documents.getAdapter().getCount());

        // Tapping the document enqueues exactly one download.
        documents.performItemClick(documents.getChildAt(0), 0, 0);
        assertEquals(1, downloads().getRequestCount());

        // A speaker tap opens the profile with the speaker list passed as listaAttendees.
        speakers.performItemClick(speakers.getChildAt(0), 0, 0);
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailAttendeeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Marta", ((ArrayList<com.norralix.cemefi2017.model.Attendee>) profile.getSerializableExtra("listaAttendees")).get(0).getName());
    }

    @Test
    public void documentsListTheEventsOwnAndDownloadOnTap() throws Exception {
        syncEvent();
        ListView list = laidOut((ListView) openScreen(R.id.nav_doc).findViewById(R.id.listMapDocuments));

        // Only the event's own document is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Programa", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertEquals(1, downloads().getRequestCount());
        assertEquals("https://cemefi.example/programa.pdf", shadowOf(downloads().getRequest(0)).getUri().toString());
        // Saved under its own name, so it opens by its type.
        assertEquals("programa.pdf", shadowOf(downloads().getRequest(0)).getDestination().getLastPathSegment());
    }

    @Test
    public void surveysOpenTheirAddress() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_surveys);
        RecyclerView list = laidOut((RecyclerView) home.findViewById(R.id.recycler_surveys));

        assertEquals("Satisfacción", ((TextView) list.getChildAt(0).findViewById(R.id.itemNameSurvey)).getText().toString());
        // A survey row opens its address through an ACTION_VIEW intent, outside the app.
        list.getChildAt(0).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://encuestas.example/1", open.getDataString());
    }
}
