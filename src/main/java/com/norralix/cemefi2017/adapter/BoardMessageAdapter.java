/*
 * Binds message-board posts into a ListView. Each row shows the message text, the poster (looked
 * up by user id in the local event database), a formatted date and time, the like count and like
 * state, and a nested RecyclerView of the post's replies. Taps on the avatar, like icon and reply
 * label go to the caller's OnItemClickListener. Reply rows forward their avatar and like taps to
 * the same listener through BoardMessageReplyAdapter2. A chat-disable flag of 1 hides the reply
 * controls, and parseDate and parseDateTimes split the date and time text out of the string that
 * ParseLocalTime.parseDateTime returns.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;

public class BoardMessageAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list passed to the constructor, stored as given; getView and every click handler read
     * from it by position.
     */
    private ArrayList<MessageBoard> messageBoardArrayList;
    private int item_layout;
    private LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Only the value 1 hides the reply label and its spacer; any other value shows them.
     */
    private int chatDisable;

    /**
     * Row tap callbacks: onItemClick for the avatar, likeMessage for the like icon, replyMessage
     * for the reply label. Reply rows reach only the first two.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageBoard messageBoard);
        void likeMessage(MessageBoard messageBoard);
        void replyMessage(MessageBoard messageBoard);
    }

    public BoardMessageAdapter(
            Activity activity,
            int disablechat, ArrayList<MessageBoard> attendeeArrayList,
            int item_layout, OnItemClickListener listener
    ) {
        this.activity = activity;
        messageBoardArrayList = attendeeArrayList;
        this.item_layout = item_layout;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        chatDisable = disablechat;
    }

    @Override
    public int getCount() { return messageBoardArrayList.size(); }

    @Override
    public Object getItem(int position) { return messageBoardArrayList.get(position); }

    /**
     * The id is the position itself, so an id follows the index rather than the message when the
     * list changes.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the ListView passes one in. Inflating with a null parent
        // skips the layout params declared on the root of item_layout.
        if (convertView==null){
            convertView = inflater.inflate(item_layout,null);
        }

        final  MessageBoard msg = messageBoardArrayList.get(position);

        final TextView messageBoard = (TextView)convertView.findViewById(R.id.itenMessageBoard);
        final TextView space_reply = (TextView)convertView.findViewById(R.id.space_reply);
        final TextView dateAttendee = (TextView)convertView.findViewById(R.id.dateMessageBoard);
        final TextView dateAttendeeTimes = (TextView)convertView.findViewById(R.id.dateMEssageBoardTime);
        final TextView reply = (TextView)convertView.findViewById(R.id.replyMessageBoard);
        final TextView nameAttendee = (TextView)convertView.findViewById(R.id.attendeeBoard);
        final  ImageView attendeeBoard = (ImageView)convertView.findViewById(R.id.itemImageBoard);
        final TextView times_liked = (TextView)convertView.findViewById(R.id.message_board_times_liked);
        final  ImageView liked = (ImageView)convertView.findViewById(R.id.message_board_like);

        // The poster is fetched from MapNorralixActivity.eventDatabase on every bind, keyed by the
        // message's user id, so scrolling costs one lookup per row shown.
        DAOFactory daoFactory =new DAOFactory();
        AttendeeDAOImplem attendeeDAOImplem = daoFactory.createAttendeeDAO();

        Attendee attendee = attendeeDAOImplem.selectAttendee(
                MapNorralixActivity.eventDatabase,
                messageBoardArrayList.get(position).getUser()
        );

        if (chatDisable == 1) {
            reply.setVisibility(View.GONE);
            space_reply.setVisibility(View.GONE);
        } else {
            reply.setVisibility(View.VISIBLE);
            space_reply.setVisibility(View.VISIBLE);
        }

        // A count of 0 leaves the label empty instead of showing "0"; a count of 3 shows "3".
        if (msg.getTimes_liked() == 0) {
            times_liked.setText("");
        } else {
            times_liked.setText(msg.getTimes_liked() + "");
        }

        // Only 0 gives the empty like icon; any other value shows the filled one.
        if (msg.getLiked() == 0) {
            liked.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_like_no_board));
        } else {
            liked.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_like_board));
        }

        messageBoard.setText(messageBoardArrayList.get((position)).getMessage().trim());
        // Both helpers split the parsed string on a space, then split the first part on '-' and
        // the second on ':'. Text without these separators throws ArrayIndexOutOfBoundsException.
        dateAttendee.setText(parseDate(ParseLocalTime.parseDateTime(messageBoardArrayList.get((position)).getDate())));
        dateAttendeeTimes.setText(parseDateTimes(ParseLocalTime.parseDateTime(messageBoardArrayList.get((position)).getDate())));
        nameAttendee.setText(attendee.getName());

        // These handlers look the message up by position when tapped, not when bound, so they act
        // on whatever the list holds at that index at tap time.
        liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.likeMessage(messageBoardArrayList.get(position));
            }
        });

        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.replyMessage(messageBoardArrayList.get(position));
            }
        });

        // A null image is treated as a deleted attendee: the placeholder avatar is shown and the
        // name is replaced. An empty string only means no picture, and the name stays. A load
        // still pending for the row's previous attendee is cancelled first.
        Picasso.with(activity).cancelRequest(attendeeBoard);
        if (attendee.getImg()!=null){
            if(!attendee.getImg().equals("")){
                Picasso.with(activity)
                        .load(attendee.getImg())
                        .transform(new RoundedBitmap.BitmapTransform())
                        .into(attendeeBoard);
            }else {
                attendeeBoard.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
            }
        }else {
            attendeeBoard.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
            nameAttendee.setText(activity.getResources().getString(R.string.attendee_deleted));
        }

        attendeeBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(messageBoardArrayList.get(position));
            }
        });

        // A new layout manager and reply adapter are built on every bind, replacing those left on
        // a recycled row by its earlier post.
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.listMessagesReplyBoard);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);

        final BoardMessageReplyAdapter2 adapter = new BoardMessageReplyAdapter2(
            activity,
            msg.getBoardsReply(),
            new BoardMessageReplyAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(MessageBoard messageBoard) {
                    listener.onItemClick(messageBoard);
                }

                @Override
                public void likeMessage(MessageBoard messageBoard) {
                    listener.likeMessage(messageBoard);
                }
            }
        );

        // Nested scrolling is off, so the reply list does not run its own nested scroll inside the
        // row.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return convertView;
    }

    /**
     * Returns hours and minutes from the time part. A time part of 14:35:00 splits into "14", "35"
     * and "00" and returns "14:35"; seconds are dropped.
     */
    private String parseDateTimes(String date){
        String[] fecha = date.split(" ");
        String[] fechaLocal = fecha[1].split(":");
        return fechaLocal[0]+":"+fechaLocal[1];
    }

    /**
     * Builds "<month>, <day> · " from the date part split into year, month and day. Month "11"
     * with day "08" gives the noviembre string followed by ", 08 · ", and the day keeps its
     * leading zero.
     */
    private String parseDate(String date){
        String fecha = "";
        String[] fec = date.split(" ");
        String[] day = fec[0].split("-");
        fecha = getMonth(day[1]) + ", " + day[2] + " " + "\u00B7" + " " ;
        return fecha;
    }

    /**
     * Maps a two-digit month to its string resource. Only "01" through "12" match, so "1" or "13"
     * returns an empty string and the date text starts with ", ".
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
}
