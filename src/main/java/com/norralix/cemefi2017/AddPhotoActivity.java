/*
 * Lets the user choose an image through the system picker, preview it, and upload it with a
 * description to one gallery. The picker result sets imageUri, which the send button needs.
 * Sending reads the whole image again, Base64-encodes it and posts it with Volley, disabling the
 * button until either listener runs. A reply with error 0 becomes a Photo handed back to the
 * caller, and the activity finishes; any other reply shows its error_name and keeps the screen
 * open.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.model.Photo;
import com.norralix.cemefi2017.singleton.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a photo to the gallery (extra idGallery): the user picks an image and writes a
 * description, and gallery_add_photo sends the image in Base64. The new Photo comes back in
 * "photo" with RESULT_OK.
 */
public class AddPhotoActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's answer in onActivityResult to the call made by the pick
     * button.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Set only after the picked image has been opened for the preview; null means nothing usable
     * is chosen, and the send button then refuses to run.
     */
    private Uri imageUri;
    private EditText description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);
        description = (EditText) findViewById(R.id.photoDescription);

        findViewById(R.id.pickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.sendPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri == null) {
                    Toast.makeText(AddPhotoActivity.this, getResources().getString(R.string.choose_photo), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Encoding happens before the request is built, so a file that can no longer
                    // be read is reported here and nothing is sent.
                    send(encode(imageUri));
                } catch (IOException e) {
                    Toast.makeText(AddPhotoActivity.this, getResources().getString(R.string.choose_photo), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty answer leaves the previous choice in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                ((ImageView) findViewById(R.id.imagePhoto)).setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // If the image cannot be opened, the choice is dropped, so the send button asks
                // for a photo again instead of failing later.
                imageUri = null;
            }
        }
    }

    private String encode(Uri uri) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies the stream in 8192-byte chunks until read reports the end, so the whole file
            // is in memory before encoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        // Base64.DEFAULT also wraps lines; every 3 input bytes become 4 characters, so a 300 KB
        // image grows to about 400 KB of text before the line breaks.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    private void send(final String image) {
        // Disabled so a second tap cannot queue a second upload; both listeners enable it again.
        findViewById(R.id.sendPhoto).setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SplashScreenActivity.REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseJSONaddPhoto(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        findViewById(R.id.sendPhoto).setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        findViewById(R.id.sendPhoto).setEnabled(true);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "gallery_add_photo");
                // Gallery id from the starting intent; 0 is sent when the extra is absent.
                params.put("gallery", String.valueOf(getIntent().getIntExtra("idGallery", 0)));
                params.put("token", PreferencesNorralix.getToken(getApplicationContext()));
                params.put("image", image);
                params.put("description", description.getText().toString().trim());
                return params;
            }
        };
        // An upload takes longer than a plain request, and must not be sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void parseJSONaddPhoto(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A nonzero error keeps the user on this screen with the server's message, and no result
        // is set.
        if (jsonObject.getInt("error") != 0) {
            Toast.makeText(this, jsonObject.getString("error_name"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject result = jsonObject.getJSONObject("result");
        Photo photo = new Photo();
        photo.setId(result.getInt("id"));
        photo.setUser(result.getInt("user"));
        photo.setImage(result.getString("image"));
        photo.setThumb(result.getString("thumb"));
        photo.setDesc(result.getString("description"));
        // The caller receives the new photo under "photo" with RESULT_OK, and finish() then closes
        // this screen.
        setResult(RESULT_OK, new Intent().putExtra("photo", photo));
        finish();
    }
}
