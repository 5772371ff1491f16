/*
 * Builds the attendee filter's subrole rows. Each row shows a group's name and a spinner whose
 * first entry is a "Choose ..." prompt, followed by the group's item names. getView reuses
 * recycled rows and keeps the Subrole in the spinner's tag to remember which group its adapter was
 * built for. Showing the same group again therefore leaves the spinner and its current choice as
 * they were.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Subrole;

import java.util.ArrayList;

/**
 * One row a subrole group of the attendee filter: the group's name and a spinner of a placeholder
 * (position 0, no choice) followed by its items' names.
 */
public class SubrolesFilterAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Subrole> subroleArrayList;
    private int item_layout;
    private LayoutInflater inflater;

    public SubrolesFilterAdapter(Activity _activity, ArrayList<Subrole> _subroleArrayList, int _item_layout) {
        activity = _activity;
        subroleArrayList = _subroleArrayList;
        item_layout = _item_layout;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return subroleArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return subroleArrayList.get(position);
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
        // The group name is rewritten on every call, even when the spinner below is left as it is.
        Subrole subrole = subroleArrayList.get(position);
        ((TextView) convertView.findViewById(R.id.listSubrole)).setText(subrole.getName());

        // The spinner keeps its adapter, and so its choice, while the row shows the same group.
        Spinner spinner = (Spinner) convertView.findViewById(R.id.filterRolItem);
        // This compares identity with the Subrole object, not equals. A new row, or a recycled row
        // that last showed another group, gets a fresh adapter that starts at the prompt.
        if (spinner.getTag() != subrole) {
            // One slot more than there are items, for the prompt. Example: a group named G with
            // items X and Y gives "Choose G ...", "X", "Y", so spinner position n is the group's
            // item n-1.
            String[] datos = new String[subrole.getItems().size() + 1];
            datos[0] = "Choose " + subrole.getName() + " ...";
            for (int i = 0; i < subrole.getItems().size(); i++) {
                datos[i + 1] = subrole.getItems().get(i).getName();
            }
            // item_spinner_filter draws the closed spinner, and item_spinner_filter_content draws
            // the entries of the open list.
            ArrayAdapter<String> adaptador = new ArrayAdapter<String>(activity, R.layout.item_spinner_filter, datos);
            adaptador.setDropDownViewResource(R.layout.item_spinner_filter_content);
            spinner.setAdapter(adaptador);
            // Tagged only after the adapter is set, so the check above matches only a spinner
            // whose adapter was built for this group.
            spinner.setTag(subrole);
        }
        return convertView;
    }
}
