/*
 * Fills a ListView of chat contacts. Each row shows the attendee's full name, company,
 * unread-message count and a rounded avatar loaded with Picasso. Rows are reused through
 * convertView, and each shown field is set again on every bind, so nothing from the row's earlier
 * attendee stays visible.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.CustomView.RoundedBitmap;
import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Attendee;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Stored as given; getView reads its entries by position.
     */
    private ArrayList<Attendee> attendeeArrayList;
    private int item_layout;
    private LayoutInflater inflater;

    public ChatAdapter(Activity activity,ArrayList<Attendee> attendeeArrayList,int item_layout) {
        this.activity = activity;
        this.attendeeArrayList = attendeeArrayList;
        this.item_layout = item_layout;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in. Inflating with a null parent skips the
        // layout params declared on the root of item_layout.
        if (convertView==null){
            convertView = inflater.inflate(item_layout,null);
        }

        ImageView imageAttendee = (ImageView)convertView.findViewById(R.id.itemImageChat);
        TextView nameAttendee = (TextView)convertView.findViewById(R.id.itemNameChat);
        TextView companyAttendee = (TextView)convertView.findViewById(R.id.itemCompanyChat);
        TextView chatAttendee = (TextView)convertView.findViewById(R.id.readedChat);

        // First name and surname joined by one space; an empty surname leaves a trailing space.
        nameAttendee.setText(attendeeArrayList.get(position).getName() + " " + attendeeArrayList.get(position).getApellido());
        companyAttendee.setText(attendeeArrayList.get(position).getCompany());

        // An empty company hides the label with GONE, so the row closes up the gap.
        if(attendeeArrayList.get(position).getCompany().equals("")){
            companyAttendee.setVisibility(View.GONE);
        }else {
            companyAttendee.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the badge's space, so rows line up whether or not they have unread
        // messages. A count of 4 shows "4".
        if (attendeeArrayList.get(position).getNoRead() == 0) {
            chatAttendee.setVisibility(View.INVISIBLE);
        } else {
            chatAttendee.setVisibility(View.VISIBLE);
            chatAttendee.setText(String.valueOf(attendeeArrayList.get(position).getNoRead()));
        }

        // Only an empty string picks the placeholder; any other value is loaded as an image
        // location with the rounded transform.
        if(!attendeeArrayList.get(position).getImg().equals("")){
            Picasso.with(activity)
                    .load(attendeeArrayList.get(position).getImg())
                    .transform(new RoundedBitmap.BitmapTransform())
                    .into(imageAttendee);
         }else {
             // A load still pending for the row's previous attendee must not land here.
             Picasso.with(activity).cancelRequest(imageAttendee);
             imageAttendee.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
        }

        return convertView;
    }
}
