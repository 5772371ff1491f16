/*
 * Shows one photo fragment per page in an ExtendedViewPager, which defers drags to a
 * TouchImageView that can still scroll, and updates the caption as pages change.
 */
package com.norralix.cemefi2017;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norralix.cemefi2017.CustomView.ExtendedViewPager;
import com.norralix.cemefi2017.model.Photo;

import java.util.ArrayList;

/**
 * Pages through a gallery's photos (listaAttendees) from the tapped one (indexAttendee), each
 * zoomable as MapPhotoExhibitorFragment shows images, under the gallery's name (nameGallery), with
 * the shown photo's description.
 */
public class DetailPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_photo);
        setTitle(getIntent().getStringExtra("nameGallery"));

        final ArrayList<Photo> photos = (ArrayList<Photo>) getIntent().getSerializableExtra("listaAttendees");
        ExtendedViewPager viewPager = (ExtendedViewPager) findViewById(R.id.viewPagerPhotos);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a fresh fragment from the photo's image address;
                // FragmentStatePagerAdapter saves and drops fragments far from the current page.
                return MapPhotoExhibitorFragment.newInstance(photos.get(position).getImage());
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });
        final TextView description = (TextView) findViewById(R.id.photoDescription);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The caption follows the selected page.
                description.setText(photos.get(position).getDesc());
            }
        });
        int index = getIntent().getIntExtra("indexAttendee", 0);
        viewPager.setCurrentItem(index);
        // Set by hand because choosing page 0 on a new pager fires no selection event; for other
        // indexes it matches what onPageSelected sets.
        description.setText(photos.get(index).getDesc());
    }
}
