/*
 * Shows each agenda category as a small colored dot. The row's TextView gets an oval background
 * filled with the category's color and no text.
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

public class CategoriaCircleAdapter extends RecyclerView.Adapter<CategoriaCircleAdapter.CategoriaViewHolder> {
    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<CatAgenda> items;
    private Context context;

    public CategoriaCircleAdapter(List<CatAgenda> items, Context context) {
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_cat_agenda_circle, parent, false);
        return new CategoriaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoriaViewHolder viewHolder, int position) {
        GradientDrawable gd = new GradientDrawable();
        // The color string must be one Color.parseColor accepts, such as "#E53935". A malformed
        // value throws IllegalArgumentException and stops the bind.
        int color = Color.parseColor(items.get(position).getColor());
        gd.setColor(color);

        // 15 by 15 pixels is only the drawable's intrinsic size; as a background it is still
        // stretched to the view's bounds.
        gd.setSize(15, 15); // specifiy the size
        // The oval is a circle only when the view's bounds are square.
        gd.setShape(GradientDrawable.OVAL); // set Shape

        viewHolder.textView.setBackgroundDrawable(gd);


    }

    public class CategoriaViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public CategoriaViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.agendaCatCircle);
        }
    }
}
