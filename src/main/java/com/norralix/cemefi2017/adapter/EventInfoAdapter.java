package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.InfoCell;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Shows event information cells in a RecyclerView, each with an icon, a title and a value, and
 * passes a tapped row's InfoCell to the listener given at construction. onCreateViewHolder
 * inflates item_recycler_info. onBindViewHolder binds the click to the cell and fills the three
 * views from it, taking the icon as a drawable resource id. The list is held by reference and read
 * on every bind.
 */
public class EventInfoAdapter extends RecyclerView.Adapter<EventInfoAdapter.MyViewHolder> {


    private List<InfoCell> userChatArrayList;
    private Context mContext;
    /**
     * Final and not null-checked, so the caller must supply it before rows are clicked.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(InfoCell infoCell);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, value;
        public CircleImageView icon;

        public MyViewHolder(View view) {
            super(view);
            icon = (CircleImageView) view.findViewById(R.id.info_icon);
            title = (TextView) view.findViewById(R.id.info_title);
            value = (TextView) view.findViewById(R.id.info_value);
        }

        /**
         * A new handler per bind holds this InfoCell, so a recycled row reports the cell it
         * currently shows.
         */
        public void bind(final InfoCell infoCell, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(infoCell);
                }
            });
        }

    }


    public EventInfoAdapter(List<InfoCell> userChatArrayList, Context context, OnItemClickListener listener) {
        this.userChatArrayList = userChatArrayList;
        mContext = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        InfoCell info_cell = userChatArrayList.get(position);
        holder.bind(info_cell, listener);

        info_cell.getType();

        // getIcon() must return a drawable resource id; getDrawable throws
        // Resources.NotFoundException for an id that does not exist.
        holder.icon.setImageDrawable(mContext.getResources().getDrawable(info_cell.getIcon()));
        holder.title.setText(info_cell.getTitle());
        holder.value.setText(info_cell.getValue());

    }

    @Override
    public int getItemCount() {
        return userChatArrayList.size();
    }
}
