/*
 * Shows each agenda category as a text chip. The background is a rounded rectangle filled with the
 * category's own color, and the text is the category's name.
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

public class CategoriaAgendaFilterAdapter extends RecyclerView.Adapter<CategoriaAgendaFilterAdapter.CategoriaViewHolder> {
    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<CatAgenda> items;
    private Context context;

    public CategoriaAgendaFilterAdapter(List<CatAgenda> items, Context context) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_subroles_selected, parent, false);
        return new CategoriaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoriaViewHolder viewHolder, int position) {

        GradientDrawable gd = new GradientDrawable();
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names. Any other string
        // throws IllegalArgumentException and stops the bind.
        int color = Color.parseColor(items.get(position).getColor());
        gd.setColor(color);
        // The radius of 7 is in pixels, so the corners look smaller on denser screens.
        gd.setCornerRadius(7);

        viewHolder.textView.setBackgroundDrawable(gd);
        viewHolder.textView.setText(items.get(position).getName());

    }

    public class CategoriaViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public CategoriaViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.listSubrole);
        }
    }
}
