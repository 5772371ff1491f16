/*
 * ListView adapter that shows each Attendee as a row with a circular photo, full name and company.
 * Rows are reused through convertView, so each branch sets visibility and image explicitly. Photos
 * load through Picasso with a rounding transform, and attendees without an image URL get the
 * bundled avatar.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralix.cemefi2017.CustomView.RoundedBitmap;
import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Attendee;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AttendeeAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<Attendee> attendeeArrayList;
	private int item_layout;
	private LayoutInflater inflater;

	public AttendeeAdapter(Activity _activity, ArrayList<Attendee> _attendeeArrayList,int _item_layout,Context mContext){
	
		activity = _activity;
		attendeeArrayList = _attendeeArrayList;
		item_layout = _item_layout;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	
	@Override
	public int getCount() {
		return attendeeArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return attendeeArrayList.get(position);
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
		CircleImageView imageAttendee = (CircleImageView) convertView.findViewById(R.id.itemImageContactAdapter);
		TextView nameAttendee = (TextView) convertView.findViewById(R.id.itemNameContactAttendee);
		TextView companyAttendee = (TextView) convertView.findViewById(R.id.itemCompanyContact);

		// Name and surname are trimmed separately and joined by one space, e.g. " Ana " and "Ruiz
		// " give "Ana Ruiz".
		nameAttendee.setText(attendeeArrayList.get(position).getName().trim()+" "+
				attendeeArrayList.get(position).getApellido().trim());
		
		// An empty company hides its line; the other branch shows it again on a row that was
		// recycled while hidden.
		if(attendeeArrayList.get(position).getCompany().equals("")){
            companyAttendee.setVisibility(View.GONE);
		}else{
            companyAttendee.setVisibility(View.VISIBLE);
			companyAttendee.setText(attendeeArrayList.get(position).getCompany());
		}

        if(!attendeeArrayList.get(position).getImg().equals("")){
            // Picasso loads asynchronously, so the photo appears in imageAttendee only once it has
            // been fetched and transformed.
            Picasso.with(activity).load(attendeeArrayList.get(position).getImg())
                    .transform(new RoundedBitmap.BitmapTransform()).into(imageAttendee);
        }else{
			// A load still pending for the row's previous attendee must not land here.
			Picasso.with(activity).cancelRequest(imageAttendee);
			imageAttendee.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_flat_avatar));
		}


		
		return convertView;
	}

	
}
