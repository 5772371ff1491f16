/*
 * Drives the sign-in and event-entry screens under Robolectric against the base class's backend
 * and checks which screen each action starts and what ends up in PreferencesNorralix. Logging in
 * stores a token and a user id. Tapping an event in EventsActivity saves the event id and a join
 * state, and the next screen follows that state. JoinActivity and PendingActivity carry the flow
 * on from there. The tests share state through preferences and the event table, so helpers such as
 * storeEvents and joinScreen reset the table and set the token before an activity is built,
 * because the screens read these during setup.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.EventsDAOImplem;
import com.norralix.cemefi2017.notifications.GcmIntentService;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, open an event, join it, and the pending screen.
 */
public class LoginJoinTest extends AppTestBase {

    @Test
    public void loginStoresTokenAndIdAndOpensEvents() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginEmail)).setText("ana@example.com");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("ana123");

        // For this pair the asserts below expect EventsActivity to be started, the token "tok-ana"
        // to be saved and the user id "1" to be saved.
        login.findViewById(R.id.loginButton).performClick();

        assertEquals(EventsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("tok-ana", PreferencesNorralix.getToken(context));
        assertEquals("1", PreferencesNorralix.getId(context));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsWrongPair() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginEmail)).setText("ana@example.com");

        // Only the email is filled, so the click is refused on the device with the login_empty
        // toast.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(context.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.loginPassword)).setText("mala");
        login.findViewById(R.id.loginButton).performClick();
        // A complete but wrong pair reaches the backend and returns its error toast; no activity
        // is started and no token is stored.
        waitUntil(() -> "Correo o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PreferencesNorralix.getToken(context));
    }

    @Test
    public void tappingAnEventGoesWhereTheJoinStateSays() throws Exception {
        // Event 1 is joined (state 1) and opens the map splash. Event 2 is requested (state 2) and
        // opens the pending screen. Event 3 is not joined (state 3) and opens the join form. Each
        // tap also leaves its state in preferences.
        assertEquals(SplashScreenMapActivity.class.getName(), openEvent("tok-ana", 1));
        assertEquals(1, PreferencesNorralix.getState(context));
        assertEquals(PendingActivity.class.getName(), openEvent("tok-ana", 2));
        assertEquals(2, PreferencesNorralix.getState(context));
        assertEquals(JoinActivity.class.getName(), openEvent("tok-ana", 3));
        assertEquals(3, PreferencesNorralix.getState(context));
        // With an empty token, tapping any event sends the user back to log in.
        assertEquals(LoginActivity.class.getName(), openEvent("", 1));
    }

    @Test
    public void offlineTheStoredStateDecides() throws Exception {
        // Here the stored state 2 alone decides the route, with the same result as online: the
        // pending screen.
        storeEvents();
        PreferencesNorralix.setToken(context, "tok-ana");
        PreferencesNorralix.setState(2, context);
        // The fragment gets an empty list and is added without a container, so only its status
        // check is exercised.
        EventsItemFragment fragment = EventsItemFragment.newInstance(new java.util.ArrayList<com.norralix.cemefi2017.model.Event>());
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so it has its activity before
        // checkStatusOffline runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        fragment.checkStatusOffline();

        assertEquals(PendingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinWithTheEventCodeOpensTheSync() throws Exception {
        // On event 1 the wrong code "MAL" gives an error toast and keeps the user on the form.
        // "CEMEFI17" joins, opens the map splash and stores state 1.
        JoinActivity join = joinScreen("tok-luis", 1);
        ((EditText) join.findViewById(R.id.joinCode)).setText("MAL");
        join.findViewById(R.id.joinButton).performClick();
        waitUntil(() -> "Código incorrecto".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) join.findViewById(R.id.joinCode)).setText("CEMEFI17");
        join.findViewById(R.id.joinButton).performClick();

        assertEquals(SplashScreenMapActivity.class.getName(), nextStarted(join).getComponent().getClassName());
        assertEquals(1, PreferencesNorralix.getState(context));
    }

    @Test
    public void joinWithoutAccessCodeRecordsARequest() throws Exception {
        // For event 2 the button records a join request instead of checking a code, and that leads
        // to PendingActivity with state 2.
        JoinActivity join = joinScreen("tok-luis", 2);
        assertEquals("Foro Regional", ((android.widget.TextView) join.findViewById(R.id.joinNameEvent)).getText().toString());

        join.findViewById(R.id.joinButton).performClick();

        assertEquals(PendingActivity.class.getName(), nextStarted(join).getComponent().getClassName());
        assertEquals(2, PreferencesNorralix.getState(context));
    }

    @Test
    public void pendingReturnsToEvents() throws Exception {
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();

        pending.findViewById(R.id.pendingButton).performClick();

        assertEquals(EventsActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Play Services as a device that has them reports them.
     */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesPresent {
        /**
         * Robolectric routes GoogleApiAvailability calls here, so the availability check returns
         * SUCCESS and the app goes on to push registration.
         */
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void openingAnEventRegistersThePushToken() throws Exception {
        // A one-slot array lets the anonymous receiver hand the broadcast intent back to the test
        // method.
        final Intent[] received = new Intent[1];
        // The receiver listens on the local "registrationComplete" broadcast, whose "token" extra
        // is compared with the backend below.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("registrationComplete"));

        syncEvent();

        // The app asks GcmIntentService to register; the system runs it.
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), register.getComponent().getClassName());
        assertEquals("register", register.getStringExtra("key"));
        // The register intent is delivered with flags 0 and start id 1, which runs the service's
        // registration.
        Robolectric.buildService(GcmIntentService.class, register).create().startCommand(0, 1);
        waitUntil(() -> received[0] != null && recorded("device_register") != null);
        // The token in the local broadcast must equal the device_token that the backend recorded
        // for device_register.
        assertEquals(received[0].getStringExtra("token"), recorded("device_register").getString("device_token"));
    }

    /**
     * Empties the event table and inserts the three events with ids 1 to 3, so every test that
     * calls it starts from the same list.
     */
    private void storeEvents() {
        EventDatabase db = new EventDatabase(context, 0);
        new EventsDAOImplem().delete(db);
        new EventsDAOImplem().insert(EventListTest.event(1, "Encuentro Anual", "2099-05-10 09:00:00", "2099-05-12 18:00:00"), db);
        new EventsDAOImplem().insert(EventListTest.event(2, "Foro Regional", "2099-09-01 09:00:00", "2099-09-02 18:00:00"), db);
        new EventsDAOImplem().insert(EventListTest.event(3, "Encuentro 2016", "2099-10-01 09:00:00", "2099-10-02 18:00:00"), db);
    }

    /**
     * Returns the class name of the activity started by tapping the row for the given event, after
     * checking that this event id was saved.
     */
    private String openEvent(String token, int id) throws Exception {
        storeEvents();
        PreferencesNorralix.setToken(context, token);
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listEvents);
        // A RecyclerView creates no child rows until it is measured and laid out. The 1080 by 1920
        // area is large enough for all the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // The event id is used as the child index, which relies on row i holding event i for ids 1
        // to 3.
        list.getChildAt(id).performClick();

        assertEquals(id, PreferencesNorralix.getIdEvent(context));
        return nextStarted(activity).getComponent().getClassName();
    }

    /**
     * Stores the events, the token and the chosen event id before building JoinActivity, because
     * the screen reads them during setup.
     */
    private JoinActivity joinScreen(String token, int event) {
        storeEvents();
        PreferencesNorralix.setToken(context, token);
        PreferencesNorralix.setIdEvent(event, context);
        return Robolectric.buildActivity(JoinActivity.class).setup().get();
    }
}
