/*
 * Lists the attendees the user has notes on, one row each with the full name and the note text,
 * inflated from the layout passed in. getView reuses a recycled row or inflates a new one, then
 * overwrites both texts so nothing from a previous attendee stays.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Attendee;

import java.util.ArrayList;

/**
 * List adapter for the user's notes: the attendee's name and the note.
 */
public class NotesAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Attendee> attendeeArrayList;
    /**
     * Row layout; it must contain itemNameNote and itemNote as TextViews.
     */
    private int item_layout;
    private LayoutInflater inflater;

    public NotesAdapter(Activity _activity, ArrayList<Attendee> _attendeeArrayList, int _item_layout, Context mContext) {
        activity = _activity;
        attendeeArrayList = _attendeeArrayList;
        item_layout = _item_layout;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        if (convertView == null) {
            convertView = inflater.inflate(item_layout, null);
        }
        // Name and surname are each trimmed and joined with one space. Example: " Ana " and "Ruiz
        // " give "Ana Ruiz". Both getters must return non-null strings.
        Attendee attendee = attendeeArrayList.get(position);
        ((TextView) convertView.findViewById(R.id.itemNameNote)).setText(attendee.getName().trim() + " " + attendee.getApellido().trim());
        ((TextView) convertView.findViewById(R.id.itemNote)).setText(attendee.getNote());
        return convertView;
    }
}
