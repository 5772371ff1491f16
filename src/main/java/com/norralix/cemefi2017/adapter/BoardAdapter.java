/*
 * ListView adapter for Board rows: a letter icon on a colored circle, the name, an optional
 * description and an unread counter. The icon text is the first letter of the trimmed, upper-cased
 * name, and its background color comes from the board's color string. Rows are reused through
 * convertView, so visibility is set on both branches.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Board;

import java.util.ArrayList;

public class BoardAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<Board> boardArrayList;
	private int item_layout;
    private LayoutInflater inflater;

	public BoardAdapter(Activity _activity, ArrayList<Board> _attendeeArrayList, int _item_layout){
		activity = _activity;
		boardArrayList = _attendeeArrayList;
		item_layout = _item_layout;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		
	}

	@Override
	public int getCount() {
		return boardArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return boardArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(item_layout, null);
        }


		TextView imageBoard = (TextView) convertView.findViewById(R.id.imageBoard);
		TextView descBoard = (TextView) convertView.findViewById(R.id.descBoard);
		TextView nameBoard = (TextView) convertView.findViewById(R.id.itemNameBoard);
		TextView readedBoard = (TextView) convertView.findViewById(R.id.readedChatBoard);

		// First letter of the board name as its icon
		imageBoard.setText(""+boardArrayList.get(position).getName().trim().toUpperCase().charAt(0));
		if(boardArrayList.get(position).getDesc().equals("")){
			descBoard.setVisibility(View.GONE);
		}else{
			descBoard.setVisibility(View.VISIBLE);
			descBoard.setText(boardArrayList.get(position).getDesc());
        }

        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on a string it cannot read.
        int ic_color = Color.parseColor(boardArrayList.get(position).getColor());
        // The icon's background in the row layout must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable bgShape = (GradientDrawable)imageBoard.getBackground();
        bgShape.setColor(ic_color);

		nameBoard.setText(boardArrayList.get(position).getName());
		// A count of 0 hides the badge; any other value is shown as its number, e.g. 3 shows "3".
		if(boardArrayList.get(position).getReaded() == 0){
			readedBoard.setVisibility(View.GONE);
		}else{
			readedBoard.setVisibility(View.VISIBLE);
			readedBoard.setText(""+boardArrayList.get(position).getReaded());
		}

		return convertView;
	}

	
}
