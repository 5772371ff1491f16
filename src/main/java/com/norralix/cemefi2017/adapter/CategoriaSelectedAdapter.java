/*
 * Shows selected agenda categories as named chips. Each TextView gets a rounded rectangle filled
 * with the category's color and a thin gray border, and the category name as its text.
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
import com.norralix.cemefi2017.model.CatAgenda;

import java.util.List;

public class CategoriaSelectedAdapter extends RecyclerView.Adapter<CategoriaSelectedAdapter.CategoriaViewHolder> {
    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<CatAgenda> items;
    private Context context;

    public CategoriaSelectedAdapter(List<CatAgenda> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoriaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_categories, parent, false);
        return new CategoriaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoriaViewHolder viewHolder, int position) {
        GradientDrawable gd = new GradientDrawable();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a malformed string
        // throws IllegalArgumentException and stops the bind.
        int color = Color.parseColor(items.get(position).getColor());
        gd.setColor(color);
        // The radius of 7 is in pixels, so the corners look smaller on denser screens.
        gd.setCornerRadius(7);
        // A 1-pixel stroke in #626262 outlines the chip, which gives light category colors a
        // visible edge.
        gd.setStroke(1, Color.parseColor("#626262"));

        viewHolder.textView.setBackgroundDrawable(gd);
        viewHolder.textView.setText(items.get(position).getName());

    }

    public class CategoriaViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public CategoriaViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.agendaCategoria);
        }
    }
}
