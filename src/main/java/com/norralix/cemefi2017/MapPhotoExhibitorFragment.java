/*
 * Displays a single image, given by URL, in a TouchImageView. newInstance keeps the URL in the
 * fragment arguments, so it is restored when the fragment is recreated. onCreate reads it back,
 * and onCreateView loads it with Picasso, skipping the load when the URL is empty.
 */
package com.norralix.cemefi2017;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norralix.cemefi2017.CustomView.TouchImageView;
import com.squareup.picasso.Picasso;

public class MapPhotoExhibitorFragment extends Fragment {

    private TouchImageView touchImageView;
    private String imgUrl;

    /**
     * Create the fragment through this method rather than the constructor, since onCreate calls
     * getArguments and expects the urlMap key.
     */
    public static MapPhotoExhibitorFragment newInstance(String urlZoom) {
        MapPhotoExhibitorFragment fragmentFirst = new MapPhotoExhibitorFragment();
        Bundle args = new Bundle();
        args.putString("urlMap", urlZoom);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imgUrl = getArguments().getString("urlMap");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_photo_exhibition_map, container, false);

        touchImageView = (TouchImageView) view.findViewById(R.id.imageExhibitionMap);

        if (!imgUrl.equals("")){
            Picasso.with(getActivity()).load(imgUrl).into(touchImageView);
        }


        return view;
    }



}
