/*
 * Rebuilds the on-device SQLite copy of the selected event from the server, then hands over to the
 * map screen. Each request is sent only from the success path of the one before it. The first
 * seven replies and the last two arrive through the single IResult callback keyed by request type,
 * and the four in between come through Volley listeners written in this class. Most steps empty
 * their table before parsing, so a reply with a nonzero error leaves that table empty. Errors
 * reported to notifyError open the map with whatever is stored, while an unrecognised request type
 * stops the chain with no screen change.
 */
package com.norralix.cemefi2017;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norralix.cemefi2017.api.AgendaAPI;
import com.norralix.cemefi2017.api.AttendeeAPI;
import com.norralix.cemefi2017.api.DynamicMenuAPI;
import com.norralix.cemefi2017.api.FavoritesAPI;
import com.norralix.cemefi2017.api.IResult;
import com.norralix.cemefi2017.api.MeetmapAPI;
import com.norralix.cemefi2017.api.NotesAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.api.RolesAPI;
import com.norralix.cemefi2017.dao.AgendaDAOImplem;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.BlankPagesDAOImplem;
import com.norralix.cemefi2017.dao.CatAgendaDAOImplem;
import com.norralix.cemefi2017.dao.CatSponsorDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.DocumentsDAOImplem;
import com.norralix.cemefi2017.dao.MeetmapDAOImplem;
import com.norralix.cemefi2017.dao.MenuDAOImplem;
import com.norralix.cemefi2017.dao.RolesDAOImplem;
import com.norralix.cemefi2017.dao.SurveysDAOImplem;
import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.BlankPage;
import com.norralix.cemefi2017.model.CatAgenda;
import com.norralix.cemefi2017.model.CatSponsor;
import com.norralix.cemefi2017.model.Document;
import com.norralix.cemefi2017.model.DynamicMenu;
import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.model.Roles;
import com.norralix.cemefi2017.model.Subrole;
import com.norralix.cemefi2017.model.Survey;
import com.norralix.cemefi2017.notifications.GcmIntentService;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash shown while the local copy of the current event is refreshed. Requests run strictly one
 * after another, each success handler starting the next: menu, meetmap, attendees, agenda, agenda
 * categories, roles, subroles, documents, surveys, sponsor categories, blank pages, favorites,
 * notes. Only then does it open MapNorralixActivity.
 */
public class SplashScreenMapActivity extends AppCompatActivity {
    /**
     * Log tag, used in this class only by the Play Services check.
     */
    private String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Request code passed with the Play Services resolution dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Registered for two local broadcast actions in onResume and removed in onPause; its onReceive
     * body is empty.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * One callback shared by every API object. It is null until initVolleyCallback runs, so
     * onCreate must build it before constructing the APIs, which receive this reference at
     * construction.
     */
    private IResult mResultCallback = null;
    /**
     * Factory for every DAO used here; onCreate keeps one DAO per table in the fields below, and
     * the chat and board DAOs are created on demand.
     */
    private DAOFactory daoFactory;
    /**
     * The database handle passed to every delete and insert in the chain.
     */
    private EventDatabase eventDatabase;
    private MeetmapDAOImplem meetmapDAOImplem;
    private AttendeeDAOImplem attendeeDAOImplem;
    private RolesDAOImplem rolesDAOImplem;
    private MenuDAOImplem menuDAOImplem;
    private AgendaDAOImplem agendaDAOImplem;
    private CatAgendaDAOImplem catAgendaDAOImplem;
    private DocumentsDAOImplem documentsDAOImplem;
    private SurveysDAOImplem surveysDAOImplem;
    /**
     * Logo URL of the current event, read from the stored event record; an empty string selects
     * the placeholder avatar.
     */
    private String imageLogo;
    private ImageView imageSplashMap;
    /**
     * Event id read once in onCreate and stamped onto agenda rows and agenda categories. The four
     * direct requests instead read the id from preferences again each time they build their
     * parameters.
     */
    private int EVENT_INT;
    /**
     * Ids from the last favorites reply; starts as an empty array so it is never null before that
     * step.
     */
    private int [] favorites;
    private FavoritesAPI favoritesAPI;
    private NotesAPI notesAPI;
    private AgendaAPI agendaAPI;
    private AttendeeAPI attendeeAPI;
    private RolesAPI rolesAPI;
    private MeetmapAPI meetmapAPI;
    private DynamicMenuAPI dynamicMenuAPI;
    private CatSponsorDAOImplem catSponsorDAOImplem;
    private BlankPagesDAOImplem blankPagesDAOImplem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_map);
        // Later reads in this class read the same stored event id, including the logo lookup two
        // lines below and the request parameters.
        EVENT_INT = PreferencesNorralix.getIdEvent(this);
        // An empty array, not null, for the case where the favorites reply carries no rows.
        favorites = new int[0];
        // Opened before any DAO call, because every step of the chain passes this handle to its
        // DAO.
        eventDatabase = new EventDatabase(this);
        imageSplashMap = (ImageView) findViewById(R.id.imageSplashMap);
        daoFactory = new DAOFactory();
        meetmapDAOImplem = daoFactory.createMeetmapDAO();
        attendeeDAOImplem = daoFactory.createAttendeeDAO();
        rolesDAOImplem = daoFactory.createRolesDAO();
        catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();
        agendaDAOImplem = daoFactory.createAgendaDAOImplem();
        menuDAOImplem = daoFactory.createMenuDAOImplem();
        documentsDAOImplem = daoFactory.createDocumentsDAOImplem();
        surveysDAOImplem = daoFactory.createSurveysDAOImplem();
        catSponsorDAOImplem = daoFactory.createCatSponsorsDAOImplem();
        blankPagesDAOImplem = daoFactory.createBlankPagesDAOImplem();
        // Reads the logo through a second EventDatabase built with an extra argument of 0,
        // separate from eventDatabase, and looks the event up by the stored id.
        imageLogo = daoFactory.createEventsDAOImplem().selectEventById(new EventDatabase(this, 0), PreferencesNorralix.getIdEvent(this)).getLogo();
        // An empty logo shows the flat avatar instead of loading, as in the event list.
        if (!imageLogo.equals("")) {
            // Picasso fetches the image in the background and sets it on the view when it arrives,
            // so onCreate continues without waiting.
            Picasso.with(this).load(imageLogo).into(imageSplashMap);
        } else {
            // Used when the stored logo is the empty string.
            imageSplashMap.setImageDrawable(getResources().getDrawable(R.mipmap.ic_flat_avatar));
        }
        // The receiver reacts to nothing: onReceive is empty, so broadcasts of either registered
        // action are received and dropped.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        // Check device for Play Services APK.
        if (checkPlayServices()) {
            // If this check succeeds, proceed with normal
            // Registering GCM:
            registerGCM();
        }

        // initialize callback for configure api.
        initVolleyCallback();

        // Create favorites api
        favoritesAPI = new FavoritesAPI(mResultCallback, this);
        // Create Notes API
        notesAPI = new NotesAPI(mResultCallback, this);
        // Create Agenda api
        agendaAPI = new AgendaAPI(mResultCallback, this);
        // Create Attendees api
        attendeeAPI = new AttendeeAPI(mResultCallback, this);
        // Create Roles api
        rolesAPI = new RolesAPI(mResultCallback, this);
        // Create norralix api
        meetmapAPI = new MeetmapAPI(mResultCallback, this);
        // Create Dynamic Menu API
        dynamicMenuAPI = new DynamicMenuAPI(mResultCallback, this);
        // Get dynamic menu first (onSuccess: meetmap_get_menu)
        dynamicMenuAPI.getMenu();


    }


    /**
     * Builds the single IResult that drives the callback-based steps. Each case clears a table,
     * stores the reply, then fires the next request, so the order of the cases in the chain is set
     * by those last calls, not by the order of the switch.
     */
    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) throws JSONException {
                // String switch on the request type. A type not listed falls to the toast in the
                // default case.
                switch (requestType) {
                    // Step twelve. Favorite flags are reset before new ones are applied, so ids
                    // that are no longer favorites lose the flag.
                    case "favorites_get":
                        // Runs synchronously on the calling thread. The setFavorite tasks queued
                        // by the parser run after it, so they are not wiped by this reset.
                        attendeeDAOImplem.removeFavorites(eventDatabase);
                        parseJSONgetFavorites(response);
                        // Get Notes
                        notesAPI.getNotes();
                    break;
                    // Final step: notes are stored and the map screen replaces the splash.
                    case "notes_get":
                        // Clears every stored note before the reply is applied, so notes removed
                        // on the server disappear locally.
                        attendeeDAOImplem.removeNotes(eventDatabase);
                        parseJsonGetNotes(response);
                        // Note tasks queued by parseJsonGetNotes may still be running on the
                        // background executor when the map screen starts.
                        Intent intent = new Intent(SplashScreenMapActivity.this, MapNorralixActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        // Finishing removes the splash from the back stack, so Back from the map
                        // does not return here.
                        finish();
                    break;
                    // Step one. The menu table is emptied and refilled before the event record is
                    // requested.
                    case "meetmap_get_menu":
                        menuDAOImplem.delete(eventDatabase);
                        parseJsonDynamicMenu(response);
                        // Step two, answered as meetmap_get.
                        meetmapAPI.getMeetmap();
                    break;
                    // Besides the event record, parseJSONGetNorralix also empties the chat and
                    // board tables when the reply succeeds.
                    case "meetmap_get":
                        // Removermos el datos norralix
                        meetmapDAOImplem.delete(eventDatabase);

                        // Guardar los datos norralix
                        parseJSONGetNorralix(response);
                        // Step three, answered as attendee_get_event.
                        attendeeAPI.getAttendees();
                    break;
                    // Attendee rows are rewritten with favorite 0 and an empty note. Favorites and
                    // notes are applied again at the end of the chain for that reason.
                    case "attendee_get_event":
                        // Reset all attendees
                        attendeeDAOImplem.delete(eventDatabase);

                        // store the attendees in the local sqlite
                        parseJSONgetAllAttendees(response);

                        // request to get the agenda -> success: agenda_get
                        agendaAPI.getAgenda();
                    break;
                    // Step four. Agenda rows are tagged with EVENT_INT as they are parsed.
                    case "agenda_get":
                        // Reset all agenda
                        agendaDAOImplem.delete(eventDatabase);

                        // Save agenda to local db
                        parseJsongetAgenda(response);

                        // Request to get the categories -> onSuccess: cat_agenda_get
                        agendaAPI.getCategoriesAgenda();
                    // Step five follows, answered as cat_agenda_get.
                    break;
                    // Step five. Agenda categories are replaced the same way: delete now, insert
                    // through queued tasks.
                    case "cat_agenda_get":
                        // Empty current categories array from local sqlite
                        catAgendaDAOImplem.delete(eventDatabase);

                        // save the new categories to local sqlite
                        parseJsongetCategoriesAgenda(response);

                        // request to get the roles. (onSuccess: meetmap_get_roles)
                        rolesAPI.getRoles();
                    break;
                    // Step six. Roles are replaced; with zero results the table is left empty.
                    case "meetmap_get_roles":
                        // Cleared even when the reply has no roles, since the parser inserts only
                        // when total is above zero.
                        rolesDAOImplem.delete(eventDatabase);

                        // get the roles from json and store them locally
                        parseJsonGetRoles(response);

                        // request the sub roles (onSuccess: meetmap_get_subroles)
                        rolesAPI.getSubRoles();
                    break;
                    // Step seven. Nothing is deleted here; the parser replaces an in-memory static
                    // list instead of a table.
                    case "meetmap_get_subroles":

                        // get subroles (and groups) from json and keep them in memory
                        parseJsonGetSubRoles(response);
                        // Leaves the callback for four direct Volley requests: documents, surveys,
                        // sponsor categories, blank pages. Their success listeners chain on, and
                        // the last one returns to this callback through favoritesAPI.
                        getDocuments();
                    break;
                    // An unexpected request type only shows a toast. No further request is sent
                    // and the splash stays open.
                    default:
                        Toast.makeText(getApplicationContext(),"error callback",Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            @Override
            public void notifyError(String requestType, VolleyError error) {
                Intent intent = new Intent(getApplicationContext(), MapNorralixActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }
    /**
     * Stores the event record from a meetmap_get reply. With a nonzero error nothing is written,
     * and the table cleared by the caller stays empty.
     */
    private void parseJSONGetNorralix(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // getInt and getString throw JSONException when a key is missing, so every key read below
        // is required, error_name included.
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        // Only a zero error code stores anything.
        if (error == 0) {

            //reset chat / groups
            daoFactory.createAttendeeChatsDAOImplem().delete(eventDatabase);
            daoFactory.createBoardsDAOImplem().delete(eventDatabase);

            // The result is read as a string and parsed again. This works whether the server sends
            // an object or JSON text, because getString on an object returns its JSON text.
            String result_item = jsonObject.getString("result");
            JSONObject jsonNorralix = new JSONObject(result_item);
            Meetmap meetmap = new Meetmap();
            // Every field below is required; a missing key or a non-numeric value for getInt
            // throws and aborts the whole step, including the insert.
            int idItem = jsonNorralix.getInt("id");
            String title = jsonNorralix.getString("title");
            String subtitle = jsonNorralix.getString("subtitle");
            String description = jsonNorralix.getString("description_html");
            String event_code = jsonNorralix.getString("event_code");
            String web = jsonNorralix.getString("web");
            String location = jsonNorralix.getString("location");
            String city = jsonNorralix.getString("city");
            String address = jsonNorralix.getString("address");
            String color = jsonNorralix.getString("color");
            int date_disabled = jsonNorralix.getInt("date_disabled");
            String date_start = jsonNorralix.getString("date_start");
            String date_end = jsonNorralix.getString("date_end");
            int closed = jsonNorralix.getInt("closed");
            String logo = jsonNorralix.getString("logo");
            String logo_ball = jsonNorralix.getString("logo_ball");
            String background = jsonNorralix.getString("background");
            String contact_text = jsonNorralix.getString("contact_text");
            int perms_agenda = jsonNorralix.getInt("perms_agenda");
            int perms_boards = jsonNorralix.getInt("perms_boards");
            int perms_messages = jsonNorralix.getInt("perms_messages");
            int perms_sponsors = jsonNorralix.getInt("perms_sponsors");
            int perms_speakers = jsonNorralix.getInt("perms_speakers");
            int perms_gallery = jsonNorralix.getInt("perms_gallery");
            int perms_exhibitors = jsonNorralix.getInt("perms_exhibitors");
            int perms_map_exhibitors = jsonNorralix.getInt("perms_map_exhibitors");
            int perms_documents = jsonNorralix.getInt("perms_documents");
            int perms_surveys = jsonNorralix.getInt("perms_surveys");
            int perms_networks = jsonNorralix.getInt("perms_networks");
            int perms_agenda_rating = jsonNorralix.getInt("perms_agenda_rating");
            int perms_contact = jsonNorralix.getInt("perms_contact");
            int perms_notifications = jsonNorralix.getInt("perms_notifications");
            int perms_companies = jsonNorralix.getInt("perms_companies");
            int perms_delegates = jsonNorralix.getInt("perms_delegates");
            int perms_home = jsonNorralix.getInt("perms_home");
            int perms_polls = jsonNorralix.getInt("perms_polls");
            int perms_qa = jsonNorralix.getInt("perms_qa");
            String url_linkedin = jsonNorralix.getString("url_linkedin");
            int perms_twitter = jsonNorralix.getInt("perms_twitter");
            int perms_instagram = jsonNorralix.getInt("perms_instagram");
            int perms_facebook = jsonNorralix.getInt("perms_facebook");
            int perms_periscope = jsonNorralix.getInt("perms_periscope");
            int perms_youtube = jsonNorralix.getInt("perms_youtube");
            String url_twitter = jsonNorralix.getString("url_twitter");
            String url_instagram = jsonNorralix.getString("url_instagram");
            String url_facebook = jsonNorralix.getString("url_facebook");
            String url_periscope = jsonNorralix.getString("url_periscope");
            String url_youtube = jsonNorralix.getString("url_youtube");
            int perms_access_code = jsonNorralix.getInt("perms_access_code");
            // The access code is filled from the same event_code key as the event code above, so
            // both setters receive the same value.
            String access_code = jsonNorralix.getString("event_code");
            meetmap.setId(idItem);
            // Stored rows always start as not joined; the reply carries no joined flag.
            meetmap.setJoined(0);
            meetmap.setTitle(title);
            meetmap.setSubtitle(subtitle);
            meetmap.setDescription(description);
            meetmap.setEventCode(event_code);
            meetmap.setWeb(web);
            meetmap.setLocation(location);
            meetmap.setCity(city);
            meetmap.setAddress(address);
            meetmap.setColor(color);
            meetmap.setDateDisabled(date_disabled);
            meetmap.setDateStart(date_start);
            meetmap.setDataEnd(date_end);
            meetmap.setClosed(closed);
            meetmap.setLogo(logo);
            meetmap.setBackground(background);
            meetmap.setLogo_ball(logo_ball);
            meetmap.setPermsAgenda(perms_agenda);
            meetmap.setPermsBoards(perms_boards);
            meetmap.setPermsMessages(perms_messages);
            meetmap.setPermsSponsors(perms_sponsors);
            meetmap.setPermsSpeakers(perms_speakers);
            meetmap.setPermsGallery(perms_gallery);
            meetmap.setPermsListExhibitor(perms_exhibitors);
            meetmap.setPermsMapExhibitor(perms_map_exhibitors);
            meetmap.setPermsDocuments(perms_documents);
            meetmap.setPermsSurveys(perms_surveys);
            meetmap.setPermsNetwork(perms_networks);
            meetmap.setPermsContact(perms_contact);
            meetmap.setPermsAgendaRating(perms_agenda_rating);
            meetmap.setPermsNotis(perms_notifications);
            meetmap.setPermsCompanies(perms_companies);
            meetmap.setPermsDelegates(perms_delegates);
            meetmap.setPermsHome(perms_home);
            meetmap.setPermsPolls(perms_polls);
            meetmap.setPermsQA(perms_qa);
            meetmap.setPermsAccessCode(perms_access_code);
            meetmap.setAccessCode(access_code);
            meetmap.setUrlTwitter(url_twitter);
            meetmap.setUrlInstagram(url_instagram);
            meetmap.setUrlFacebook(url_facebook);
            meetmap.setUrlPeriscope(url_periscope);
            meetmap.setUrlLinkedin(url_linkedin);
            meetmap.setUrlYoutube(url_youtube);
            meetmap.setPermsTwitter(perms_twitter);
            meetmap.setPermsInstagram(perms_instagram);
            meetmap.setPermsFacebook(perms_facebook);
            meetmap.setPermsPeriscope(perms_periscope);
            meetmap.setPermsYoutube(perms_youtube);
            meetmap.setContact_text(contact_text);

            // Map points are flattened into one delimited string, since the model takes them as a
            // single text field.
            JSONArray map_points_array = jsonNorralix.getJSONArray("map_points");
            String map_points = "";
            for (int j = 0; j < map_points_array.length(); j++) {
                JSONObject json_point = map_points_array.getJSONObject(j);
                String name_point = json_point.getString("name");
                String address_point = json_point.getString("address");
                // The coordinates are read as a string and parsed again, the same way as the
                // result object above.
                JSONObject jsonCords = new JSONObject(json_point.getString("cords"));
                String lat_point = jsonCords.getString("lat");
                String lng_point = jsonCords.getString("lng");
                // Each point becomes name l--l address l--l lat l--l lng followed by @--@. For
                // example, two points give "A
                // l--lAddr1l--l19.4l--l-99.1@--@Bl--lAddr2l--l20.6l--l-103.3@--@". No points give
                // the empty string.
                map_points += "" + name_point + "l--l" + address_point + "l--l" + lat_point + "l--l" + lng_point + "@--@";
            }
            // Stored as one string, so readers must split on @--@ and then on l--l.
            meetmap.setMap_points(map_points);
            meetmapDAOImplem.insert(meetmap, eventDatabase);
        }
    }

    /**
     * Stores the dynamic menu entries with ids numbered from 1 in reply order and each icon name
     * mapped to a local drawable.
     */
    public void parseJsonDynamicMenu(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        // Read for the condition below only; the loop counts the results array itself.
        int total = jsonObject.getInt("total");

        // total >= 0 admits a total of 0. The loop then walks the actual array length, so rows are
        // stored even when total disagrees with the array.
        if(error == 0 && total >= 0){
            JSONArray norralix = jsonObject.getJSONArray("results");
            // Incremented before use, so the first entry gets id 1, the second id 2, and so on.
            // Server ids are not used.
            int id_icon = 0;
            for(int i = 0; i < norralix.length(); i++)
            {
                id_icon++;
                JSONObject jsonNorralix = norralix.getJSONObject(i);
                String name = jsonNorralix.getString("name");
                String icon = jsonNorralix.getString("icon");
                String url = jsonNorralix.getString("uri");

                int icon_drawable;

                // Known icon names map to bundled drawables. For example, "place" becomes
                // ic_menu_location.
                switch (icon){
                    case "public":
                        icon_drawable = R.drawable.ic_menu_networks;
                        break;
                    case "place":
                        icon_drawable = R.drawable.ic_menu_location;
                        break;
                    case "explore":
                        icon_drawable = R.drawable.ic_menu_explore;
                        break;
                    // Any other icon name, including an empty one, falls back to the explore
                    // drawable.
                    default:
                        icon_drawable = R.drawable.ic_menu_explore;
                        break;
                }

                DynamicMenu dynamicMenu = new DynamicMenu();
                dynamicMenu.setId(id_icon);
                dynamicMenu.setName(name);
                dynamicMenu.setIcon(icon_drawable);
                dynamicMenu.setUrl(url);

                // Inserted synchronously on the calling thread, before meetmapAPI.getMeetmap is
                // called.
                menuDAOImplem.insert(dynamicMenu, eventDatabase);
            }
        }
    }

    /**
     * Builds one Attendee per result and inserts each through its own background task. The
     * favorite flag and note start blank and are filled in by later steps.
     */
    private void parseJSONgetAllAttendees(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");

        if(error == 0)
        {
            JSONArray norralix = jsonObject.getJSONArray("results");
            // Loops to the server's total, not the array length. A total larger than the array
            // makes getJSONObject throw, and stops the chain at this step.
            for(int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);
                //insert all the data of the event
                Attendee attendee = new Attendee();
                int id = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                int deactivated = jsonNorralix.getInt("deactivated");
                String last_name = jsonNorralix.getString("last_name");
                String position = jsonNorralix.getString("position");
                String company = jsonNorralix.getString("company");
                String img = jsonNorralix.getString("img");
                int role = jsonNorralix.getInt("role");
                String description = jsonNorralix.getString("description");
                String web = jsonNorralix.getString("web");
                String linkedin = jsonNorralix.getString("linkedin");
                String twitter = jsonNorralix.getString("twitter");
                String facebook = jsonNorralix.getString("facebook");
                String behance = jsonNorralix.getString("behance");
                String youtube = jsonNorralix.getString("youtube");
                String soundcloud = jsonNorralix.getString("soundcloud");
                String contactmail = jsonNorralix.getString("contactmail");
                String instagram = jsonNorralix.getString("instagram");
                int is_vip = jsonNorralix.getInt("is_vip");
                int is_sponsor = jsonNorralix.getInt("is_sponsor");
                int is_speaker = jsonNorralix.getInt("is_speaker");
                int is_exhibitor = jsonNorralix.getInt("is_exhibitor");
                int score = jsonNorralix.getInt("score");
                // The JSON key is "order"; the value becomes the attendee's sort order.
                int order_assist = jsonNorralix.getInt("order");
                int sp_category = jsonNorralix.getInt("sponsor_category");
                int is_organizer = jsonNorralix.getInt("is_organizer");

                // Subrole ids are collected as integers and flattened to text below.
                JSONArray subroles_items = jsonNorralix.getJSONArray("subroles");
                ArrayList<Integer> arraySubroles = new ArrayList<>();
                for (int j = 0; j < subroles_items.length(); j++) {
                    int item = subroles_items.getInt(j);
                    arraySubroles.add(item);
                }
                attendee.setId(id);
                attendee.setName(name);
                attendee.setDeactivated(deactivated);
                attendee.setApellido(last_name);
                attendee.setPosition(position);
                attendee.setCompany(company);
                attendee.setImg(img);
                attendee.setRole(role);
                attendee.setDescription(description);
                attendee.setWeb(web);
                attendee.setLinkedin(linkedin);
                attendee.setTwitter(twitter);
                attendee.setFacebook(facebook);
                attendee.setBehance(behance);
                attendee.setYoutube(youtube);
                attendee.setContactmail(contactmail);
                attendee.setInstagram(instagram);
                attendee.setVip(is_vip);
                attendee.setSponsor(is_sponsor);
                attendee.setSpeaker(is_speaker);
                attendee.setExhibitor(is_exhibitor);
                attendee.setIsOrganizer(is_organizer);
                // Reset here and set again later by the favorites step, through AddFavoriteTask.
                attendee.setFavorite(0);
                // Empty until the notes step applies a non-empty note.
                attendee.setNote("");
                attendee.setSoundCloud(soundcloud);
                attendee.setOrder(order_assist);
                attendee.setScore(score);
                // The list's text form without spaces. For example, [3, 7] is stored as "[3,7]",
                // and an empty list as "[]".
                attendee.setSubroles(arraySubroles.toString().replace(" ",""));
                attendee.setSponsor_category(sp_category);

                // One task per row. Tasks started with execute() share the serial executor, so
                // these inserts run one at a time, ahead of the favorite and note tasks queued
                // later in the chain.
                new AddAtendees().execute(attendee);

            }
        }
    }

    /**
     * Stores agenda items for the current event. Category and speaker id lists are flattened to
     * text, in two different formats.
     */
    public void parseJsongetAgenda(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        if(error == 0){
            JSONArray norralix = jsonObject.getJSONArray("results");
            // Bounded by total, as in the attendee parser; a short array throws JSONException.
            for(int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);

                Agenda agenda = new Agenda();
                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String desc = jsonNorralix.getString("desc");
                String location = jsonNorralix.getString("location");
                String speakers = jsonNorralix.getString("speakers");
                String date = jsonNorralix.getString("date");
                String time_start = jsonNorralix.getString("time_start");
                String time_end = jsonNorralix.getString("time_end");
                int my = jsonNorralix.getInt("my");
                String url = jsonNorralix.getString("url");
                double rated = jsonNorralix.getDouble("rated");
                int times_rated = jsonNorralix.getInt("times_rated");
                int my_rate = jsonNorralix.getInt("my_rate");

                JSONArray categories_items = jsonNorralix.getJSONArray("categories");
                ArrayList<Integer> arrayCat = new ArrayList<>();
                for(int j = 0; j < categories_items.length(); j++) {
                    int item = categories_items.getInt(j);
                    arrayCat.add(item);
                }

                agenda.setId(idItem);
                // Rows carry EVENT_INT, the id read in onCreate, not an id from the reply.
                agenda.setId_event(EVENT_INT);
                agenda.setName(name);
                agenda.setDesc(desc);
                agenda.setLocation(location);
                agenda.setSpeakers(speakers);
                agenda.setDate(date);
                agenda.setTime_start(time_start);
                agenda.setTime_end(time_end);
                agenda.setMy(my);
                // Unlike subroles, spaces are kept here: [3, 7] is stored as "[3, 7]".
                agenda.setCategories(arrayCat.toString());
                agenda.setUrl(url);
                agenda.setRated(rated);
                agenda.setTimes_rated(times_rated);
                agenda.setMy_rate(my_rate);

                JSONArray speakers_items = jsonNorralix.getJSONArray("list_speakers");
                ArrayList<Integer> list_speakers = new ArrayList<>();

                for (int j = 0; j < speakers_items.length(); j++) {
                    int item = speakers_items.getInt(j);
                    list_speakers.add(item);
                }

                // Brackets and spaces are stripped. For example, [12, 15] becomes "12,15", and an
                // empty list becomes "".
                String final_speakers = list_speakers.toString().replace(" ", "");
                final_speakers = final_speakers.replace("[", "");
                final_speakers = final_speakers.replace("]", "");
                agenda.setList_speakers(final_speakers);

                // Queued on the same serial executor as the attendee inserts, so it runs after
                // them.
                new AddAgendaTask().execute(agenda);
            }
        }
    }

    /**
     * Stores agenda categories, tagged with EVENT_INT, through one background task per category.
     */
    public void parseJsongetCategoriesAgenda(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        if(error == 0){
            JSONArray norralix = jsonObject.getJSONArray("results");
            for(int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);

                CatAgenda catAgenda = new CatAgenda();
                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String color = jsonNorralix.getString("color");

                catAgenda.setId(idItem);
                catAgenda.setId_event(EVENT_INT);
                catAgenda.setName(name);
                catAgenda.setColor(color);


                // Inserted off the main thread; the roles request is sent without waiting for
                // these tasks.
                new AddCatAgendaTask().execute(catAgenda);
            }
        }
    }

    /**
     * Stores roles only when the reply reports at least one. Otherwise the table cleared by the
     * caller stays empty.
     */
    public void parseJsonGetRoles(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        // Unlike the agenda parsers, a total of 0 skips the array read entirely.
        if(error == 0 && total > 0){
            JSONArray norralix = jsonObject.getJSONArray("results");
            for(int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);

                Roles roles = new Roles();
                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String color = jsonNorralix.getString("color");

                roles.setId(idItem);
                roles.setName(name);
                roles.setColor(color);


                // Queued behind earlier tasks on the serial executor.
                new AddRoleTask().execute(roles);
            }
        }


    }

    /**
     * Keeps subrole groups in memory only, in a static list owned by SplashScreenActivity. Other
     * screens read the groups there rather than from the database.
     */
    public void parseJsonGetSubRoles(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        // On an error or an empty reply the previous static list, possibly from an earlier run, is
        // left as it was.
        if(error == 0 && total > 0) {
            // A fresh list replaces the shared one before filling, so groups from an earlier run
            // are not appended to.
            SplashScreenActivity.subroleArrayList = new ArrayList<>();
            SplashScreenActivity.subroleArrayList.clear();
            JSONArray norralix = jsonObject.getJSONArray("results");
            for (int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);
                Subrole subrole = new Subrole();
                ArrayList<Roles> roleItems = new ArrayList<>();
                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                int num_items = jsonNorralix.getInt("num_items");
                JSONArray subrolesItems = jsonNorralix.getJSONArray("items");
                // Bounded by num_items, not by the items array length; a num_items larger than the
                // array throws JSONException.
                for(int l = 0; l < num_items; l++) {
                    JSONObject subRoles = subrolesItems.getJSONObject(l);
                    Roles roles = new Roles();
                    int idRole = subRoles.getInt("id");
                    String nameRole = subRoles.getString("name");
                    String colorRole = subRoles.getString("color");
                    roles.setId(idRole);
                    roles.setName(nameRole);
                    roles.setColor(colorRole);
                    roleItems.add(roles);
                }
                subrole.setId(idItem);
                subrole.setName(name);
                subrole.setNum_items(num_items);
                subrole.setItems(roleItems);
                // Rows go straight into the shared static list; no database write happens in this
                // step.
                SplashScreenActivity.subroleArrayList.add(subrole);
            }
        }
    }

    // GET DOCUMENTS
    private void getDocuments() {
        // POST request whose form fields come from getParams below. The success path clears
        // documents, stores the reply and then calls getSurveys.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The delete sits inside the try, so it always runs before parsing,
                            // even when parsing then fails.
                            documentsDAOImplem.delete(eventDatabase);
                            parseJSONgetDocuments(response);
                        } catch (JSONException e) {
                            // A malformed reply is only logged. The catch falls through to
                            // getSurveys, so the chain continues with this table possibly empty.
                            e.printStackTrace();
                        }
                        getSurveys();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the API steps: the map opens with what is stored.
                        mResultCallback.notifyError("meetmap_get_documents", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                // The action name selects the operation; the event id and session token are reread
                // from preferences on each call.
                params.put("action", "meetmap_get_documents");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token",PreferencesNorralix.getToken(getApplicationContext()));
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stores documents from the reply with a synchronous insert per row on the main thread, where
     * Volley delivers responses.
     */
    private void parseJSONgetDocuments(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");

        if(error == 0){

            JSONArray jsonNorralixDocs = jsonObject.getJSONArray("results");
            // Bounded by total, so a total larger than the array throws and is caught by the
            // listener.
            for(int i = 0; i < total; i++){
                Document document = new Document();
                JSONObject jsonNorralix = jsonNorralixDocs.getJSONObject(i);
                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String description = jsonNorralix.getString("description");
                String file = jsonNorralix.getString("file");
                String format = jsonNorralix.getString("format");
                int session = jsonNorralix.getInt("session");
                document.setId(idItem);
                document.setName(name);
                document.setDesc(description);
                document.setFile(file);
                document.setFormat(format);
                document.setSession(session);

                // Direct DAO call rather than a task, so all rows are written before getSurveys
                // runs.
                documentsDAOImplem.insert(document, eventDatabase);
            }
        }

    }

    // GET SURVEYS
    private void getSurveys() {
        // Same pattern as getDocuments: on success it clears surveys, stores the reply and moves
        // on to sponsor categories.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            surveysDAOImplem.delete(eventDatabase);
                            parseJSONgetSurveys(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after both success and a caught parse failure.
                        getCatSponsors();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the API steps: the map opens with what is stored.
                        mResultCallback.notifyError("meetmap_get_surveys", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("action", "meetmap_get_surveys");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token",PreferencesNorralix.getToken(getApplicationContext()));
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stores surveys from the reply, one synchronous insert per row, bounded by total.
     */
    private void parseJSONgetSurveys(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        if(error == 0){
            JSONArray jsonNorralixSurveys = jsonObject.getJSONArray("results");
            for(int i = 0; i < total; i++){
                Survey survey = new Survey();
                JSONObject jsonNorralix = jsonNorralixSurveys.getJSONObject(i);

                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String description = jsonNorralix.getString("description");
                String uri = jsonNorralix.getString("uri");

                survey.setId(idItem);
                survey.setName(name);
                survey.setDesc(description);
                survey.setUri(uri);

                surveysDAOImplem.insert(survey, eventDatabase);
            }
        }
    }

    // GET CAT SPONSORS
    private void getCatSponsors() {
        // Same pattern: clears sponsor categories, stores the reply, then requests blank pages.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            catSponsorDAOImplem.delete(eventDatabase);
                            parseJSONgetCatSponsors(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The next direct request.
                        getBlankPages();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the API steps: the map opens with what is stored.
                        mResultCallback.notifyError("sponsor_get_categories", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("action", "sponsor_get_categories");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token",PreferencesNorralix.getToken(getApplicationContext()));
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stores sponsor categories, including each category's sort value, with one synchronous insert
     * per row.
     */
    private void parseJSONgetCatSponsors(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        if(error == 0){
            JSONArray jsonNorralixSponsors = jsonObject.getJSONArray("results");
            for(int i = 0; i < total; i++){
                CatSponsor catSponsor = new CatSponsor();
                JSONObject jsonNorralix = jsonNorralixSponsors.getJSONObject(i);

                int idItem = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String color = jsonNorralix.getString("color");
                // Stored as-is; ordering by it is left to readers of the table.
                int sort = jsonNorralix.getInt("sort");

                catSponsor.setId(idItem);
                catSponsor.setName(name);
                catSponsor.setColor(color);
                catSponsor.setSort(sort);

                catSponsorDAOImplem.insert(catSponsor, eventDatabase);
            }
        }
    }

    // GET BLANK PAGES
    private void getBlankPages() {
        // Last of the direct requests. Its success path hands control back to the IResult callback
        // through favoritesAPI.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://events.example/api/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            blankPagesDAOImplem.delete(eventDatabase);
                            parseJSONgetBlankPages(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Returns to the callback chain; the reply arrives as favorites_get.
                        favoritesAPI.getFavorites();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the API steps: the map opens with what is stored.
                        mResultCallback.notifyError("meetmap_blank_pages", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("action", "meetmap_blank_pages");
                params.put("event", String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())));
                params.put("token",PreferencesNorralix.getToken(getApplicationContext()));
                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Stores blank pages (name and content only; no id is read), with one synchronous insert per
     * row.
     */
    private void parseJSONgetBlankPages(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");
        if(error == 0){
            JSONArray jsonNorralixBlankPages = jsonObject.getJSONArray("results");
            // The whole results array is written to the debug log before storing.
            Log.d("-----------------",""+jsonNorralixBlankPages.toString());
            for(int i = 0; i < total; i++){
                BlankPage blankPage = new BlankPage();
                JSONObject jsonNorralix = jsonNorralixBlankPages.getJSONObject(i);

                String name = jsonNorralix.getString("name");
                String content = jsonNorralix.getString("content");

                blankPage.setName(name);
                blankPage.setContent(content);
                blankPagesDAOImplem.insert(blankPage, eventDatabase);
            }
        }
    }

    // FAVORITES

    private void parseJSONgetFavorites(String response) throws JSONException {
        // Flags favorite attendees from the reply and keeps their ids in the favorites field.
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");

        // With an error or no favorites, the field keeps its previous array and no flags are set.
        if(error == 0 && total > 0) {
            JSONArray norralix = jsonObject.getJSONArray("results");
            // Sized by the array but filled up to total. For example, 3 results with total 2
            // leaves the last slot at 0; a total above the length throws.
            favorites = new int[norralix.length()];
            for (int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);
                int id_fav = jsonNorralix.getInt("id");
                favorites[i] = id_fav;
                // The flag is set by a queued background task that runs after the attendee insert
                // tasks queued earlier on the serial executor.
                new AddFavoriteTask().execute(id_fav);

            }
        }
    }

    /**
     * Sets the favorite flag to 1 for one attendee id, off the main thread.
     */
    public class AddFavoriteTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(Integer... attendees) {
            attendeeDAOImplem.setFavorite(eventDatabase, attendees[0], 1);
            return "";
        }
    }

    /**
     * Inserts one attendee off the main thread; one task is created per parsed row.
     */
    public class AddAtendees extends AsyncTask<Attendee, String, String> {
        @Override
        protected String doInBackground(Attendee... attendees) {
            attendeeDAOImplem.insert(attendees[0], eventDatabase);
            return "";
        }
    }

    /**
     * Inserts one agenda row off the main thread.
     */
    public class AddAgendaTask extends AsyncTask<Agenda, String, String> {
        @Override
        protected String doInBackground(Agenda... agendas) {
            agendaDAOImplem.insert(agendas[0], eventDatabase);
            return "";
        }
    }

    /**
     * Inserts one agenda category off the main thread.
     */
    public class AddCatAgendaTask extends AsyncTask<CatAgenda, String, String> {
        @Override
        protected String doInBackground(CatAgenda... cat) {
            catAgendaDAOImplem.insert(cat[0], eventDatabase);
            return "";
        }
    }

    /**
     * Inserts one role off the main thread.
     */
    public class AddRoleTask extends AsyncTask<Roles, String, String> {
        @Override
        protected String doInBackground(Roles... roleSet) {
            rolesDAOImplem.insert(roleSet[0], eventDatabase);
            return "";
        }
    }

    /**
     * Inserts one document off the main thread.
     */
    public class AddDocumentsTask extends AsyncTask<Document, String, String> {
        @Override
        protected String doInBackground(Document... document) {
            documentsDAOImplem.insert(document[0], eventDatabase);
            return "";
        }
    }

    /**
     * Inserts one survey off the main thread.
     */
    public class AddSurveyTask extends AsyncTask<Survey, String, String> {
        @Override
        protected String doInBackground(Survey... survey) {
            surveysDAOImplem.insert(survey[0], eventDatabase);
            return "";
        }
    }

    /**
     * Inserts one sponsor category off the main thread.
     */
    public class AddCatSponsorsTask extends AsyncTask<CatSponsor, String, String> {
        @Override
        protected String doInBackground(CatSponsor... catSponsors) {
            catSponsorDAOImplem.insert(catSponsors[0], eventDatabase);
            return "";
        }
    }

    // NOTES

    public class AddNoteTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... notes) {
            // Arguments are positional: notes[0] is the attendee id as text, parsed back to an
            // int, and notes[1] is the note text.
            attendeeDAOImplem.setNote(eventDatabase, Integer.parseInt(notes[0]), notes[1]);
            return "";
        }
    }

    /**
     * Applies notes to stored attendees, skipping empty ones; each note is written by a queued
     * background task.
     */
    public void parseJsonGetNotes(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String error_name = jsonObject.getString("error_name");
        int total = jsonObject.getInt("total");

        if(error == 0 && total > 0) {
            JSONArray norralix = jsonObject.getJSONArray("results");
            for (int i = 0; i < total; i++) {
                JSONObject jsonNorralix = norralix.getJSONObject(i);
                int id_user = jsonNorralix.getInt("id_user");
                String note = jsonNorralix.getString("note");
                // Empty notes are skipped, since the caller has already cleared every note.
                if(!note.equals("")){
                    new AddNoteTask().execute(String.valueOf(id_user), note);
                }
            }
        }
    }

    //GCM
    private void registerGCM() {
        // Asks GcmIntentService to register for push messages; the key extra tells the service
        // which operation to run.
        Intent intent = new Intent(this, GcmIntentService.class);
        intent.putExtra("key", "register");
        startService(intent);
    }
    /**
     * Returns true only when Play Services is usable. Otherwise it shows the resolution dialog, or
     * toasts and finishes when the error cannot be resolved by the user.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any non-success code returns false below, so registerGCM is skipped in onCreate.
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                // The dialog is shown over this screen while onCreate carries on and starts the
                // sync chain.
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                Log.i(TAG, "This device is not supported. Google Play Services not installed!");
                Toast.makeText(getApplicationContext(), "This device is not supported. Google Play Services not installed!", Toast.LENGTH_LONG).show();
                // Finishing does not stop onCreate, which goes on to build the callback and send
                // the first request.
                finish();
            }
            // Reached for both resolvable and unresolvable errors.
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered under two separate filters, one per action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // A single unregister removes the receiver for both filters registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
