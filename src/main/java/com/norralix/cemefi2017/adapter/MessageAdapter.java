/*
 * Turns a conversation's Message list into chat rows, deciding for each row whether the message is
 * the user's own by comparing its sender with the id given at construction. Own messages get the
 * colorNorralix background and end gravity; others get the messageOther colour and start gravity.
 * Because rows are recycled, the colour, the gravity and both texts are set on every call,
 * whichever side the row showed before.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Message;

import java.util.ArrayList;

/**
 * The messages of a conversation: the user's own on the right in the brand colour, the other
 * person's on the left.
 */
public class MessageAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Message> messageArrayList;
    /**
     * Id of the current user. A message counts as the user's own only when getSender equals it
     * exactly as a string.
     */
    private String idUser;
    private LayoutInflater inflater;

    public MessageAdapter(Activity _activity, ArrayList<Message> _messageArrayList, String _idUser) {
        activity = _activity;
        messageArrayList = _messageArrayList;
        idUser = _idUser;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messageArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_message, null);
        }
        Message message = messageArrayList.get(position);
        // getSender must not be null. Example: with idUser "12", a sender of "12" is drawn on the
        // right, while "120" or "012" is drawn on the left.
        boolean mine = message.getSender().equals(idUser);
        LinearLayout bubble = (LinearLayout) convertView.findViewById(R.id.layoutMessage);
        // The row's root view must be a LinearLayout, because the next line casts it to set the
        // gravity. Both branches set a colour, so a recycled row from the other side is fully
        // reset.
        bubble.setBackgroundColor(activity.getResources().getColor(mine ? R.color.colorNorralix : R.color.messageOther));
        ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
        ((TextView) convertView.findViewById(R.id.itemMessage)).setText(message.getMessage());
        ((TextView) convertView.findViewById(R.id.itemDateMessage)).setText(message.getDate());
        return convertView;
    }
}
