/*
 * Shows a row of agenda dates in a RecyclerView, each as a localized month name and day number,
 * with the selected date highlighted. onCreateViewHolder inflates item_listview_date and wraps it
 * in a DateViewHolder, which makes itself the row's click handler. onBindViewHolder styles the
 * text from the item's selected flag and fills it through parseDate, which passes the month part
 * to getMonth for a string resource. A click hands the row view, its position and that Agenda to
 * the listener set through SetOnItemClickListener, if one is set.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Agenda;

import java.util.List;

public class DateAgendaAdapter extends RecyclerView.Adapter<DateAgendaAdapter.DateViewHolder> {

    /**
     * Stored by reference, so each bind and click reads the caller's current list.
     */
    private List<Agenda> items;

    /**
     * May stay null. The holder checks for null before calling it, so clicks made before
     * SetOnItemClickListener are ignored.
     */
    OnItemClickListener mItemClickListener;
    /**
     * Read only by getMonth, to look up the month string resources.
     */
    private Context context;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public DateViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.dateAgendaType);
            // The holder itself is the click handler, so one listener per row lasts across
            // rebinds.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at click time, not bind time, so the Agenda passed is the
                // one now at that row.
                mItemClickListener.onItemCLick(v, getPosition(), items.get(getPosition()));
            }
        }
    }

    public DateAgendaAdapter(List<Agenda> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_date, viewGroup, false);
        return new DateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DateAgendaAdapter.DateViewHolder viewHolder, int position) {
        // A selected value of exactly 1 gets solid white text and the tab background. Any other
        // value gets the same white at half alpha (0x80) and no background.
        if (items.get(position).getSelected() == 1) {
            viewHolder.textView.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.textView.setBackgroundResource(R.drawable.tabs_agenda);
        } else {
            viewHolder.textView.setTextColor(Color.parseColor("#80ffffff"));
            viewHolder.textView.setBackgroundResource(0);
        }
        viewHolder.textView.setText(parseDate(items.get(position).getDate()));
    }

    public String parseDate(String date) {
        // Expects dash-separated year, month and day. Input whose parts are a year, "05" and "24"
        // gives the R.string.mayo text, a space, then "24".
        String[] fecha = date.split("-");

        // Fewer than three parts throws ArrayIndexOutOfBoundsException. Anything after the day in
        // the third part, such as a time, is kept as it is.
        String monthDay = getMonth(fecha[1]) + " " + fecha[2];

        return monthDay;
    }

    /**
     * Matches only two-digit months "01" to "12". Any other value, such as "5" without the leading
     * zero, returns an empty string, and parseDate then gives just a leading space and the day.
     */
    public String getMonth(String stringDate) {
        String mes = "";
        switch (stringDate) {
            case "01":
                mes = context.getResources().getString(R.string.enero);
                break;
            case "02":
                mes = context.getResources().getString(R.string.febrero);
                break;
            case "03":
                mes = context.getResources().getString(R.string.marzo);
                break;
            case "04":
                mes = context.getResources().getString(R.string.abril);
                break;
            case "05":
                mes = context.getResources().getString(R.string.mayo);
                break;
            case "06":
                mes = context.getResources().getString(R.string.junio);
                break;
            case "07":
                mes = context.getResources().getString(R.string.julio);
                break;
            case "08":
                mes = context.getResources().getString(R.string.agosto);
                break;
            case "09":
                mes = context.getResources().getString(R.string.setiembre);
                break;
            case "10":
                mes = context.getResources().getString(R.string.octubre);
                break;
            case "11":
                mes = context.getResources().getString(R.string.noviembre);
                break;
            case "12":
                mes = context.getResources().getString(R.string.diciembre);
                break;
        }
        return mes;
    }

    public interface OnItemClickListener {
        void onItemCLick(View view, int position, Agenda agenda);
    }
}
