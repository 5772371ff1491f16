package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Attendee;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists the attendees of a detail board in a RecyclerView as image, full name and company, and
 * reports a tapped row's Attendee to the listener passed to the constructor. onCreateViewHolder
 * inflates item_listview_detail_board_attendee. onBindViewHolder binds the click first, then picks
 * between a Picasso load and the flat avatar, and finally sets the name and company text.
 */
public class DetailBoardAttendeesAdapter extends RecyclerView.Adapter<DetailBoardAttendeesAdapter.MyViewHolder> {

    private Context mContext;
    private List<Attendee> attendees;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Attendee attendee);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView name, company;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.detail_board_user_image);
            name = (TextView) view.findViewById(R.id.detail_board_user_name);
            company = (TextView) view.findViewById(R.id.detail_board_user_company);
        }
        /**
         * A fresh handler per bind captures this attendee, so a recycled row reports its current
         * attendee and not the one it showed before.
         */
        public void bind(final Attendee attendee, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(attendee);
                }
            });
        }
    }

    public DetailBoardAttendeesAdapter(Context mContext, List<Attendee> attendees, OnItemClickListener listener) {
        this.mContext = mContext;
        this.attendees = attendees;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_detail_board_attendee, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(attendees.get(position), listener);
        // The image is requested only for a non-null, non-empty URL. Otherwise the row shows the
        // flat avatar, and a load still pending for its previous attendee is cancelled.
        if (attendees.get(position).getImg() != null && !attendees.get(position).getImg().equals("")) {
            // Picasso is given the application context here, not the context passed to the
            // constructor.
            Picasso.with(mContext.getApplicationContext()).load(attendees.get(position).getImg()).into(holder.imageView);
        } else {
            Picasso.with(mContext.getApplicationContext()).cancelRequest(holder.imageView);
            // setImageResource is applied after the cancel, so no late result for the previous
            // attendee can overwrite the avatar.
            holder.imageView.setImageResource(R.mipmap.ic_flat_avatar);
        }
        // Name and surname are joined with one space, without trimming. String concatenation turns
        // a null part into the text "null".
        holder.name.setText(attendees.get(position).getName() +" "+ attendees.get(position).getApellido());
        // The company is always set and never hidden, so an empty value leaves a blank line in the
        // row.
        holder.company.setText(attendees.get(position).getCompany());
    }
    @Override
    public int getItemCount() {
        return attendees.size();
    }
}
