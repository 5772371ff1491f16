/*
 * Exercises galleries and photos, the event information rows, the contact text, the social network
 * tiles and the polls page, each after syncing the event. Screens are reached through openScreen,
 * or built from an intent that an earlier click left on a shadow, so each screen gets the extras
 * the app sent. Asynchronous loads are awaited with waitUntil, and lists are laid out before rows
 * are read by position. Requests the app makes are checked against the backend's stored data:
 * page-visit logs through visit, and an uploaded photo by fetching its returned URL. A WebView
 * shadow keeps the polls POST so the test can replay it.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.cemefi2017.model.Gallery;
import com.norralix.cemefi2017.model.Photo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Galleries and photos, event information, contact, social networks and polls.
 */
public class GalleryInfoTest extends AppTestBase {

    /**
     * Builds the gallery screen for one gallery id and name and waits until it shows exactly count
     * photos. For an empty gallery a count of 0 holds at once, so the wait also requires the empty
     * view. That view being visible shows the load has finished rather than not started.
     */
    private GalleryActivity gallery(int id, String name, int count) throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(context, GalleryActivity.class).putExtra("idGallery", id).putExtra("name", name)).setup().get();
        final RecyclerView photos = (RecyclerView) gallery.findViewById(R.id.listPhotos);
        // An empty gallery shows its empty view once the answer is in.
        waitUntil(() -> photos.getAdapter().getItemCount() == count
                && (count > 0 || gallery.findViewById(R.id.no_photos_gallery).getVisibility() == View.VISIBLE));
        return gallery;
    }

    @Test
    public void galleriesListTheirThumbNameDateAndCountAndOpenOnTap() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_gallery);
        final ListView list = (ListView) home.findViewById(R.id.listMapGallery);
        // The adapter can still be null right after the screen opens, hence the null check before
        // counting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        laidOut(list);
        assertEquals("Inauguración", ((TextView) list.getChildAt(0).findViewById(R.id.itemNameGallery)).getText().toString());
        // The count label uses the gallery's photo total, here 2.
        assertEquals("2 fotos", ((TextView) list.getChildAt(0).findViewById(R.id.itemTotalGallery)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        // The first gallery goes out with id 1 as idGallery, together with the same name the
        // adapter holds.
        assertEquals(1, open.getIntExtra("idGallery", 0));
        assertEquals(((Gallery) list.getAdapter().getItem(0)).getName(), open.getStringExtra("name"));
        // The backend records the visit to that gallery (page 18).
        waitUntil(() -> visit("18") != null);
        // The log's content is the gallery id as a string, and user is 1, the signed-in user's id.
        assertEquals("1", visit("18").getString("content"));
        assertEquals(1, visit("18").getInt("user"));
    }

    /**
     * Scans the backend's stored logs for the first add_log_page entry with this page and returns
     * it. It returns null when no log matches or when no logs exist yet; optJSONArray yields null
     * rather than throwing when logs is absent.
     */
    private JSONObject visit(String page) throws Exception {
        JSONArray logs = backend.store().optJSONArray("logs");
        for (int i = 0; logs != null && i < logs.length(); i++) {
            if (logs.getJSONObject(i).getString("action").equals("add_log_page") && logs.getJSONObject(i).getString("page").equals(page)) {
                return logs.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void photosNewestFirstOpenTheirDetailFromTheTappedOne() throws Exception {
        syncEvent();
        GalleryActivity gallery = gallery(1, "Inauguración", 2);
        RecyclerView photos = laidOut((RecyclerView) gallery.findViewById(R.id.listPhotos));

        // Clicks the second thumbnail of the two photos in gallery 1.
        photos.getChildAt(1).performClick();

        Intent detail = shadowOf(gallery).getNextStartedActivity();
        // The tapped position goes out as indexAttendee. The pager therefore opens on item 1 of
        // the same two-photo list, which travels as listaAttendees.
        assertEquals(1, detail.getIntExtra("indexAttendee", -1));
        DetailPhotoActivity pages = Robolectric.buildActivity(DetailPhotoActivity.class, detail).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewPagerPhotos);
        assertEquals("Inauguración", pages.getTitle().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Newest first: the tapped second thumb is the first photo sent.
        assertEquals("El presídium", ((java.util.List<Photo>) detail.getSerializableExtra("listaAttendees")).get(1).getDesc());
    }

    @Test
    public void addedPhotoIsSentInBase64AndComesFirst() throws Exception {
        syncEvent();
        // Talleres has no photo yet; Inauguración has photos 1 and 2.
        GalleryActivity gallery = gallery(2, "Talleres", 0);
        // The add screen is started for a result, so its reply later returns to the gallery
        // through receiveResult.
        gallery.findViewById(R.id.addPhoto).performClick();
        Intent addIntent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        AddPhotoActivity add = Robolectric.buildActivity(AddPhotoActivity.class, addIntent).setup().get();

        // Sending with no picture chosen shows the choose-photo toast and sets no result.
        add.findViewById(R.id.sendPhoto).performClick();
        assertEquals(context.getString(R.string.choose_photo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getResultIntent());

        add.findViewById(R.id.pickPhoto).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real PNG from the app's resources is copied to the cache dir and returned as a file
        // Uri, as a picker would return it. The upload therefore encodes genuine image bytes.
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_time.png"));
        File file = new File(context.getCacheDir(), "foto.png");
        Files.write(file.toPath(), picture);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((EditText) add.findViewById(R.id.photoDescription)).setText("Mi foto");
        add.findViewById(R.id.sendPhoto).performClick();
        // The upload is asynchronous; the result intent appears only after the backend answers.
        waitUntil(() -> shadowOf(add).getResultIntent() != null);

        Photo photo = (Photo) shadowOf(add).getResultIntent().getSerializableExtra("photo");
        assertEquals("Mi foto", photo.getDesc());
        // The new photo gets id 3 because photos 1 and 2 already exist.
        assertEquals(3, photo.getId());
        HttpURLConnection served = (HttpURLConnection) new URL(photo.getImage()).openConnection();
        // Fetching the returned image URL and comparing bytes proves the Base64 upload decoded to
        // the same file. ISO-8859-1 maps each byte to one char and back, so reading the body as
        // text keeps every byte. The \A delimiter reads the whole stream as one token.
        assertEquals(Arrays.toString(picture), Arrays.toString(new Scanner(served.getInputStream(), "ISO-8859-1").useDelimiter("\\A").next().getBytes("ISO-8859-1")));

        // Passing the add screen's result back makes the gallery add the photo, so the once-empty
        // gallery now lists 1.
        shadowOf(gallery).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView photos = (RecyclerView) gallery.findViewById(R.id.listPhotos);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void eventInformationRowsOpenTheWebAndTheMap() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_info);
        RecyclerView rows = laidOut((RecyclerView) home.findViewById(R.id.recyclerInfo));

        assertEquals("Encuentro Anual", ((TextView) home.findViewById(R.id.infoTitle)).getText().toString());
        assertEquals("Filantropía y sociedad civil", ((TextView) home.findViewById(R.id.infoSubtitle)).getText().toString());
        assertEquals(4, rows.getAdapter().getItemCount());
        // The first row shows the start and end joined by " - ".
        assertEquals("2027-05-10 09:00:00 - 2027-05-12 18:00:00", ((TextView) rows.getChildAt(0).findViewById(R.id.info_value)).getText().toString());

        rows.getChildAt(0).performClick();
        // The date row opens nothing. The place row opens a geo query by address text, and the
        // third row opens the event's web address.
        assertNull(shadowOf(home).getNextStartedActivity());
        rows.getChildAt(1).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("geo:0,0?q=Ciudad"));
        rows.getChildAt(2).performClick();
        assertEquals("https://cemefi.example/1", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void syncedColourMapPointsNetworksPhotoDescriptionAndRatingShow() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_info);
        // The toolbar uses the colour synced for the event.
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor());
        RecyclerView rows = laidOut((RecyclerView) home.findViewById(R.id.recyclerInfo));
        assertEquals("Sede", text(rows.getChildAt(3), R.id.info_title));
        assertEquals("Av. Reforma 100", text(rows.getChildAt(3), R.id.info_value));
        rows.getChildAt(3).performClick();
        // The venue row opens a geo query by coordinates, with the comma URL-encoded as %2C.
        assertEquals("geo:0,0?q=19.43%2C-99.13", shadowOf(home).getNextStartedActivity().getDataString());

        RecyclerView tiles = laidOut((RecyclerView) openScreen(R.id.nav_network).findViewById(R.id.recycler_view_home));
        assertEquals("YouTube", text(tiles.getChildAt(3), R.id.itemNameHome));
        assertEquals("LinkedIn", text(tiles.getChildAt(4), R.id.itemNameHome));

        GalleryActivity gallery = gallery(1, "Inauguración", 2);
        laidOut((RecyclerView) gallery.findViewById(R.id.listPhotos)).getChildAt(1).performClick();
        DetailPhotoActivity pages = Robolectric.buildActivity(DetailPhotoActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The description follows the pager: page 1 and page 0 show different texts, so it is
        // bound to the current page.
        assertEquals("El presídium", text(pages.getWindow().getDecorView(), R.id.photoDescription));
        ((ViewPager) pages.findViewById(R.id.viewPagerPhotos)).setCurrentItem(0);
        assertEquals("El público", text(pages.getWindow().getDecorView(), R.id.photoDescription));

        ListView sessions = laidOut((ListView) openScreen(R.id.nav_agenda).findViewById(R.id.listMapAgenda));
        // The second session row opens its detail screen, which shows the average rating and the
        // number of votes.
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);
        DetailAgendaActivity detail = Robolectric.buildActivity(DetailAgendaActivity.class,
                shadowOf((Activity) sessions.getContext()).getNextStartedActivity()).setup().get();
        assertEquals("Valoración: 4.5 (2 votos)", text(detail.getWindow().getDecorView(), R.id.detailAgendaRating));
    }

    @Test
    public void contactShowsTheEventsContactText() throws Exception {
        syncEvent();

        MapNorralixActivity home = openScreen(R.id.nav_contact);

        // The contact screen shows the event's contact text as synced.
        assertEquals("Escríbenos a contacto@cemefi.example", ((TextView) home.findViewById(R.id.contactText)).getText().toString());
    }

    @Test
    public void networksGetATileOnlyWhenTheEventHasTheirUrl() throws Exception {
        syncEvent();
        MapNorralixActivity home = openScreen(R.id.nav_network);
        RecyclerView tiles = laidOut((RecyclerView) home.findViewById(R.id.recycler_view_home));

        // Periscope has no URL.
        assertEquals(5, tiles.getAdapter().getItemCount());
        // The tapped tile swaps a fragment into the content frame.
        assertEquals("Twitter", ((TextView) tiles.getChildAt(1).findViewById(R.id.itemNameHome)).getText().toString());
        tiles.getChildAt(1).performClick();
        // executePendingTransactions applies the fragment commit at once, so the title and the
        // fragment's url argument can be read.
        home.getSupportFragmentManager().executePendingTransactions();

        assertEquals("Twitter", home.getTitle().toString());
        assertEquals("https://twitter.example/cemefi",
                home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getArguments().getString("url"));
    }

    /**
     * Keeps what a WebView POSTs; Robolectric's own WebView shadow drops it.
     */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Static fields hold the last posted URL and body, so the test can read them without
         * finding the shadow instance.
         */
        static String url;
        static byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            ShadowPostingWebView.url = url;
            ShadowPostingWebView.postData = postData;
        }
    }

    @Test
    @Config(shadows = ShadowPostingWebView.class)
    public void pollsPagePostsTheTokenAndEventAndListsItsPolls() throws Exception {
        syncEvent();
        openScreen(R.id.nav_polls);
        // Moves the clock forward so pending main-thread work runs before the recorded URL is
        // read.
        clockForward(500);

        // The token and the event id in Base64.
        URL posted = new URL(ShadowPostingWebView.url);
        assertEquals("/app/embed/polls.php", posted.getPath());
        String body = new String(ShadowPostingWebView.postData, StandardCharsets.UTF_8);
        // The body is form-encoded: t is the token and p the URL-encoded Base64 text.
        // Base64.DEFAULT ends with a newline, which URLEncoder turns into %0A, so the app must
        // encode the same way to match.
        assertEquals("t=tok-ana&p=" + URLEncoder.encode(Base64.encodeToString("1".getBytes("UTF-8"), Base64.DEFAULT), "UTF-8"), body);

        // The same request, to the backend stand-in.
        HttpURLConnection polls = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + posted.getPath()).openConnection();
        // setDoOutput makes this connection send the written body as a POST.
        polls.setDoOutput(true);
        try (OutputStream out = polls.getOutputStream()) {
            out.write(ShadowPostingWebView.postData);
        }
        String page = new Scanner(polls.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The returned page must contain the event's polls.
        assertTrue(page.contains("¿Qué taller te gustó más?"));
        assertTrue(page.contains("Voluntariado"));
    }
}
