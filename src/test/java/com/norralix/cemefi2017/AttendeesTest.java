/*
 * Checks the attendee screens once syncEvent has stored the event's attendees, roles, categories,
 * favorites and notes: explore and its role and sector filter, the profile pager, and the
 * speakers, exhibitors, sponsors, delegates, companies, favorites and notes lists. Lists are read
 * through their adapters with the two names helpers. Taps go through tap, which lays a ListView
 * out before clicking, because a row exists as a child view only after layout. The filter helper
 * drives FilterAttendeeActivity with spinner choices and a sort button, then applies it from the
 * menu; its result intent carries the filtered attendees and chosen roles, which the home screen
 * receives. Offline cases call goOffline so the requests fail, then check that the database and
 * the buttons keep their synced values.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Roles;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Explore, filter, profile and the attendee lists, over the attendees the sync stored.
 */
public class AttendeesTest extends AppTestBase {

    /**
     * Reads Attendee items from the adapter, so every row counts whether or not the list was laid
     * out, in adapter order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Attendee) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Gives the same names for a list that arrived as an intent extra, keeping its order.
     */
    private static List<String> names(ArrayList<Attendee> attendees) {
        List<String> names = new ArrayList<>();
        for (Attendee attendee : attendees) {
            names.add(attendee.getName());
        }
        return names;
    }

    /**
     * Lays the list out, clicks the row at that position (the position doubles as the id) and
     * returns the intent the click started, or null if none was started.
     */
    private static Intent tap(ListView list, int position) {
        laidOut(list);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void exploreListsAttendeesInOrderAndOpensTheProfile() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_explorar);
        ListView list = (ListView) home.findViewById(R.id.listMapExplore);

        // Sponsors and exhibitors are left out; SortOrder by order.
        assertEquals(Arrays.asList("Luis", "Ana", "Marta"), names(list));
        // The first row is the attendee with the lowest sort order; the profile intent carries its
        // id 2 and the extra explore set to 1.
        Intent profile = tap(list, 0);
        assertEquals(DetailAttendeeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("idAttendee", 0));
        assertEquals(1, profile.getIntExtra("explore", 0));
    }

    /**
     * Builds a fresh filter screen, picks the role spinner position, then the item in the first
     * subrole row's spinner, and applies with either the suggested or the latest sort; callers
     * read the result intent from the returned activity.
     */
    private FilterAttendeeActivity filter(int role, int sectorItem, boolean suggested) {
        FilterAttendeeActivity filter = Robolectric.buildActivity(FilterAttendeeActivity.class).setup().get();
        ((Spinner) filter.findViewById(R.id.filterRol)).setSelection(role);
        // Laid out so the first subrole row exists as a child holding its spinner.
        ListView subroles = laidOut((ListView) filter.findViewById(R.id.filterSubroles));
        ((Spinner) subroles.getChildAt(0).findViewById(R.id.filterRolItem)).setSelection(sectorItem);
        // The rows are bound again, as when the list lays itself out anew; the choice stays.
        ((BaseAdapter) subroles.getAdapter()).notifyDataSetChanged();
        // Laid out again so the rows are rebound before applying; the expected results rely on the
        // spinner choice surviving that rebinding.
        laidOut(subroles);
        if (suggested) {
            filter.findViewById(R.id.buttonSuggest).performClick();
        } else {
            filter.findViewById(R.id.buttonLast).performClick();
        }
        // The apply menu item sets the result intent that callers read.
        shadowOf(filter).clickMenuItem(R.id.filter_attendee);
        return filter;
    }

    @Test
    public void filterShowsTheMatchingAttendeesWithTheirRolesAndHideClearsIt() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_explorar);
        shadowOf(home).clickMenuItem(R.id.map_filtrar);
        // Launched for a result, so the same intent is later passed to receiveResult.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FilterAttendeeActivity.class.getName(), started.getComponent().getClassName());

        // Role "Asistente" with sector "Fundaciones": only Marta has both.
        FilterAttendeeActivity filter = filter(2, 1, false);
        // The home screen applies the filter when it receives the result as RESULT_OK.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        ListView list = (ListView) home.findViewById(R.id.listMapExplore);
        assertEquals(Arrays.asList("Marta"), names(list));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutFilterList).getVisibility());
        RecyclerView chips = laidOut((RecyclerView) home.findViewById(R.id.listFilterExplore));
        // There is one chip for the chosen role and one for the chosen sector item, role first.
        assertEquals(2, chips.getAdapter().getItemCount());
        assertEquals("Asistente", ((TextView) chips.getChildAt(0).findViewById(R.id.listSubrole)).getText().toString());
        assertEquals("Fundaciones", ((TextView) chips.getChildAt(1).findViewById(R.id.listSubrole)).getText().toString());
        // The filter is logged by a request of its own, so the test waits until the backend has
        // recorded it.
        waitUntil(() -> recorded("add_log_filter") != null);
        // The recorded filter string has to match exactly, including the trailing comma.
        assertEquals("L:2:11,", recorded("add_log_filter").getString("filter"));

        // Hiding the filters restores the full explore list and the hidden chip bar.
        home.findViewById(R.id.hideFilters).performClick();

        assertEquals(Arrays.asList("Luis", "Ana", "Marta"), names(list));
        assertEquals(View.GONE, home.findViewById(R.id.layoutFilterList).getVisibility());
        // rolePosition is static and outlives the filter activity, so hiding has to reset it to 0.
        assertEquals(0, FilterAttendeeActivity.rolePosition);
    }

    @Test
    public void filterSortsBySuggestedScoreOrByOrder() throws Exception {
        syncEvent();

        // Position 0 in both spinners chooses nothing, as the empty role list below shows; there
        // is one run per sort button, so only the order of the results differs.
        ArrayList<Attendee> suggested = (ArrayList<Attendee>) shadowOf(filter(0, 0, true)).getResultIntent().getSerializableExtra("allAttendees");
        Intent result = shadowOf(filter(0, 0, false)).getResultIntent();
        ArrayList<Attendee> latest = (ArrayList<Attendee>) result.getSerializableExtra("allAttendees");
        ArrayList<Roles> roles = (ArrayList<Roles>) result.getSerializableExtra("allRoles");

        // No role: every attendee but the sponsor.
        assertEquals(Arrays.asList("Ana", "Luis", "Marta", "Stand"), names(suggested));
        assertEquals(Arrays.asList("Luis", "Ana", "Marta", "Stand"), names(latest));
        // With no role chosen, the result carries an empty role list.
        assertEquals(0, roles.size());

        // Suggested tapped, then left unapplied: the next filter sorts as its buttons show.
        Robolectric.buildActivity(FilterAttendeeActivity.class).setup().get().findViewById(R.id.buttonSuggest).performClick();
        // A new screen is applied without touching its buttons after an earlier, unapplied one
        // tapped Suggested; its order must match the latest-order run, not the suggested one.
        FilterAttendeeActivity again = Robolectric.buildActivity(FilterAttendeeActivity.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.filter_attendee);
        assertEquals(names(latest), names((ArrayList<Attendee>) shadowOf(again).getResultIntent().getSerializableExtra("allAttendees")));
    }

    @Test
    public void filterReadsEachSubroleRowAsItsGroupWhenScrolledAndWhenGroupsAreAdded() throws Exception {
        syncEvent();
        // A first filter run with the original two groups, so whatever state it leaves is in place
        // before the third group arrives.
        filter(0, 0, false);
        // The event gets a third group; the user opens it again.
        backendEvent(1).getJSONArray("subroles").put(new JSONObject("{id: 3, name: 'Tamaño', items: [{id: 31, name: 'Grande', color: '#000000'}]}"));
        // Syncs again so the database holds the new group before the filter screen reads it.
        syncEvent();
        FilterAttendeeActivity filter = Robolectric.buildActivity(FilterAttendeeActivity.class).setup().get();
        ListView subroles = laidOut((ListView) filter.findViewById(R.id.filterSubroles));
        // The height of one subrole row, used to make the list exactly two rows high.
        int row = subroles.getChildAt(0).getHeight();

        // Two rows high, scrolled past Sector: Región and Tamaño show; Norte is picked.
        for (int scrolled = 0; scrolled < 2; scrolled++) {
            // Each pass selects a later row and lays the list out two rows high, so after the
            // second pass getChildAt(0) is a later group's row, not the first group's.
            subroles.setSelection(scrolled);
            subroles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * row, View.MeasureSpec.EXACTLY));
            subroles.layout(0, 0, 1080, 2 * row);
        }
        ((Spinner) subroles.getChildAt(0).findViewById(R.id.filterRolItem)).setSelection(1);
        shadowOf(filter).clickMenuItem(R.id.filter_attendee);

        // Only one attendee matches that choice in the third group.
        assertEquals(Arrays.asList("Marta"), names((ArrayList<Attendee>) shadowOf(filter).getResultIntent().getSerializableExtra("allAttendees")));
    }

    @Test
    public void profileSetsFavoriteAndNoteAndOpensTheConversation() throws Exception {
        EventDatabase db = syncEvent();
        // A two-attendee list with index 1, so the pager opens on the second attendee, id 3.
        ArrayList<Attendee> list = new ArrayList<>(Arrays.asList(daoFactory.createAttendeeDAO().selectAttendee(db, 2),
                daoFactory.createAttendeeDAO().selectAttendee(db, 3)));
        Intent intent = new Intent(context, DetailAttendeeActivity.class).putExtra("listaAttendees", list).putExtra("indexAttendee", 1);
        DetailAttendeeActivity profile = Robolectric.buildActivity(DetailAttendeeActivity.class, intent).setup().get();
        // The pager adds the page it shows first.
        View page = laidOut((ViewGroup) profile.findViewById(R.id.viewPagerProfile)).getChildAt(0);

        // The profile shows the full name, while lists show the first name.
        assertEquals("Marta Gómez", ((TextView) page.findViewById(R.id.profileName)).getText().toString());
        assertEquals("Universidad Norte", ((TextView) page.findViewById(R.id.profileCompany)).getText().toString());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.profileLinks)).getChildCount());
        assertEquals("Buscar en el taller", ((EditText) page.findViewById(R.id.profileNote)).getText().toString());

        // The favorite and the note are both sent to the backend, and the database changes only
        // after it answers, so the test waits for the note-saved toast.
        page.findViewById(R.id.profileFavorite).performClick();
        ((EditText) page.findViewById(R.id.profileNote)).setText("Invitar a comer");
        page.findViewById(R.id.profileSaveNote).performClick();

        // Stored once the backend has them.
        waitUntil(() -> context.getString(R.string.note_saved).equals(ShadowToast.getTextOfLatestToast()));
        // After the answer, the stored favorite flag and note hold the new values and the button
        // offers removal.
        assertEquals(1, daoFactory.createAttendeeDAO().selectAttendee(db, 3).getFavorite());
        assertEquals("Invitar a comer", daoFactory.createAttendeeDAO().selectAttendee(db, 3).getNote());
        assertEquals(context.getString(R.string.remove_favorite), ((TextView) page.findViewById(R.id.profileFavorite)).getText().toString());
        JSONObject event = backendEvent(1);
        // The backend's event now holds two favorites, the synced one plus this one, and the new
        // note text.
        assertEquals(2, event.getJSONArray("favorites").length());
        assertEquals("Invitar a comer", event.getJSONArray("notes").getJSONObject(0).getString("note"));

        // The message button opens the conversation with the attendee's id as idUser and first
        // name as name.
        page.findViewById(R.id.profileMessage).performClick();
        Intent message = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(3, message.getIntExtra("idUser", 0));
        assertEquals("Marta", message.getStringExtra("name"));

        // Back on Favorites and Notes, the lists show the change.
        MapNorralixActivity favorites = openScreen(R.id.nav_favorites);
        // The favorites list shows the synced favorite followed by the new one.
        assertEquals(Arrays.asList("Luis", "Marta"), names((ListView) favorites.findViewById(R.id.listMapFavorites)));
        MapNorralixActivity notes = openScreen(R.id.nav_notes);
        // Laid out so the first note row exists to be read.
        ListView notesList = laidOut((ListView) notes.findViewById(R.id.listMapNotes));
        assertEquals("Invitar a comer", ((TextView) notesList.getChildAt(0).findViewById(R.id.itemNote)).getText().toString());
    }

    @Test
    public void profileOfflineStoresNeitherFavoriteNorNote() throws Exception {
        EventDatabase db = syncEvent();
        // Opened by attendee id with explore set to 1, rather than by list and index.
        DetailAttendeeActivity profile = Robolectric.buildActivity(DetailAttendeeActivity.class,
                new Intent(context, DetailAttendeeActivity.class).putExtra("idAttendee", 3).putExtra("explore", 1)).setup().get();
        View page = laidOut((ViewGroup) profile.findViewById(R.id.viewPagerProfile)).getChildAt(0);
        // Going offline after the page is built, so only the favorite and note requests fail.
        goOffline();

        page.findViewById(R.id.profileFavorite).performClick();
        ((EditText) page.findViewById(R.id.profileNote)).setText("Invitar a comer");
        page.findViewById(R.id.profileSaveNote).performClick();

        // There are two toasts, one per failed request, and the latest is the no-internet message.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The database and the button text keep their synced values, because storing waits for a
        // backend answer that never comes.
        assertEquals(0, daoFactory.createAttendeeDAO().selectAttendee(db, 3).getFavorite());
        assertEquals("Buscar en el taller", daoFactory.createAttendeeDAO().selectAttendee(db, 3).getNote());
        assertEquals(context.getString(R.string.add_favorite), ((TextView) page.findViewById(R.id.profileFavorite)).getText().toString());
    }

    @Test
    public void speakersAndExhibitorsListTheirAttendees() throws Exception {
        syncEvent();

        ListView speakers = (ListView) openScreen(R.id.nav_speakers).findViewById(R.id.listMapSpeakers);
        assertEquals(Arrays.asList("Marta"), names(speakers));
        // The profile opens at index 0 of the one-speaker list, not of the whole event's
        // attendees.
        Intent profile = tap(speakers, 0);
        assertEquals(0, profile.getIntExtra("indexAttendee", -1));
        assertEquals(1, ((ArrayList<?>) profile.getSerializableExtra("listaAttendees")).size());

        // The exhibitors list holds only the one exhibitor.
        assertEquals(Arrays.asList("Stand"), names((ListView) openScreen(R.id.nav_exhibition_list).findViewById(R.id.listMapExhibitor)));
    }

    @Test
    public void emptyListsShowTheirEmptyView() throws Exception {
        // No sync runs here, so these lists have nothing stored for event 1 and each shows its
        // empty view.
        com.norralix.cemefi2017.api.PreferencesNorralix.setIdEvent(1, context);
        assertEquals(View.VISIBLE, openScreen(R.id.nav_speakers).findViewById(R.id.no_speakers).getVisibility());
        assertEquals(View.VISIBLE, openScreen(R.id.nav_favorites).findViewById(R.id.no_favorites).getVisibility());
        assertEquals(View.VISIBLE, openScreen(R.id.nav_delegates).findViewById(R.id.no_delegates).getVisibility());
        assertEquals(View.VISIBLE, openScreen(R.id.nav_companies).findViewById(R.id.no_companies).getVisibility());
    }

    @Test
    public void sponsorsAreGroupedByCategoryWithAFallback() throws Exception {
        EventDatabase db = syncEvent();
        // Copies attendee 4 under a new id 9 with sponsor category 7, which the sponsor list has
        // to place under its fallback group.
        Attendee lost = daoFactory.createAttendeeDAO().selectAttendee(db, 4);
        lost.setId(9);
        lost.setName("Sin categoría");
        lost.setSponsor_category(7);
        daoFactory.createAttendeeDAO().insert(lost, db);

        RecyclerView list = laidOut((RecyclerView) openScreen(R.id.nav_sponsors).findViewById(R.id.listMapSponsors));

        // SortCatSponsors puts the fallback (sort 0) first, then Oro (1); Plata has no sponsor.
        assertEquals(4, list.getAdapter().getItemCount());
        // Headers and sponsors alternate: the fallback header, its sponsor, the Oro header, its
        // sponsor, four rows in all.
        assertEquals("Empty Cat", ((TextView) list.getChildAt(0).findViewById(R.id.itemSeparatorEvent)).getText().toString());
        assertEquals("Sin categoría", ((TextView) list.getChildAt(1).findViewById(R.id.itemNameSponsor)).getText().toString());
        assertEquals("Oro", ((TextView) list.getChildAt(2).findViewById(R.id.itemSeparatorEvent)).getText().toString());
        assertEquals("Banco", ((TextView) list.getChildAt(3).findViewById(R.id.itemNameSponsor)).getText().toString());
    }

    @Test
    public void exhibitionMapPagesThroughTheBackendsImages() throws Exception {
        syncEvent();
        final MapNorralixActivity home = openScreen(R.id.nav_exhibition_map);

        // The images come by request, so the pager has no adapter until the answer is handled.
        waitUntil(() -> ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPagerExhibitionMap)).getAdapter() != null);
        // There is one page per image the backend returned.
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPagerExhibitionMap)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.no_exhibitor_map).getVisibility());

        // Offline only the missing connection is told.
        goOffline();
        // A fresh screen after going offline, so its request fails.
        final MapNorralixActivity offline = openScreen(R.id.nav_exhibition_map);
        waitUntil(() -> offline.findViewById(R.id.no_internet_exhibitor_map).getVisibility() == View.VISIBLE);
        // The empty-map view stays hidden while the no-internet view shows.
        assertEquals(View.GONE, offline.findViewById(R.id.no_exhibitor_map).getVisibility());
    }

    @Test
    public void leavingTheExhibitionMapBeforeItsAnswerOrErrorArrives() throws Exception {
        syncEvent();
        // The first run lets the answer arrive after leaving; the offline second run lets the
        // error arrive after leaving. The test passes when handling either one after leaving
        // throws nothing.
        leaveBeforeTheAnswer(R.id.nav_exhibition_map, "meetmap_get_map_exhibitors");
        goOffline();
        leaveBeforeTheAnswer(R.id.nav_exhibition_map, "meetmap_get_map_exhibitors");
    }

    @Test
    public void delegatesAreThoseNeitherSpeakerSponsorNorExhibitor() throws Exception {
        syncEvent();
        RecyclerView list = laidOut((RecyclerView) openScreen(R.id.nav_delegates).findViewById(R.id.listMapDelegates));

        // Two delegates remain once speakers, sponsors and exhibitors are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ana Ruiz", ((TextView) list.getChildAt(0).findViewById(R.id.itemNameContactAttendee)).getText().toString().trim());
        // Clicking the second row opens the profile at index 1 of the delegates list.
        list.getChildAt(1).performClick();
        Intent profile = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(1, profile.getIntExtra("indexAttendee", -1));
    }

    @Test
    public void companiesAreListedAToZAndOpenTheirAttendees() throws Exception {
        syncEvent();
        ListView list = (ListView) openScreen(R.id.nav_companies).findViewById(R.id.listMapCompanies);

        // The adapter items are company name strings, compared directly in A to Z order.
        List<Object> companies = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            companies.add(list.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("Banco Amigo", "Fundación Sol", "Red Civil", "Universidad Norte", "Verde AC"), companies);
        // Row 2 is the third company, and its single attendee is passed as listaAttendees.
        Intent profile = tap(list, 2);
        assertEquals(Arrays.asList("Luis"), names((ArrayList<Attendee>) profile.getSerializableExtra("listaAttendees")));
    }
}
