/*
 * Binds a list of Gallery items to the rows of a list widget, using the row layout passed to the
 * constructor. getView reuses a recycled row when one is passed, or inflates a new one. It fills
 * the name, the date and a formatted photo count, then either starts a Picasso load of the thumb
 * URL or shows a fixed gallery icon. The list is held as passed, so getCount and getView always
 * read the caller's current contents.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Gallery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List adapter for galleries: thumb, name, date and number of photos.
 */
public class GalleryAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Gallery> galleryArrayList;
    /**
     * Layout inflated for each new row. It must contain itemImageGallery, itemNameGallery,
     * itemDateGallery and itemTotalGallery, because getView casts these views without checking.
     */
    private int item_layout;
    private LayoutInflater inflater;

    public GalleryAdapter(Activity _activity, ArrayList<Gallery> _galleryArrayList, int _item_layout) {
        activity = _activity;
        galleryArrayList = _galleryArrayList;
        item_layout = _item_layout;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return galleryArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflate when there is no view to recycle. A recycled row keeps its old content
        // until each field below is set again.
        if (convertView == null) {
            convertView = inflater.inflate(item_layout, null);
        }
        // Every field is rewritten on each call, including the count, which is formatted through
        // the photos_count string with getTotal, so a recycled row never keeps another gallery's
        // values.
        Gallery gallery = galleryArrayList.get(position);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.itemImageGallery);
        ((TextView) convertView.findViewById(R.id.itemNameGallery)).setText(gallery.getName());
        ((TextView) convertView.findViewById(R.id.itemDateGallery)).setText(gallery.getDate());
        ((TextView) convertView.findViewById(R.id.itemTotalGallery)).setText(activity.getResources().getString(R.string.photos_count, gallery.getTotal()));
        // getThumb must not be null here. An empty string selects the placeholder branch.
        if (!gallery.getThumb().equals("")) {
            Picasso.with(activity).load(gallery.getThumb()).into(thumb);
        } else {
            // A load still pending for the row's previous gallery must not land here.
            Picasso.with(activity).cancelRequest(thumb);
            thumb.setImageResource(R.drawable.ic_menu_gallery);
        }
        return convertView;
    }
}
