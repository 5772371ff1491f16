package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.CatAgenda;

import java.util.ArrayList;

/**
 * Feeds a ListView-style widget with agenda category filters, each a single text label styled by
 * whether that category is selected. getView reuses convertView when one is given, finds the
 * agendaCategoriaFilter text view, and sets its background, text colour and text from the
 * CatAgenda at that position. Item ids are simply list positions.
 */
public class FilterAgendaAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<CatAgenda> catAgendaArrayList;
    /**
     * The caller's layout must contain agendaCategoriaFilter, the only view getView looks up.
     */
    private int item_layout;

    public FilterAgendaAdapter(Activity activity, ArrayList<CatAgenda> catAgendaArrayList, int item_layout) {
        this.activity = activity;
        this.catAgendaArrayList = catAgendaArrayList;
        this.item_layout = item_layout;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return catAgendaArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return catAgendaArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(item_layout, null);
        }

        TextView nameAttendee = (TextView) convertView.findViewById(R.id.agendaCategoriaFilter);

        // Only a selected value of exactly 1 gets the selected border and the colorNorralix text.
        // Every other value gets the plain border and white text. Both branches set both
        // properties, so a reused convertView never keeps the previous category's style.
        if (catAgendaArrayList.get(position).getSelected() == 1) {
            nameAttendee.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.border_filter_agenda_selected));
            nameAttendee.setTextColor(activity.getResources().getColor(R.color.colorNorralix));
        } else {
            nameAttendee.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.border_filter_agenda));
            nameAttendee.setTextColor(activity.getResources().getColor(R.color.blanco));
        }

        // The text is set after styling, on every call, so a reused row always shows the name for
        // this position.
        nameAttendee.setText(catAgendaArrayList.get(position).getName());

        return convertView;
    }
}
