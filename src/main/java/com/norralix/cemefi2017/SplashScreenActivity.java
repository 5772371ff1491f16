/*
 * Splash screen that refreshes the locally stored event list before moving on. onCreate wires a
 * Volley result callback into EventsAPI and requests the events. A successful answer replaces the
 * events table and triggers a second request for the user's joined events, whose answer marks
 * those rows as joined. Each handled answer and error ends in startIntentEventsActivity, which
 * after a delay opens either the slides or the events screen and finishes this activity. The open
 * database and a subrole list are kept in public static fields.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.security.ProviderInstaller;
import com.norralix.cemefi2017.api.EventsAPI;
import com.norralix.cemefi2017.api.IResult;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.EventsDAOImplem;
import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.model.Subrole;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity{

    private Intent intent;
    private String tokenShared;

    /**
     * The same id goes with both the events request and the joined-events request, so the joined
     * flags refer to the list just stored.
     */
    private int MULTIEVENT_ID = 2;

    public final static String REGISTER_URL = "https://events.example/api/index.php";

    private EventsAPI eventsAPI;

    /**
     * Reset to an empty list on every onCreate; nothing in this class adds to it.
     */
    public static ArrayList<Subrole> subroleArrayList;

    private DAOFactory daoFactory;
    private EventsDAOImplem eventsDAOImplem;
    /**
     * Public and static, so other classes can reach the database opened here; it is replaced each
     * time onCreate runs.
     */
    public static EventDatabase eventDatabase;

    private IResult mResultCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Make sure TLSv1.2 is available on older devices
        try {
            // Installs or updates the security provider from Google Play services, then builds a
            // TLSv1.2 context; any exception is caught and ignored, so the splash goes on either
            // way.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (Exception e) {
        }

        // The callback must exist before EventsAPI is constructed: the field's current value is
        // passed in, so creating EventsAPI first would hand it null.
        initVolleyCallback();
        eventsAPI = new EventsAPI(mResultCallback,this);
        tokenShared = PreferencesNorralix.getToken(this);

        subroleArrayList = new ArrayList<>();

        daoFactory = new DAOFactory();
        eventsDAOImplem = daoFactory.createEventsDAOImplem();

        eventDatabase = new EventDatabase(this, 0);

        // Starts the chain; the answer comes back through mResultCallback under the request type
        // multievent_get.
        eventsAPI.getEvents(MULTIEVENT_ID);

        // Runs right away, while the events request is still pending.
        generateSignedHash();
    }

    /**
     * Routes each answer by request type: success goes to the matching parser, while an error on
     * either known type shows the no-internet message and still schedules the next screen. An
     * unknown type only shows a toast and schedules nothing.
     */
    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,String response) throws JSONException {
                switch (requestType){
                    case "multievent_get":
                        parseJSONgetEvents(response);
                        break;
                    case "multievent_get_my":
                        parseJSONgetMyEvents(response);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "error callback", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                switch (requestType){
                    case "multievent_get":
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        // 1300 ms here, against 1000 ms on the other paths.
                        startIntentEventsActivity(1300);
                        break;
                    case "multievent_get_my":
                        // The list is stored already; only the joined flags are missing.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        startIntentEventsActivity(1000);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "error callback", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private void parseJSONgetEvents(String response) throws JSONException {


        JSONObject jsonObject = new JSONObject(response);
        // Both error and error_name must be present; a missing key throws JSONException out of
        // notifySuccess before any screen change is scheduled.
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");

        // Only error == 0 replaces the stored events and sends the second request; any other answer
        // shows error_name and moves on with the events stored before.
        if (error == 0){
            // The local events table is cleared before the new list is inserted, so events the
            // server no longer returns do not remain.
            eventsDAOImplem.delete(eventDatabase);
            // result is read as text and parsed again into its own object holding title, logo and
            // the events array.
            JSONObject jsonObjectEvent = new JSONObject(jsonObject.getString("result"));
            String title = jsonObjectEvent.getString("title");
            String logo = jsonObjectEvent.getString("logo");
            PreferencesNorralix.setTitleEvent(getApplicationContext(),title);

            JSONArray events = jsonObjectEvent.getJSONArray("events");

            for(int j = 0; j < events.length(); j++) {
                JSONObject jsonEvent = events.getJSONObject(j);
                Event event = new Event();
                int idEvent = jsonEvent.getInt("id");
                String logoEvent = jsonEvent.getString("logo");
                String titleEvent = jsonEvent.getString("title");
                String date_start = jsonEvent.getString("date_start");
                String date_end = jsonEvent.getString("date_end");
                String ubiEvent = jsonEvent.getString("location");
                // Every event starts as not joined; parseJSONgetMyEvents later sets the flag for
                // the user's own events.
                int joined = 0;

                event.setId(idEvent);
                event.setName(titleEvent);
                event.setLogo(logoEvent);
                event.setDate_start(date_start);
                event.setDate_end(date_end);
                event.setUbicacion(ubiEvent);
                event.setJoined(joined);

                eventsDAOImplem.insert(event,eventDatabase);

            }

            // The token is read again from preferences here rather than taken from tokenShared,
            // which was read in onCreate.
            eventsAPI.getMyEvents(MULTIEVENT_ID,PreferencesNorralix.getToken(getApplicationContext()));
        } else {
            Toast.makeText(getApplicationContext(), error_name, Toast.LENGTH_SHORT).show();
            startIntentEventsActivity(1000);
        }



    }

    private void parseJSONgetMyEvents(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");

        // Only error == 0 marks events: each id in result.events is flagged in the table just
        // rebuilt, e.g. ids 4 and 7 set joined on those two rows and leave the rest at 0.
        if (error == 0) {
            JSONObject jsonObjectEvent = new JSONObject(jsonObject.getString("result"));
            JSONArray jsonArray = jsonObjectEvent.getJSONArray("events");

            for(int j = 0; j < jsonArray.length(); j++){
                JSONObject jsonEvent = jsonArray.getJSONObject(j);
                int idEvent = jsonEvent.getInt("id");

                eventsDAOImplem.setEventJoined(eventDatabase,idEvent);

            }
        }
        // Also without a token (error 2: nobody has logged in yet), so the first start moves on.
        startIntentEventsActivity(1000);
    }

    /**
     * The Handler is created on the calling thread's looper, here the main thread, and time is the
     * delay in milliseconds before the next activity starts.
     */
    public void startIntentEventsActivity(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (PreferencesNorralix.getFirstTime(getApplicationContext()) == 0){
                    intent = new Intent(getApplicationContext(), SlidesActivity.class);
                } else{
                    intent = new Intent(getApplicationContext(),EventsActivity.class);
                }
                startActivity(intent);
                // close this activity
                finish();
            }
        }, time);
    }

    /**
     * Logs, at error level, the Base64 SHA digest of each certificate that signed this package; if
     * the package lookup or the algorithm fails, the exception is ignored and nothing is logged.
     */
    public void generateSignedHash(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("HashSigned:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

}
