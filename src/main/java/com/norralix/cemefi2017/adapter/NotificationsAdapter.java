/*
 * Shows the event's notifications in a RecyclerView and looks up each sender's name in the local
 * attendee database while binding. The constructor creates an EventDatabase helper on the given
 * context. onBindViewHolder asks the DAO for the Attendee whose id is the notification's user,
 * fills the message, date and sender, and hands a tapped notification to the listener. The lookup
 * runs again on every bind, on the thread that binds.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.Notification;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.List;

/**
 * The event's notifications: message, date and the name of the attendee who sent it.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private Context mContext;
    private List<Notification> notifications;
    private final OnItemClickListener listener;
    /**
     * Created once per adapter from the factory and reused for every row's lookup.
     */
    private AttendeeDAOImplem attendeeDAO = new DAOFactory().createAttendeeDAO();
    private EventDatabase eventDatabase;

    public interface OnItemClickListener {
        void onItemClick(Notification notification);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message, date, sender;

        public MyViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.itemMessageNotification);
            date = (TextView) view.findViewById(R.id.itemDateNotification);
            sender = (TextView) view.findViewById(R.id.itemSenderNotification);
        }
    }

    public NotificationsAdapter(Context mContext, List<Notification> notifications, OnItemClickListener listener) {
        this.mContext = mContext;
        this.notifications = notifications;
        this.listener = listener;
        // The helper is tied to the context given here and is used for every lookup while this
        // adapter lives.
        eventDatabase = new EventDatabase(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Notification notification = notifications.get(position);
        // Queried on each bind, so a rebind shows whatever the database holds at that moment. The
        // result is dereferenced below, so selectAttendee must return an object even when no row
        // matches.
        Attendee sender = attendeeDAO.selectAttendee(eventDatabase, notification.getUser());
        holder.message.setText(notification.getMessage());
        holder.date.setText(notification.getDate());
        // An attendee with id 0 gets an empty sender line; any other attendee shows the trimmed
        // name and surname joined by one space, e.g. "Luis " and " Mora" give "Luis Mora".
        holder.sender.setText(sender.getId() == 0 ? "" : sender.getName().trim() + " " + sender.getApellido().trim());
        // Replaced on each bind; the captured final notification is the one now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(notification);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
