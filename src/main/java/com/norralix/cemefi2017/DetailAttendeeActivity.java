/*
 * Shows attendee profiles in a ViewPager, either a passed list with a start index or a single
 * attendee read by id, and builds each page from a fresh read of the local attendee table. The
 * favorite and note buttons send their change through FavoritesAPI or NotesAPI with an Accepted
 * callback, and only its store() writes the change to the table and updates the page. The message
 * button opens MessageActivity for the page's attendee. attendeeDAO and eventDatabase are set in
 * onCreate before the adapter exists, and every page shares them.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norralix.cemefi2017.CustomView.RoundedBitmap;
import com.norralix.cemefi2017.api.FavoritesAPI;
import com.norralix.cemefi2017.api.IResult;
import com.norralix.cemefi2017.api.NotesAPI;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An attendee's profile. It takes idAttendee (from Explore) or listaAttendees with indexAttendee,
 * and pages through that list from the index. Each page shows the attendee, a favorite button, the
 * user's note and a button that opens the conversation.
 */
public class DetailAttendeeActivity extends AppCompatActivity {

    /**
     * The attendees the pager shows, in order; pages use only their ids and read the rest from the
     * table.
     */
    private ArrayList<Attendee> attendees;
    private AttendeeDAOImplem attendeeDAO;
    private EventDatabase eventDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_attendee);

        attendeeDAO = new DAOFactory().createAttendeeDAO();
        eventDatabase = new EventDatabase(this);

        int index = 0;
        if (getIntent().hasExtra("listaAttendees")) {
            // A passed list is paged from indexAttendee, or from 0 when that extra is absent.
            attendees = (ArrayList<Attendee>) getIntent().getSerializableExtra("listaAttendees");
            index = getIntent().getIntExtra("indexAttendee", 0);
        } else {
            attendees = new ArrayList<>();
            // Without a list, one page is built for the attendee with idAttendee, or with id 0
            // when that extra is missing.
            attendees.add(attendeeDAO.selectAttendee(eventDatabase, getIntent().getIntExtra("idAttendee", 0)));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerProfile);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return attendees.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page is rebuilt whenever the pager recreates it, so a page revisited after
                // being destroyed shows the stored favorite and note.
                View page = profilePage(container, attendees.get(position).getId());
                container.addView(page);
                // The view itself is the page key, which isViewFromObject matches by identity.
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the pager opens on the tapped attendee.
        viewPager.setCurrentItem(index);
    }

    /**
     * The page of one attendee, read again from the table so the favorite and the note are
     * current. A favorite or a note is stored here once the backend accepts it.
     */
    private View profilePage(ViewGroup container, int idAttendee) {
        final Attendee attendee = attendeeDAO.selectAttendee(eventDatabase, idAttendee);
        View page = LayoutInflater.from(this).inflate(R.layout.item_profile, container, false);

        ImageView image = (ImageView) page.findViewById(R.id.profileImage);
        // An empty image address shows the flat avatar instead of a Picasso load.
        if (!attendee.getImg().equals("")) {
            Picasso.with(this).load(attendee.getImg()).transform(new RoundedBitmap.BitmapTransform()).into(image);
        } else {
            image.setImageResource(R.mipmap.ic_flat_avatar);
        }
        ((TextView) page.findViewById(R.id.profileName)).setText(attendee.getName().trim() + " " + attendee.getApellido().trim());
        ((TextView) page.findViewById(R.id.profilePosition)).setText(attendee.getPosition());
        ((TextView) page.findViewById(R.id.profileCompany)).setText(attendee.getCompany());
        ((TextView) page.findViewById(R.id.profileDescription)).setText(attendee.getDescription());

        LinearLayout links = (LinearLayout) page.findViewById(R.id.profileLinks);
        // Nine link fields are checked in this order. Null or empty ones get no row, and Linkify
        // makes the web and email addresses in the others tappable.
        for (String link : new String[]{attendee.getWeb(), attendee.getLinkedin(), attendee.getTwitter(), attendee.getFacebook(),
                attendee.getInstagram(), attendee.getBehance(), attendee.getYoutube(), attendee.getSoundCloud(), attendee.getContactmail()}) {
            if (link != null && !link.equals("")) {
                TextView textView = new TextView(this);
                textView.setText(link);
                Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                links.addView(textView);
            }
        }

        final Button favorite = (Button) page.findViewById(R.id.profileFavorite);
        // The label offers the opposite of the stored state: remove when favorite is 1, add
        // otherwise.
        favorite.setText(attendee.getFavorite() == 1 ? R.string.remove_favorite : R.string.add_favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the in-memory value: 1 becomes 0, and anything else becomes 1.
                final int value = attendee.getFavorite() == 1 ? 0 : 1;
                new FavoritesAPI(new Accepted() {
                    @Override
                    void store() {
                        // Memory, table and label change together and only after acceptance, so a
                        // rejected or failed request leaves all three as they were.
                        attendee.setFavorite(value);
                        attendeeDAO.setFavorite(eventDatabase, attendee.getId(), value);
                        favorite.setText(value == 1 ? R.string.remove_favorite : R.string.add_favorite);
                    }
                }, DetailAttendeeActivity.this).setFavorite(attendee.getId(), value);
            }
        });

        final EditText note = (EditText) page.findViewById(R.id.profileNote);
        note.setText(attendee.getNote());
        page.findViewById(R.id.profileSaveNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and captured at tap time, so the stored note is exactly what
                // was sent even if the field changes meanwhile.
                final String text = note.getText().toString().trim();
                new NotesAPI(new Accepted() {
                    @Override
                    void store() {
                        attendeeDAO.setNote(eventDatabase, attendee.getId(), text);
                        Toast.makeText(DetailAttendeeActivity.this, getResources().getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
                    }
                }, DetailAttendeeActivity.this).setNote(attendee.getId(), text);
            }
        });

        page.findViewById(R.id.profileMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailAttendeeActivity.this, MessageActivity.class);
                // MessageActivity receives the id, the first name and the image address as well as
                // the whole attendee.
                intent.putExtra("idUser", attendee.getId());
                intent.putExtra("name", attendee.getName());
                intent.putExtra("urlImage", attendee.getImg());
                intent.putExtra("attendee", attendee);
                startActivity(intent);
            }
        });
        return page;
    }

    /**
     * The answer to a favorite or a note: store() runs when the backend accepts it (error 0);
     * otherwise its error_name, or the missing connection, is shown and nothing is stored.
     */
    private abstract class Accepted implements IResult {

        /**
         * Each subclass closes over the value it sent, so store() writes that value and not one
         * read later.
         */
        abstract void store();

        @Override
        public void notifySuccess(String requestType, String response) throws JSONException {
            // A reply that is not JSON or lacks error throws JSONException to whoever called
            // notifySuccess.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error") == 0) {
                store();
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("error_name"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void notifyError(String requestType, VolleyError error) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
