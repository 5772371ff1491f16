/*
 * Shows the current event's photo galleries as a list fetched from a backend. Once the host
 * activity exists, it reads the saved token and event id and binds views. It then posts a Volley
 * request, and the response is parsed into Gallery objects in a list shared with the adapter.
 * Tapping a row records an interaction and opens GalleryActivity with that gallery's id and name.
 * The loading spinner is hidden on both success and failure, and a failure also shows a
 * no-connection layout.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.cemefi2017.adapter.GalleryAdapter;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Gallery;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapGalleryFragment extends Fragment {

    /**
     * Every request goes to this one endpoint; the "action" form field in the POST body selects
     * the operation.
     */
    private String REGISTER_URL = "https://backend.example/api/index.php";
    private ArrayList<Gallery> galleryArrayList;
    private SpinKitView spinKitView;
    private ListView listGallery;
    private int idGallery;
    /**
     * Static, so it holds the adapter of whichever instance ran onActivityCreated last; it wraps
     * galleryArrayList, so parsing refills exactly what it displays.
     */
    public static GalleryAdapter gallerAdapter;
    private String tokenShared;
    private LinearLayout noInternetLayout;
    /**
     * Event id read from preferences in onActivityCreated and sent as the "event" form field.
     */
    private int EVENT_INT;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removing every item leaves the options menu empty while this fragment is shown.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_gallery, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Token and event id are read before getGallery runs, because getParams reads these fields
        // when the request is sent.
        SharedPreferences prefs = getActivity().getSharedPreferences("HMPrefs", Context.MODE_PRIVATE);
        tokenShared = prefs.getString("token", "");
        EVENT_INT = PreferencesNorralix.getIdEvent(getActivity());

        galleryArrayList = new ArrayList<>();

        // Views are looked up through the activity, which finds them because onCreateView has
        // already inflated this fragment's layout into the activity's hierarchy.
        listGallery = (ListView) getActivity().findViewById(R.id.listMapGallery);
        spinKitView = (SpinKitView) getActivity().findViewById(R.id.spin_kit_gallery);
        noInternetLayout = (LinearLayout) getActivity().findViewById(R.id.no_internet_gallery);
        noInternetLayout.setVisibility(View.GONE);

        // Must exist before getGallery, since parseJSONgetBoards attaches it to the list once the
        // response arrives.
        gallerAdapter = new GalleryAdapter(getActivity(), galleryArrayList, R.layout.item_listview_gallery);

        // Asynchronous; the list stays empty and the spinner keeps showing until a listener below
        // runs.
        getGallery();

        listGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Records a per-item interaction keyed by the tapped gallery's id before
                // navigating.
                AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 18);
                Gallery g =(Gallery) parent.getItemAtPosition(position);
                int id_interaction = g.getId();
                accesPage.addInteractionContent(id_interaction);

                idGallery = g.getId();
                String nameGallery = g.getName();

                Intent intent = new Intent(getActivity(), GalleryActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("idGallery", idGallery);
                bundle.putString("name", nameGallery);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 17);
        accesPage.addInteraction();
    }



    private void getGallery() {

        // The anonymous subclass overrides getParams so the action, event and token travel as POST
        // form fields.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A malformed response is only printed; the list keeps its previous
                            // contents and the spinner is still hidden below.
                            parseJSONgetBoards(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        spinKitView.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout or an error status, lands here and
                        // swaps the spinner for the no-connection layout.
                        noInternetLayout.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "gallery_get_list");
                params.put("event", String.valueOf(EVENT_INT));
                params.put("token", tokenShared);

                return params;
            }
        };


        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Expects an object with "error", "error_name" and "total"; all three are read before the
     * check, so any of them missing throws. For example
     * {"error":0,"error_name":"","total":2,"results":[a,b]} produces two Gallery entries.
     */
    private void parseJSONgetBoards(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);


        int error = jsonObject.getInt("error");

        String error_name = jsonObject.getString("error_name");

        int total = jsonObject.getInt("total");

        if (error == 0) {

            JSONArray jsonArray = jsonObject.getJSONArray("results");

            // Cleared only on success, so an error response leaves earlier items on screen.
            galleryArrayList.clear();

            // Iterates "total" times rather than the array's length. If total exceeds the length,
            // getJSONObject throws once the index passes the last element, and the adapter is not
            // attached.
            for (int i = 0; i < total; i++) {
                JSONObject jsonNorralix = jsonArray.getJSONObject(i);

                //Creating a gallery object
                Gallery gallery = new Gallery();

                //Getting json elements
                int id = jsonNorralix.getInt("id");
                String name = jsonNorralix.getString("name");
                String image = jsonNorralix.getString("image");
                String thumb = jsonNorralix.getString("thumb");
                String date = jsonNorralix.getString("date");
                int num_photos = jsonNorralix.getInt("num_photos");

                //Filling the gallery object with the json elements
                gallery.setId(id);
                gallery.setName(name);
                gallery.setImage(image);
                gallery.setDate(date);
                gallery.setTotal(num_photos);
                gallery.setThumb(thumb);

                //Adding the gallery object to the array list
                galleryArrayList.add(gallery);

            }
        }else {
            // Shows the server-supplied error text instead of filling the list.
            Toast.makeText(getActivity(), error_name, Toast.LENGTH_SHORT).show();
        }

        // Runs in both branches, so the list view gets its adapter only after a response parses
        // far enough to reach here.
        listGallery.setAdapter(gallerAdapter);
    }

}
