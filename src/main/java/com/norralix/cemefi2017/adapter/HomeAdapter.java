/*
 * Feeds a RecyclerView grid with DynamicMenu tiles, each showing a drawable icon and a name, and
 * passes a tapped tile's entry to the listener given at construction. The holder looks up the two
 * views once per inflated tile. onBindViewHolder fills them for the position and replaces the
 * click listener each time, so a reused tile reports the entry it currently shows.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.DynamicMenu;

import java.util.List;

/**
 * The tiles of the event's home: icon and name; a tap goes to the listener.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private Context mContext;
    private List<DynamicMenu> menus;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(DynamicMenu dynamicMenu);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.itemImageHome);
            name = (TextView) view.findViewById(R.id.itemNameHome);
        }
    }

    public HomeAdapter(Context mContext, List<DynamicMenu> menus, OnItemClickListener listener) {
        this.mContext = mContext;
        this.menus = menus;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_home, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DynamicMenu dynamicMenu = menus.get(position);
        // getIcon is used as a drawable resource id, so it must name a drawable in this app.
        holder.icon.setImageResource(dynamicMenu.getIcon());
        holder.name.setText(dynamicMenu.getName());
        // A new listener is set on every bind. The captured final dynamicMenu makes a reused tile
        // report its current entry, not the one it showed first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(dynamicMenu);
            }
        });
    }

    @Override
    public int getItemCount() {
        // menus is the caller's list itself, so changing it needs a notify call on this adapter
        // before the grid shows the change.
        return menus.size();
    }
}
