/*
 * Lets the user narrow the attendee list by one role and by one value in each subrole group, pick
 * a sort order, and hand the result back to the calling screen. onCreate loads roles and attendees
 * from the local database, fills the role spinner with a prompt entry followed by the role names,
 * and gives the shared subrole groups to the list adapter. A delayed task then puts back the
 * spinner choices kept in static fields. The filter menu item runs getSpiners, which reads the
 * spinners, filters and sorts the attendees, sets the result intent, finishes, and posts a log of
 * the chosen filter through addInteraccion.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.adapter.SubrolesFilterAdapter;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.RolesDAOImplem;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Roles;
import com.norralix.cemefi2017.model.Sort.SortOrder;
import com.norralix.cemefi2017.model.Sort.SortScore;
import com.norralix.cemefi2017.model.Subrole;
import com.norralix.cemefi2017.singleton.VolleySingleton;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAttendeeActivity extends AppCompatActivity {

    private Spinner spinnerRol;
    private ListView listViewSubrole;
    private SubrolesFilterAdapter subrolesAdapter;
    /**
     * Attendees that pass the role test: non-sponsors, of the chosen role when one is chosen.
     * Cleared at the start of each getSpiners.
     */
    private ArrayList<Attendee> attendeesFilter;
    /**
     * Attendees that also carry every chosen subrole id, or all of attendeesFilter when no subrole
     * is chosen. Sorted and returned as "allAttendees".
     */
    private ArrayList<Attendee> finalAttendees;
    private ArrayList<Attendee> allAttendees;
    private ArrayList<Roles> rolesArrayList;
    /**
     * The chosen role and each matching subrole entry, returned as "allRoles".
     */
    private ArrayList<Roles> rolesSelectedList;
    private ArrayList<Subrole> subroleArrayList;
    /**
     * Ids of the chosen subrole values as strings, because they are compared with tokens split
     * from the attendee's subrole text.
     */
    private ArrayList<String> arrayListIdSubroles;
    private DAOFactory daoFactory;
    private RolesDAOImplem rolesDAOImplem;
    private AttendeeDAOImplem attendeeDAOImplem;
    private EventDatabase eventDatabase;
    private int totalAttendee = 0;
    private int EVENT_INT;
    private int roleSelected;
    private String tokenShared;
    private String REGISTER_URL = "https://events.example/api/index.php";
    /**
     * Spinner position of the last applied role, put back in onCreate. It is 0 the first time,
     * which is the prompt entry and means no role.
     */
    public static int rolePosition;
    /**
     * Static, so the saved subrole positions outlive this screen and are restored the next time it
     * opens. Sized from the shared subrole list, and sized (so cleared) anew in onCreate when the
     * event has another number of groups; slot i holds the spinner position for list row i.
     */
    public static int[] subrolesPosition = new int[SplashScreenActivity.subroleArrayList.size()];
    /**
     * Holds the mode picked on this screen. suggestedSelectedFinal takes its value only when a
     * filter is applied, so leaving by the home button keeps the earlier mode.
     */
    public static boolean suggestedSelected=false;
    public static boolean suggestedSelectedFinal=false;
    private Button buttonSuggest,buttonLast;
    /**
     * Id form of the filter sent with the log. For suggested sort, role id 3 and subrole ids 12
     * and 15 it becomes "S:3:12,15,". filterSelectedStrings gets the same shape with names in
     * place of ids.
     */
    private String filterSelected="";
    private String filterSelectedStrings="";
    private boolean existRoles = true;
    private boolean existSubroles = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_attendee);

        // An absent token reads as an empty string and is sent as is with the log request.
        SharedPreferences settings = getSharedPreferences("HMPrefs", MODE_PRIVATE);
        tokenShared = settings.getString("token","");

        EVENT_INT = PreferencesNorralix.getIdEvent(this);

        buttonSuggest = (Button) findViewById(R.id.buttonSuggest);
        buttonLast = (Button) findViewById(R.id.buttonLast);

        spinnerRol = (Spinner) findViewById(R.id.filterRol);
        spinnerRol.getBackground().setColorFilter(getResources().getColor(R.color.blanco), PorterDuff.Mode.SRC_ATOP);

        // The sort mode starts as last applied, as the buttons show it.
        suggestedSelected = suggestedSelectedFinal;
        if(suggestedSelectedFinal){
            buttonLast.setTextColor(getResources().getColor(R.color.color_text_sort));
            buttonSuggest.setTextColor(getResources().getColor(R.color.blanco));
            buttonSuggest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_suggested_white,0,0,0);
            buttonLast.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time,0,0,0);
        }else {
            buttonLast.setTextColor(getResources().getColor(R.color.blanco));
            buttonSuggest.setTextColor(getResources().getColor(R.color.color_text_sort));
            buttonSuggest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_suggested_gray,0,0,0);
            buttonLast.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lastest_white,0,0,0);
        }

        listViewSubrole = (ListView) findViewById(R.id.filterSubroles);

        attendeesFilter = new ArrayList<Attendee>();
        allAttendees = new ArrayList<Attendee>();
        arrayListIdSubroles = new ArrayList<String>();
        finalAttendees = new ArrayList<Attendee>();
        rolesSelectedList = new ArrayList<Roles>();

        daoFactory = new DAOFactory();
        eventDatabase = new EventDatabase(this);
        rolesDAOImplem = daoFactory.createRolesDAO();
        attendeeDAOImplem = daoFactory.createAttendeeDAO();

        rolesArrayList = rolesDAOImplem.select(eventDatabase);
        allAttendees = attendeeDAOImplem.select(eventDatabase);

        // One slot more than the roles, so spinner position p above 0 maps to rolesArrayList index
        // p-1 and position 0 is the prompt. For example, three roles give four entries.
        String[] datos = new String[rolesArrayList.size()+1];

        datos[0] = "Choose Role ...";

        for(int i=0; i<rolesArrayList.size(); i++){
            datos[i+1] = rolesArrayList.get(i).getName();
        }

        ArrayAdapter<String> adaptador =
                new ArrayAdapter<String>(this, R.layout.item_spinner_filter, datos);

        adaptador.setDropDownViewResource(R.layout.item_spinner_filter_content);


        spinnerRol.setAdapter(adaptador);

        subroleArrayList = new ArrayList<Subrole>();
        subroleArrayList.clear();
        // Row i of the list shows group i of the shared list; getSpiners relies on this when it
        // indexes SplashScreenActivity.subroleArrayList by row position.
        subroleArrayList.addAll(SplashScreenActivity.subroleArrayList);
        if (subrolesPosition.length != subroleArrayList.size()) {
            subrolesPosition = new int[subroleArrayList.size()];
        }

        subrolesAdapter = new SubrolesFilterAdapter(this,subroleArrayList,R.layout.item_listview_subroles);

        listViewSubrole.setAdapter(subrolesAdapter);

        // Puts back the last applied role.
        spinnerRol.setSelection(rolePosition);


        // Restore the subrole selections once the list rows have been laid out
        Handler handler = new Handler();
        // The 50 ms delay lets the ListView create its rows first. Only rows that exist at that
        // moment (getChildCount) get their saved position back; child i shows list row
        // getFirstVisiblePosition() + i.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listViewSubrole.getChildCount(); i++) {
                    View listItem = listViewSubrole.getChildAt(i);

                    Spinner spinner = (Spinner) listItem.findViewById(R.id.filterRolItem);

                    spinner.setSelection(subrolesPosition[listViewSubrole.getFirstVisiblePosition() + i]);
                }
            }
        }, 50);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_attendee, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.filter_attendee) {
            // After applying, control falls through to the superclass result even though the
            // screen has finished.
            getSpiners();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the suggested sort and swaps the button colours and icons. The choice takes effect
     * only when the filter is applied.
     */
    public void suggestes(View view){
        buttonLast.setTextColor(getResources().getColor(R.color.color_text_sort));
        buttonSuggest.setTextColor(getResources().getColor(R.color.blanco));
        buttonSuggest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_suggested_white,0,0,0);
        buttonLast.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time,0,0,0);
        suggestedSelected = true;
    }

    /**
     * Marks the latest-first sort, mirroring suggestes.
     */
    public void lastest(View view){
        buttonLast.setTextColor(getResources().getColor(R.color.blanco));
        buttonSuggest.setTextColor(getResources().getColor(R.color.color_text_sort));
        buttonSuggest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_suggested_gray,0,0,0);
        buttonLast.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lastest_white,0,0,0);
        suggestedSelected = false;
    }

    /**
     * The sort letter is appended first, then the role part, then the subrole ids, which gives the
     * "mode:role:ids," shape of the logged filter.
     */
    public void getSpiners(){

        if(suggestedSelected == true){
            filterSelected = filterSelected+"S:";
            filterSelectedStrings = filterSelectedStrings+"S:";
        }else{
            filterSelected = filterSelected+"L:";
            filterSelectedStrings = filterSelectedStrings+"L:";
        }

        attendeesFilter.clear();
        String normalRole = (String) spinnerRol.getSelectedItem();
        int idNormalRole = spinnerRol.getSelectedItemPosition();
        rolePosition = spinnerRol.getSelectedItemPosition();

        // The role id is found by matching the spinner text against a fresh read of the roles.
        // Every role with that name is added to rolesSelectedList, and the last one's id wins.
        List<Roles> rolesArrayList = rolesDAOImplem.select(eventDatabase);

        for(Roles roles:rolesArrayList){
            if(roles.getName().equals(normalRole)){
                roleSelected = roles.getId();
                rolesSelectedList.add(roles);
            }
        }

        // Position 0 means no role chosen, so "0" is logged as the role part.
        if(spinnerRol.getSelectedItemPosition()==0){
            existRoles = false;
            filterSelected =filterSelected+"0:";
            filterSelectedStrings =filterSelectedStrings+"0:";
        }else{
            filterSelected =filterSelected+roleSelected+":";
            filterSelectedStrings =filterSelectedStrings+normalRole+":";
        }

        List<String> selections = new ArrayList<>();
        // Only rows laid out as children at this moment are read and saved. A row that is not laid
        // out keeps its earlier saved position and adds nothing to the filter.
        for(int i=0; i<listViewSubrole.getChildCount(); i++){
            View listItem = listViewSubrole.getChildAt(i);

            Spinner spiner = (Spinner) listItem.findViewById(R.id.filterRolItem);

            // Child i shows list row position, the group at that index of the shared subrole list.
            int position = listViewSubrole.getFirstVisiblePosition() + i;

            subrolesPosition[position] = spiner.getSelectedItemPosition();

            // Position 0 of a row spinner is treated as no choice for that group.
            if(spiner.getSelectedItemPosition()!=0){

                String selection = (String) spiner.getSelectedItem();
                selections.add(selection);

                filterSelectedStrings =filterSelectedStrings+selection+",";

                // The row is matched to its group of the shared subrole list, the same order the
                // adapter was given.
                List<Roles> roleses = SplashScreenActivity.subroleArrayList.get(position).getItems();

                // Every entry of the group whose name equals the selection adds its id, both to
                // the id filter and to the returned roles.
                for(Roles roles:roleses){
                    if(roles.getName().equals(selection)){
                        arrayListIdSubroles.add(String.valueOf(roles.getId()));
                        rolesSelectedList.add(roles);
                        filterSelected = filterSelected+roles.getId()+",";
                    }
                }
            }
        }

        if(selections.size() == 0){
            existSubroles = false;
        }

        // Sponsors (a non-zero getSponsor) are always left out. With no role chosen, every
        // non-sponsor passes.
        if(idNormalRole == 0){
            for(Attendee attendee:allAttendees){
                if(attendee.getSponsor()==0){
                    attendeesFilter.add(attendee);
                }
            }
        }else{
            for(Attendee attendee:allAttendees){
                if(attendee.getRole()==roleSelected && attendee.getSponsor()==0){
                    attendeesFilter.add(attendee);
                }
            }
        }

        // The brackets are stripped from the attendee's subrole text, it is split on commas, and
        // each chosen id is counted against each token. The attendee is kept when the count equals
        // the number of chosen ids. For example, chosen ids "12" and "15" against "[12,15,20]"
        // give 2 matches out of 2, so the attendee is kept.
        if(arrayListIdSubroles.size()!=0) {

            for (Attendee attendee : attendeesFilter) {

                int total1 = arrayListIdSubroles.size();
                int total2 = 0;

                String sub1 = attendee.getSubroles().replace("[", "");
                String sub2 = sub1.replace("]", "");

                String arraySub[] = sub2.trim().split(",");

                for (String string : arrayListIdSubroles) {
                    for (String anArraySub : arraySub) {
                        if (string.equals(anArraySub)) {
                            total2++;
                        }
                    }
                }

                if (total1 == total2) {
                    finalAttendees.add(attendee);
                    totalAttendee++;
                }

            }
        }else {
            finalAttendees.addAll(attendeesFilter);
        }

        // The comparator depends on the mode picked on this screen, not the last applied one.
        if(suggestedSelected){
            Collections.sort(finalAttendees, new SortScore());
        }else{
            Collections.sort(finalAttendees, new SortOrder());
        }

        Intent returnIntent = new Intent();
        // The lists go in as Serializable extras, so their Attendee and Roles elements must be
        // serializable when the intent is sent.
        returnIntent.putExtra("allAttendees",finalAttendees);
        returnIntent.putExtra("allRoles",rolesSelectedList);
        setResult(RESULT_OK,returnIntent);
        // The sort mode is stored for the next opening only here, on apply.
        suggestedSelectedFinal = suggestedSelected;
        // finish only marks the activity to close, so the log request below is still queued. The
        // queue uses the application context.
        finish();
        addInteraccion();

    }

    /**
     * Posts the filter strings built in getSpiners. Volley calls getParams when it builds the
     * body, so the fields are read at send time. Both the success and the error response are
     * ignored.
     */
    public void addInteraccion(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "add_log_filter");
                params.put("event", String.valueOf(EVENT_INT));
                params.put("device","android");
                params.put("token",tokenShared);
                params.put("filter",filterSelected);
                params.put("filter_text",filterSelectedStrings);
                return params;
            }
        };

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

}
