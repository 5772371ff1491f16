package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Attendee;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Feeds a ListView-style widget with attendees, each shown as full name and image, in a row layout
 * whose id the caller supplies. getView reuses convertView when one is given, looks up the image
 * and name views in it, joins name and surname, and either loads the image through Picasso or
 * cancels any pending load and shows the flat avatar. Item ids are simply list positions.
 */
public class ExhibitorsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Attendee> attendeeArrayList;
    /**
     * The caller's layout must contain itemImageSponsor and itemNameSponsor. If it does not,
     * findViewById returns null and getView throws on the first set call.
     */
    private int item_layout;

    public ExhibitorsAdapter(Activity activity, ArrayList<Attendee> attendeeArrayList, int item_layout, Context baseContext) {
        this.activity = activity;
        this.attendeeArrayList = attendeeArrayList;
        this.item_layout = item_layout;
        // The inflater comes from the activity, so the rows are built with the activity's theme.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return attendeeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return attendeeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(item_layout, null);
        }

        // The views are looked up again on every call, so a reused convertView works as long as it
        // came from the same item_layout.
        ImageView imageAttendee = (ImageView) convertView.findViewById(R.id.itemImageSponsor);
        TextView nameAttendee = (TextView) convertView.findViewById(R.id.itemNameSponsor);


        // Name and surname are joined with one space and not trimmed. Concatenation shows a null
        // part as "null".
        nameAttendee.setText(attendeeArrayList.get(position).getName() + " " + attendeeArrayList.get(position).getApellido());


        // getImg() must be non-null. An empty string selects the avatar branch.
        if(!attendeeArrayList.get(position).getImg().equals("")) {
            Picasso.with(activity).load(attendeeArrayList.get(position).getImg()).into(imageAttendee);
        }
        else{
            // A load still pending for the row's previous attendee must not land here.
            Picasso.with(activity).cancelRequest(imageAttendee);
            imageAttendee.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
        }

        return convertView;
    }
}
