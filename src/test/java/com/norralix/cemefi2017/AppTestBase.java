package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port with its own data (stubs/backend/data.json) and
 * points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // An installed app is signed; Robolectric's package has no signature until one is given.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        backend = new Backend(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
        backend.start(0);
        System.setProperty("cemefi.api", "http://127.0.0.1:" + backend.port());
        queue().addRequestEventListener(requests);
    }

    @After
    public void stopBackend() {
        queue().removeRequestEventListener(requests);
        backend.stop();
        System.clearProperty("cemefi.api");
    }

    protected final DAOFactory daoFactory = new DAOFactory();

    /**
     * Logs in as Ana (attendee 1), starts the app and taps her joined event 1 in the list, which
     * runs its sync.
     */
    protected EventDatabase syncEvent() throws Exception {
        PreferencesNorralix.setToken(context, "tok-ana");
        PreferencesNorralix.setId(1, context);
        PreferencesNorralix.setFirstTime(1, context);
        SplashScreenActivity start = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, nextStarted(start)).setup().get();
        // Row 0 heads the upcoming events; event 1 comes first.
        laidOut((RecyclerView) events.findViewById(R.id.listEvents)).getChildAt(1).performClick();
        Intent open = nextStarted(events);
        assertEquals(SplashScreenMapActivity.class.getName(), open.getComponent().getClassName());
        SplashScreenMapActivity splash = Robolectric.buildActivity(SplashScreenMapActivity.class, open).setup().get();
        assertEquals(MapNorralixActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        final EventDatabase db = new EventDatabase(context);
        // Attendees, agenda, categories, roles, favorites and notes are stored by AsyncTasks.
        waitUntil(() -> daoFactory.createAttendeeDAO().selectAttendee(db, 3).getNote().equals("Buscar en el taller"));
        return db;
    }

    /**
     * The backend stand-in's record of an event, with its lists.
     */
    protected JSONObject backendEvent(int id) throws JSONException {
        JSONArray events = backend.store().getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getInt("id") == id) {
                return events.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The first visit, filter or push token of that action the backend stand-in recorded, or null.
     */
    protected JSONObject recorded(String action) throws JSONException {
        JSONArray logs = backend.store().optJSONArray("logs");
        for (int i = 0; logs != null && i < logs.length(); i++) {
            if (logs.getJSONObject(i).getString("action").equals(action)) {
                return logs.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Opens the event's home and picks a drawer item, as the user does.
     */
    protected MapNorralixActivity openScreen(int navId) {
        MapNorralixActivity home = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        home.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Opens a screen from the drawer and leaves it for the home tiles before the answer to its
     * request for that action arrives; returns once the app has handled that answer.
     */
    protected void leaveBeforeTheAnswer(int navId, String action) throws Exception {
        answered.clear();
        MapNorralixActivity home = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        for (int item : new int[]{navId, R.id.nav_home}) {
            home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
            home.getSupportFragmentManager().executePendingTransactions();
        }
        waitUntil(() -> answered.contains(action));
    }

    /**
     * Runs the main looper's clock on, as time passing while a screen is shown.
     */
    protected static void clockForward(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lays a list out on a large screen so its rows exist.
     */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /**
     * Points the app at a port where nothing answers.
     */
    protected void goOffline() {
        backend.stop();
        System.setProperty("cemefi.api", "http://127.0.0.1:9");
    }

    /**
     * The actions of the app's requests as it sends them, and as it has handled their answer or
     * error.
     */
    protected final List<String> asked = new CopyOnWriteArrayList<>();
    protected final List<String> answered = new CopyOnWriteArrayList<>();
    private String offlineAt;

    private final RequestQueue.RequestEventListener requests = new RequestQueue.RequestEventListener() {
        @Override
        public void onRequestEvent(Request<?> request, int event) {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                asked.add(action(request));
                if (action(request).equals(offlineAt)) {
                    System.setProperty("cemefi.api", "http://127.0.0.1:9");
                }
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.add(action(request));
            }
        }
    };

    private static RequestQueue queue() {
        return ReflectionHelpers.getField(VolleySingleton.getInstance(RuntimeEnvironment.getApplication()), "mRequestQueue");
    }

    private static String action(Request<?> request) {
        try {
            Matcher action = Pattern.compile("(?:^|&)action=([^&]*)").matcher(new String(request.getBody(), StandardCharsets.UTF_8));
            return action.find() ? action.group(1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Points the app at a port where nothing answers once it asks for that action, as when the
     * network drops at that moment; null keeps it online.
     */
    protected void offlineAt(String action) {
        System.setProperty("cemefi.api", "http://127.0.0.1:" + backend.port());
        offlineAt = action;
    }

    /**
     * Runs the main looper, 50 ms of clock at a time, until the condition holds; fails after 10 s.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the activity to start another one and returns its intent.
     */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
