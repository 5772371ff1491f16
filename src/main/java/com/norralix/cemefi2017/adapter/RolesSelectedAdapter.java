/*
 * Draws each chosen role as a chip: a text view whose background is a rounded GradientDrawable in
 * the role's colour. Each bind builds a new drawable, so chips never share a background. The
 * holder only keeps the text view.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Roles;

import java.util.List;

/**
 * The roles chosen in the attendee filter, each a rounded chip in its colour.
 */
public class RolesSelectedAdapter extends RecyclerView.Adapter<RolesSelectedAdapter.RoleViewHolder> {
    private List<Roles> items;
    private Context context;

    public RolesSelectedAdapter(List<Roles> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_subroles_selected, parent, false);
        return new RoleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RoleViewHolder viewHolder, int position) {
        GradientDrawable gd = new GradientDrawable();
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names; any other
        // getColor value throws IllegalArgumentException during binding. Example: "#3F51B5" gives
        // an opaque blue.
        gd.setColor(Color.parseColor(items.get(position).getColor()));
        // The radius is 7 pixels, not dp, so the rounding looks smaller on denser screens.
        gd.setCornerRadius(7);
        // setBackgroundDrawable is the older form of setBackground and is accepted on every API
        // level.
        viewHolder.textView.setBackgroundDrawable(gd);
        viewHolder.textView.setText(items.get(position).getName());
    }

    public class RoleViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public RoleViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.listSubrole);
        }
    }
}
