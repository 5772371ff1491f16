/*
 * Loads the exhibition map images for the current event from the events API and shows them as
 * pages of a swipeable pager. onActivityCreated looks up the progress, empty and offline views,
 * reads the event id and stored token, then sends one POST through the shared Volley queue. The
 * success callback hides the spinner and parses the JSON into one MapPhotoExhibitorFragment per
 * image. MyPagerAdapter then serves those fragments to the pager by position. A failed request
 * shows the offline view and a toast instead.
 */
package com.norralix.cemefi2017;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.cemefi2017.CustomView.ExtendedViewPager;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import primaveraspro2016.norralix.com.emptypage.EmptyPage;

public class MapExhibitionMapFragment extends Fragment {

    private SpinKitView spinKitView;
    private EmptyPage noExhibitors, noInternet;

    /**
     * Public and static, so other classes can reach the pager without an instance; it is assigned
     * only after a response has been parsed, so it is null until then.
     */
    public static ExtendedViewPager viewPagerDetail;
    private FragmentPagerAdapter adapterViewPager;
    /**
     * Pages in pager order; created empty in onActivityCreated and refilled on each successful
     * response, and the same list object is handed to MyPagerAdapter.
     */
    private List<Fragment> detailContactFragments;

    //VOLLEY CONEXIÓN
    private String REGISTER_URL = "https://events-api.example/api/index.php";
    private String tokenShared;
    private int EVENT_INT;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed so onPrepareOptionsMenu is called for this fragment; that override then empties
        // the menu while this screen is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_exhibition_map, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This is were you can set whether your menu items are visible or hidden:
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        noExhibitors = (EmptyPage) getActivity().findViewById(R.id.no_exhibitor_map);
        spinKitView = (SpinKitView) getActivity().findViewById(R.id.spin_kit_exhibitor_map);
        noInternet = (EmptyPage) getActivity().findViewById(R.id.no_internet_exhibitor_map);

        EVENT_INT = PreferencesNorralix.getIdEvent(getActivity());
        detailContactFragments = new ArrayList<>();

        // Falls back to an empty string when no token has been stored, and that value is still
        // sent with the request.
        tokenShared = getActivity().getSharedPreferences("HMPrefs", getActivity().MODE_PRIVATE).getString("token", "");

        // Sent only after the views and parameters above are set, because both callbacks and
        // getParams read them.
        getExhibitionMap();

        AccesPageAPI accesPage = new AccesPageAPI(getActivity(),9);
        accesPage.addInteraction();
    }

    private void getExhibitionMap() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The user may have left the screen before the answer arrived.
                        if (!isAdded()) {
                            return;
                        }

                        // Success and JSON failure both hide the spinner and the offline view;
                        // only the error callback shows the offline view again.
                        spinKitView.setVisibility(View.GONE);
                        noInternet.setVisibility(View.GONE);
                        try {
                            parseJSONgetExhibitionMap(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getActivity() returns null once the fragment is detached, and the toast
                        // below needs it.
                        if (!isAdded()) {
                            return;
                        }

                        spinKitView.setVisibility(View.GONE);
                        noInternet.setVisibility(View.VISIBLE);
                        //Mostrar mensaje de error
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley sends these entries as form fields of the POST body.
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "meetmap_get_map_exhibitors");
                params.put("event", String.valueOf(EVENT_INT));
                params.put("token", tokenShared);

                return params;
            }

        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);


    }

    private void parseJSONgetExhibitionMap(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        int error = jsonObject.getInt("error");
        String errorName = jsonObject.getString("error_name");
        // total is read before error is checked, so a reply without it throws even when it reports
        // an error.
        int total = jsonObject.getInt("total");

        if (error == 0) {

            JSONArray norralix = jsonObject.getJSONArray("results");
            //Vaciamos el listado para volverlo a cargar completo
            detailContactFragments.clear();

            // Iterates up to total rather than results.length(); with total 3 and only two
            // results, index 2 throws and the JSONException is caught in onResponse.
            for (int i = 0 ; i < total ; i++) {

                JSONObject obj = norralix.getJSONObject(i);
                String image = obj.getString("image");
                detailContactFragments.add(MapPhotoExhibitorFragment.newInstance(image));
            }//fin del for

            // Clears a text view held in a static field of MapNorralixActivity.
            MapNorralixActivity.textViewBoard.setText("");

        } else {
            // The page list is left as it was, so after an error reply the pager is rebuilt from
            // the previous pages, or from none on first load.
            Toast.makeText(getActivity(), errorName, Toast.LENGTH_SHORT).show();
        }



        viewPagerDetail = (ExtendedViewPager) getActivity().findViewById(R.id.viewPagerExhibitionMap);

        // A new adapter is built on each response rather than notifying the old one.
        this.adapterViewPager = new MyPagerAdapter(getChildFragmentManager(), detailContactFragments);
        viewPagerDetail.setAdapter(adapterViewPager);

        // Zero pages, whether from an empty results array or an error reply on first load, shows
        // the no-exhibitors page.
        if (detailContactFragments.size() == 0) {
            noExhibitors.setVisibility(View.VISIBLE);
        } else {
            noExhibitors.setVisibility(View.GONE);
        }

    }



    public static class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // getFragments may return null, hence the check before clearing the list it returns.
            if (fm.getFragments() != null) {
                fm.getFragments().clear();
            }
            // The list is kept by reference, so getCount and getItem follow later changes to it.
            this.fragments = fragments;
        }

        // Devolver el número de pestañas que vamos a tener
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Devuelve el fragment en cada pestaña.
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
