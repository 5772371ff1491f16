/*
 * Lists attendees in a RecyclerView as full name, company and round avatar, and reports a tapped
 * row's Attendee to the listener given at construction. onCreateViewHolder inflates
 * item_listview_delegates. onBindViewHolder first binds the click, then fills the name only when
 * both name parts are present, hides the company line when it is empty, and either loads the image
 * with Picasso through RoundedBitmap.BitmapTransform or shows the flat avatar. The attendee list
 * is held by reference and read on every bind.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.CustomView.RoundedBitmap;
import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Attendee;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DelegatesAdapter extends RecyclerView.Adapter<DelegatesAdapter.MyViewHolder> {

    private ArrayList<Attendee> attendeeArrayList;
    private Context mContext;
    /**
     * Final and never checked for null here, so it must be supplied for clicks to work.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Attendee attendee);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameAttendee, companyAttendee;
        public CircleImageView imageAttendee;

        public MyViewHolder(View view) {
            super(view);
            nameAttendee = (TextView) view.findViewById(R.id.itemNameContactAttendee);
            companyAttendee = (TextView) view.findViewById(R.id.itemCompanyContact);
            imageAttendee = (CircleImageView) view.findViewById(R.id.itemImageContactAdapter);

        }

        /**
         * Each bind sets a new click handler that holds this attendee and replaces the one from
         * the row's previous bind, so a recycled row always reports the attendee it now shows.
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


    public DelegatesAdapter(Context context, ArrayList<Attendee> attendeeArrayList, OnItemClickListener listener) {
        mContext = context;
        this.attendeeArrayList = attendeeArrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_delegates, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.bind(attendeeArrayList.get(position), listener);
        if (attendeeArrayList.get(position).getName() != null && attendeeArrayList.get(position).getApellido() != null) {
            // Each part is trimmed before the two are joined with a single space, so stray spaces
            // around either part do not show.
            holder.nameAttendee.setText(attendeeArrayList.get(position).getName().trim() + " " + attendeeArrayList.get(position).getApellido().trim());
        }

        // An empty company removes the line from the layout. The else branch sets it visible
        // again, because a recycled row may have been hidden for an earlier attendee.
        if (attendeeArrayList.get(position).getCompany().equals("")) {
            holder.companyAttendee.setVisibility(View.GONE);
        } else {
            holder.companyAttendee.setVisibility(View.VISIBLE);
            holder.companyAttendee.setText(attendeeArrayList.get(position).getCompany());
        }

        if (!attendeeArrayList.get(position).getImg().equals("")) {
            // The RoundedBitmap transform is applied to the loaded bitmap before Picasso puts it
            // into the CircleImageView.
            Picasso.with(mContext).load(attendeeArrayList.get(position).getImg()).transform(new RoundedBitmap.BitmapTransform()).into(holder.imageAttendee);
        } else {
            // A load still pending for the row's previous attendee must not land here.
            Picasso.with(mContext).cancelRequest(holder.imageAttendee);
            holder.imageAttendee.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_flat_avatar));
        }

    }

    @Override
    public int getItemCount() {
        return attendeeArrayList.size();
    }
}
