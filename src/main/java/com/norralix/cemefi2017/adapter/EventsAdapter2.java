package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Event;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows a mixed RecyclerView list of event rows and separator rows, choosing each row's kind from
 * the event's isSeparator value. getItemViewType passes that value through, onCreateViewHolder
 * turns it into an event or separator holder, and onBindViewHolder fills the holder by the same
 * type. Event rows get name, a "start - end · location" line, an elevated or plain background, and
 * a logo or avatar, and report taps to the listener. Separator rows show only the event's name as
 * header text. parseFecha and getMonth turn a date-time string into a short month name plus day.
 */
public class EventsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list drives row types, row content and click payloads, so separators are Event
     * objects too.
     */
    private List<Event> events;
    private Context mContext;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Event event);
    }

    /**
     * Header rows show text only and attach no click handler.
     */
    class ViewHolderSeparator extends RecyclerView.ViewHolder {
        //SEPARATOR
        public TextView separatorEvent;
        public RelativeLayout layout;

        public ViewHolderSeparator(View view) {
            super(view);
            separatorEvent = (TextView) view.findViewById(R.id.itemSeparatorEvent);
            layout = (RelativeLayout) view.findViewById(R.id.layoutEventItem);
        }

    }

    class ViewHolderEvent extends RecyclerView.ViewHolder {
        //NORMAL
        public TextView nameEvent, descEvent;
        public ImageView imageEvent;
        public RelativeLayout layout;

        public ViewHolderEvent(View view) {
            super(view);
            imageEvent = (ImageView) view.findViewById(R.id.itemImageEvent);
            nameEvent = (TextView) view.findViewById(R.id.itemNameEvent);
            descEvent = (TextView) view.findViewById(R.id.itemDescEvent);
            layout = (RelativeLayout) view.findViewById(R.id.layoutEventItem);
        }

        /**
         * A fresh handler per bind holds this event, so a recycled row reports the event it now
         * shows.
         */
        public void bind(final Event event, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(event);
                }
            });
        }
    }


    public EventsAdapter2(Context mContext, List<Event> events, OnItemClickListener listener) {
        this.mContext = mContext;
        this.events = events;
        this.listener = listener;

    }


    @Override
    public int getItemViewType(int position) {
        // The raw isSeparator value is used as the view type, so 0 means an event row and 1 a
        // separator.
        return events.get(position).getIsSeparator();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View eventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_events, parent, false);
        View separatorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_events_separator, parent, false);

        // Type 0 builds an event holder and type 1 a separator holder.
        switch (viewType) {
            case 0: {

                holder = new ViewHolderEvent(eventView);
                break;
            }
            case 1: {

                holder = new ViewHolderSeparator(separatorView);
                break;
            }
            // Any other type also builds an event holder. onBindViewHolder handles only 0 and 1,
            // so such a row is created but left unfilled.
            default: {
                holder = new ViewHolderEvent(eventView);
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's own type is the one getItemViewType returned when it was created, so the
        // cast below always matches the holder's class.
        switch (holder.getItemViewType()) {

            case 0: {
                final ViewHolderEvent viewHolder = (ViewHolderEvent) holder;

                viewHolder.nameEvent.setText(events.get(position).getName());
                // The description reads "start - end · location", with each date as a short month,
                // a comma and the day. If either date fails to parse, the description shows the
                // location alone and the stack trace is printed.
                try {
                    String d1 = parseFecha(events.get(position).getDate_start());
                    String d2 = parseFecha(events.get(position).getDate_end());
                    viewHolder.descEvent.setText(d1 + " - " + d2 + " · " + events.get(position).getUbicacion());

                } catch (ParseException e) {
                    e.printStackTrace();
                    viewHolder.descEvent.setText(events.get(position).getUbicacion());
                }

                // Both branches set the background, because a recycled row may still carry the
                // shadow border from an elevated event.
                if (events.get(position).getIsElevated() == 1) {

                    viewHolder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.border_shadow_event));
                } else {
                    viewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.blanco));
                }
                // The logo is compared with equals, so the value must be non-null. An empty string
                // selects the avatar branch.
                if (!events.get(position).getLogo().equals("")) {
                    Picasso.with(mContext).load(events.get(position).getLogo()).into(viewHolder.imageEvent);
                } else {
                    // A load still pending for the row's previous event must not land here.
                    Picasso.with(mContext).cancelRequest(viewHolder.imageEvent);
                    viewHolder.imageEvent.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_flat_avatar));
                }

                // The click is bound last, after all content for this event is set.
                viewHolder.bind(events.get(position), listener);
                break;
            }
            case 1: {
                ViewHolderSeparator viewHolder = (ViewHolderSeparator) holder;
                // A separator row uses the event's name as its header text.
                viewHolder.separatorEvent.setText(events.get(position).getName());
                break;

            }

        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }


    /**
     * Pattern "yyyy-MM-dd h:m:s" takes an hour from 1 to 12 and minutes and seconds of one or two
     * digits. An input whose month is 05 and day 24 returns the mayo_short string, then ", 24".
     */
    private String parseFecha(String date) throws ParseException {

        // A new SimpleDateFormat is made per call, using the default locale and time zone. parse
        // throws ParseException when the beginning of the string does not match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:m:s");
        Date strDate = sdf.parse(date);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so getMonth matches it against the Calendar month
        // constants and not against 1 to 12.
        cal.setTime(strDate);
        String final_day = getMonth(cal.get(Calendar.MONTH)) + ", " + cal.get(Calendar.DAY_OF_MONTH);

        return final_day;
    }

    /**
     * Any month value other than the twelve Calendar constants leaves finalMonth empty, and the
     * description then starts with ", " and the day.
     */
    private String getMonth(final int month) {
        String finalMonth = "";

        switch (month) {
            case Calendar.JANUARY:
                finalMonth = mContext.getResources().getString(R.string.enero_short);
                break;
            case Calendar.FEBRUARY:
                finalMonth = mContext.getResources().getString(R.string.febrero_short);
                break;
            case Calendar.MARCH:
                finalMonth = mContext.getResources().getString(R.string.marzo_short);
                break;
            case Calendar.APRIL:
                finalMonth = mContext.getResources().getString(R.string.abril_short);
                break;
            case Calendar.MAY:
                finalMonth = mContext.getResources().getString(R.string.mayo_short);
                break;
            case Calendar.JUNE:
                finalMonth = mContext.getResources().getString(R.string.junio_short);
                break;
            case Calendar.JULY:
                finalMonth = mContext.getResources().getString(R.string.julio_short);
                break;
            case Calendar.AUGUST:
                finalMonth = mContext.getResources().getString(R.string.agosto_short);
                break;
            case Calendar.SEPTEMBER:
                finalMonth = mContext.getResources().getString(R.string.setiembre_short);
                break;
            case Calendar.OCTOBER:
                finalMonth = mContext.getResources().getString(R.string.octubre_short);
                break;
            case Calendar.NOVEMBER:
                finalMonth = mContext.getResources().getString(R.string.noviembre_short);
                break;
            case Calendar.DECEMBER:
                finalMonth = mContext.getResources().getString(R.string.diciembre_short);
                break;
        }
        return finalMonth;

    }

}
