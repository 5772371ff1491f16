/*
 * Shows the photos of one gallery in a three-column grid, loaded from the server by gallery id,
 * and opens a detail screen or an add-photo screen from there. onCreate reads "idGallery" and
 * "name" from the launching intent, ties the adapter to the static photo list, and starts
 * getPhotos. The response is parsed into that same list, and then the adapter is refreshed. A
 * photo returned by AddPhotoActivity is put at the head of the list. The list and the
 * empty-gallery layout are static fields shared by every instance of the screen.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norralix.cemefi2017.adapter.PhotosGalleryAdapter;
import com.norralix.cemefi2017.model.Photo;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity {

    private RecyclerView recyclerPhoto;
    private FloatingActionButton addPhoto;
    private PhotosGalleryAdapter photosAdapter;
    private RecyclerView.LayoutManager lManager;
    private String REGISTER_URL = "https://events.example/api/index.php";
    private String tokenShared;
    private int idGallery;
    private String name;
    private int indexPhoto;
    private SpinKitView spinKitView;
    /**
     * A new list is assigned in each onCreate. The adapter keeps the list object it was given at
     * that time.
     */
    public static ArrayList<Photo> photoArrayList;
    public static LinearLayout noPhotoGallery;
    private LinearLayout noInternetLayout;
    /**
     * Request code matched in onActivityResult to pick out the add-photo result.
     */
    private int INTENT_ID_ADD_PHOTO =10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // Created before the adapter, so the adapter and the parser work on the same list.
        photoArrayList = new ArrayList<Photo>();

        SharedPreferences settings = getSharedPreferences("HMPrefs", MODE_PRIVATE);
        tokenShared = settings.getString("token","");

        addPhoto = (FloatingActionButton) findViewById(R.id.addPhoto);
        recyclerPhoto = (RecyclerView) findViewById(R.id.listPhotos);
        lManager = new GridLayoutManager(this, 3);
        recyclerPhoto.setLayoutManager(lManager);
        spinKitView = (SpinKitView) findViewById(R.id.spin_kit_gallery_photos);
        noPhotoGallery = (LinearLayout) findViewById(R.id.no_photos_gallery);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet_gallery_photos);
        noInternetLayout.setVisibility(View.GONE);

        photosAdapter = new PhotosGalleryAdapter(getApplicationContext(), photoArrayList, new PhotosGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Photo photo) {
                int idPhoto = photo.getId();

                // Scans the whole list, so the last photo with that id gives the index. If no id
                // matches, indexPhoto keeps its value from the previous click.
                for(int i=0; i<photoArrayList.size(); i++){
                    if(photoArrayList.get(i).getId()==idPhoto){
                        indexPhoto = i;
                    }
                }

                Intent intent = new Intent(getApplicationContext(),DetailPhotoActivity.class);
                Bundle bundle = new Bundle();

                // The detail screen gets the whole list plus the index to start from, not the
                // single photo.
                intent.putExtra("listaAttendees",photoArrayList);
                intent.putExtra("indexAttendee",indexPhoto);
                intent.putExtra("nameGallery",name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        if(getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nav_gallery)));
        }

        recyclerPhoto.setAdapter(photosAdapter);

        Bundle bundle = getIntent().getExtras();

        // getInt gives 0 when the key is absent. The intent must carry extras, because getExtras
        // returns null otherwise.
        idGallery = bundle.getInt("idGallery");
        name = bundle.getString("name");

        setTitle(name);

        // The request is started last, so the views and adapter exist when the response arrives.
        getPhotos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getPhotos(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A malformed response is only logged. The spinner is still hidden and
                            // the grid redrawn with whatever the list holds.
                            parseJSONgetPhotos(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        spinKitView.setVisibility(View.GONE);
                        photosAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the no-internet layout replaces the spinner, and
                        // the list stays as it was.
                        noInternetLayout.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "gallery_get_photos");
                params.put("gallery",String.valueOf(idGallery));
                params.put("token",tokenShared);
                return params;
            }
        };

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void parseJSONgetPhotos(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);

        int error = jsonObject.getInt("error");
        // The value is not used, but getString throws when the key is missing, so a response
        // without it fails the parse.
        jsonObject.getString("error_name");

        int total = jsonObject.getInt("total");

        // Entries are read only when error is 0 and total is above 0. The clear happens inside
        // this branch, so a failed response keeps the photos already shown.
        if(error == 0 && total>0){

            JSONArray results = jsonObject.getJSONArray("results");

            photoArrayList.clear();
            // The loop runs to total rather than to the array length. If total exceeds the
            // entries, getJSONObject throws, and the caller catches it after the earlier photos
            // were added.
            for(int i=0; i<total; i++){

                JSONObject jsonResults = results.getJSONObject(i);

                Photo photo = new Photo();

                int id = jsonResults.getInt("id");
                int user = jsonResults.getInt("user");
                String image = jsonResults.getString("image");
                String thumb = jsonResults.getString("thumb");
                String description = jsonResults.getString("description");

                photo.setId(id);
                photo.setUser(user);
                photo.setImage(image);
                photo.setDesc(description);
                photo.setThumb(thumb);

                photoArrayList.add(photo);
            }

        }

        // Only a total of exactly 0 shows the empty-gallery layout. A non-zero error with a
        // positive total shows neither the photos nor that layout.
        if(total==0){
            noPhotoGallery.setVisibility(View.VISIBLE);
        }

    }

    public void addPhoto(View view){
        Intent intent = new Intent(this,AddPhotoActivity.class);
        intent.putExtra("idGallery",idGallery);
        startActivityForResult(intent,INTENT_ID_ADD_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is expected to carry a Photo under "photo". It is inserted at index 0
        // so the newest photo shows first, and the empty layout is hidden.
        if(resultCode == RESULT_OK && requestCode == INTENT_ID_ADD_PHOTO)
        {
            Photo photoAdd = (Photo)data.getSerializableExtra("photo");
            photoArrayList.add(0,photoAdd);
            photosAdapter.notifyDataSetChanged();
            noPhotoGallery.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid from the shared list each time the screen returns to the front.
        if(photosAdapter!=null) {
            photosAdapter.notifyDataSetChanged();
        }
    }
}
