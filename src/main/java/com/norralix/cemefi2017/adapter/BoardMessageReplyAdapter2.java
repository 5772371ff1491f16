/*
 * Binds the replies of one board post into the RecyclerView nested inside a BoardMessageAdapter
 * row. On each bind it looks the reply's poster up in the local event database. It then fills the
 * message text, name, avatar, date, time, like count and like icon using the same rules as the
 * parent adapter. MyViewHolder finds the row's views once, and its bind method attaches avatar and
 * like taps that pass the bound MessageBoard to the listener. Rows at this level have no reply
 * action.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.CustomView.RoundedBitmap;
import com.norralix.cemefi2017.MapNorralixActivity;
import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.api.ParseLocalTime;
import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.MessageBoard;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BoardMessageReplyAdapter2 extends RecyclerView.Adapter<BoardMessageReplyAdapter2.MyViewHolder> {
    /**
     * Any Context will do; it is used only to read resources and to start Picasso.
     */
    private Context activity;
    private List<MessageBoard> messageBoardArrayList;
    private final OnItemClickListener listener;

    /**
     * An avatar tap fires onItemClick and a like-icon tap fires likeMessage.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageBoard messageBoard);
        void likeMessage(MessageBoard messageBoard);
    }

    public BoardMessageReplyAdapter2(Context context, List<MessageBoard> messageBoardArrayList, OnItemClickListener listener) {
        this.activity =context;
        this.messageBoardArrayList = messageBoardArrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // while the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_message_board_reply, parent, false);

        return new BoardMessageReplyAdapter2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BoardMessageReplyAdapter2.MyViewHolder holder, int position) {
        // Listeners are set first and capture the MessageBoard object rather than the position, so
        // a later change to the list does not change which reply a tap reports.
        holder.bind(messageBoardArrayList.get(position), listener);
        final  MessageBoard msg = messageBoardArrayList.get(position);

        // One database lookup per bind, keyed by the reply's user id.
        DAOFactory daoFactory =new DAOFactory();
        AttendeeDAOImplem attendeeDAOImplem = daoFactory.createAttendeeDAO();
        Attendee attendee = attendeeDAOImplem.selectAttendee(
                MapNorralixActivity.eventDatabase,
                messageBoardArrayList.get(position).getUser());

        // Zero likes shows an empty label; any other count is shown as its number.
        if (msg.getTimes_liked() == 0) {
            holder.times_liked.setText("");
        } else {
            holder.times_liked.setText(msg.getTimes_liked() + "");
        }

        // Only 0 gives the empty like icon.
        if (msg.getLiked() == 0) {
            holder.liked.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_like_no_board));
        } else {
            holder.liked.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_like_board));
        }

        holder.messageBoard.setText(messageBoardArrayList.get((position)).getMessage().trim());
        // Both helpers expect a date and a time separated by a space, with '-' inside the date and
        // ':' inside the time.
        holder.dateAttendee.setText(parseDate(ParseLocalTime.parseDateTime(messageBoardArrayList.get((position)).getDate())));
        holder.dateAttendeeTimes.setText(parseDateTimes(ParseLocalTime.parseDateTime(messageBoardArrayList.get((position)).getDate())));
        holder.nameAttendee.setText(attendee.getName());

        // A null image means a deleted attendee: placeholder avatar and replaced name. An empty
        // string keeps the name and shows only the placeholder. A load still pending for the
        // row's previous attendee is cancelled first.
        Picasso.with(activity).cancelRequest(holder.attendeeBoard);
        if (attendee.getImg()!=null){
            if(!attendee.getImg().equals("")){
                Picasso.with(activity)
                        .load(attendee.getImg())
                        .transform(new RoundedBitmap.BitmapTransform())
                        .into(holder.attendeeBoard);
            }else {
                holder.attendeeBoard.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
            }
        }else {
            holder.attendeeBoard.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
            holder.nameAttendee.setText(activity.getResources().getString(R.string.attendee_deleted));
        }
    }

    @Override
    public int getItemCount() {
        return messageBoardArrayList.size();
    }

    /**
     * Returns hh:mm from the time part; a time part of 09:05:30 gives "09:05".
     */
    private String parseDateTimes(String date){
        String[] fecha = date.split(" ");
        String[] fechaLocal = fecha[1].split(":");
        return fechaLocal[0]+":"+fechaLocal[1];
    }

    /**
     * Returns "<month>, <day> · "; a date part with month 03 and day 15 yields the marzo string
     * followed by ", 15 · ".
     */
    private String parseDate(String date){
        String fecha = "";
        String[] fec = date.split(" ");
        String[] day = fec[0].split("-");
        fecha = getMonth(day[1]) + ", " + day[2] + " " + "\u00B7" + " " ;
        return fecha;
    }

    /**
     * Maps "01" through "12" to month resources; anything else yields an empty string.
     */
    private String getMonth(String stringDate){
        String mes = "";
        switch (stringDate){
            case "01":
                mes = activity.getResources().getString(R.string.enero);
                break;
            case "02":
                mes = activity.getResources().getString(R.string.febrero);
                break;
            case "03":
                mes = activity.getResources().getString(R.string.marzo);
                break;
            case "04":
                mes = activity.getResources().getString(R.string.abril);
                break;
            case "05":
                mes = activity.getResources().getString(R.string.mayo);
                break;
            case "06":
                mes = activity.getResources().getString(R.string.junio);
                break;
            case "07":
                mes = activity.getResources().getString(R.string.julio);
                break;
            case "08":
                mes = activity.getResources().getString(R.string.agosto);
                break;
            case "09":
                mes = activity.getResources().getString(R.string.setiembre);
                break;
            case "10":
                mes = activity.getResources().getString(R.string.octubre);
                break;
            case "11":
                mes = activity.getResources().getString(R.string.noviembre);
                break;
            case "12":
                mes = activity.getResources().getString(R.string.diciembre);
                break;
            default:
                break;
        }
        return mes;
    }

    /**
     * Holds the row's views, found once when the row is inflated so that rebinding skips
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView messageBoard;
        public TextView dateAttendee;
        public TextView dateAttendeeTimes;
        public TextView nameAttendee;
        public  ImageView attendeeBoard;
        public TextView times_liked;
        public  ImageView liked;

        public MyViewHolder(View view) {
            super(view);

            messageBoard = (TextView) view.findViewById(R.id.itenMessageBoard);
            dateAttendee = (TextView) view.findViewById(R.id.dateMessageBoard);
            dateAttendeeTimes = (TextView) view.findViewById(R.id.dateMEssageBoardTime);
            nameAttendee = (TextView) view.findViewById(R.id.attendeeBoard);
            attendeeBoard = (ImageView) view.findViewById(R.id.itemImageBoard);
            times_liked = (TextView) view.findViewById(R.id.message_board_times_liked);
            liked = (ImageView) view.findViewById(R.id.message_board_like);
        }

        /**
         * Replaces both click listeners on every bind, so a recycled holder reports only its
         * current reply.
         */
        public void bind(final MessageBoard messageBoard, final OnItemClickListener listener) {

            attendeeBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(messageBoard);
                }
            });

            liked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.likeMessage(messageBoard);
                }
            });
        }

    }
}
