/*
 * Fills a RecyclerView grid with the thumbnails of a gallery's photos and hands the tapped Photo
 * to the listener. Each tile has a single ImageView, into which a non-empty thumb URL is loaded
 * through Picasso. Each bind resets the click listener to the photo now at that position.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Photo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The thumbs of a gallery's photos; a tap goes to the listener.
 */
public class PhotosGalleryAdapter extends RecyclerView.Adapter<PhotosGalleryAdapter.MyViewHolder> {

    private Context mContext;
    private List<Photo> photos;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Photo photo);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public MyViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.itemImagePhoto);
        }
    }

    public PhotosGalleryAdapter(Context mContext, List<Photo> photos, OnItemClickListener listener) {
        this.mContext = mContext;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile itself; the parent only
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        // getThumb must not be null. An empty string starts no load and sets no image.
        if (!photo.getThumb().equals("")) {
            Picasso.with(mContext).load(photo.getThumb()).into(holder.thumb);
        }
        // Set on every bind, so a reused tile reports the photo it shows now and not the one it
        // was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(photo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // photos is the caller's list itself; the grid only sees changes after a notify call on
        // this adapter.
        return photos.size();
    }
}
