/*
 * Flattens sponsor categories into one RecyclerView list of header rows and sponsor rows. The
 * constructor walks the categories in order and, for each one with at least one sponsor, appends
 * the category and then all its sponsors to rows. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then branch on whether a row is a CatSponsor. A tap on either kind of row is
 * routed to the listener method for that kind.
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
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.CatSponsor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Each sponsor category that holds sponsors: its name as a header, then its sponsors. A tap on a
 * header goes to onItemClick, a tap on a sponsor to onSponsorClick.
 */
public class SponsorCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private final OnItemClickListener listener;
    /**
     * One entry a row: a CatSponsor for a header, an Attendee for a sponsor.
     */
    private List<Object> rows = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(CatSponsor item);

        void onSponsorClick(Attendee item);
    }

    class ViewHolderSponsor extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public ViewHolderSponsor(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.itemImageSponsor);
            name = (TextView) view.findViewById(R.id.itemNameSponsor);
        }
    }

    public SponsorCategoryAdapter(Context mContext, List<Attendee> sponsors, List<CatSponsor> categories, OnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        for (CatSponsor category : categories) {
            // Categories without sponsors add no header, so an empty section never appears;
            // getSponsors must not be null. Example: categories A with 2 sponsors, B with 0 and C
            // with 1 give the rows A, a1, a2, C, c1, five in all.
            if (category.getSponsors().size() > 0) {
                rows.add(category);
                rows.addAll(category.getSponsors());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a header and 0 a sponsor; onCreateViewHolder depends on exactly these two
        // values.
        return rows.get(position) instanceof CatSponsor ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Headers reuse the events separator layout and need no holder fields, so an empty
            // anonymous subclass of the abstract ViewHolder is enough.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_events_separator, parent, false)) {
            };
        }
        return new ViewHolderSponsor(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_sponsor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener below sees the row bound now.
        final Object row = rows.get(position);
        if (row instanceof CatSponsor) {
            ((TextView) holder.itemView.findViewById(R.id.itemSeparatorEvent)).setText(((CatSponsor) row).getName());
        } else {
            Attendee sponsor = (Attendee) row;
            // The cast holds because view type 0 always gets a ViewHolderSponsor from
            // onCreateViewHolder.
            ViewHolderSponsor viewHolder = (ViewHolderSponsor) holder;
            viewHolder.name.setText(sponsor.getName());
            // getImg must not be null. An empty string shows the default flat avatar.
            if (!sponsor.getImg().equals("")) {
                Picasso.with(mContext).load(sponsor.getImg()).into(viewHolder.image);
            } else {
                // A load still pending for the row's previous sponsor must not land here.
                Picasso.with(mContext).cancelRequest(viewHolder.image);
                viewHolder.image.setImageResource(R.mipmap.ic_flat_avatar);
            }
        }
        // Set for both kinds of row. At tap time the type test picks onItemClick for a header and
        // onSponsorClick for a sponsor.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row instanceof CatSponsor) {
                    listener.onItemClick((CatSponsor) row);
                } else {
                    listener.onSponsorClick((Attendee) row);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
