/*
 * Shows the slides string array in a swipeable pager, one inflated item per slide, and leaves
 * through a button that stores a first-time value and opens the events list. The pager adapter
 * builds each page when the pager asks for it, from the array read once in onCreate. The button
 * writes the preference before starting EventsActivity, and finish() takes this screen off the
 * back stack.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;

/**
 * Intro slides shown on the first start. The button stores first time = 1 and opens
 * EventsActivity.
 */
public class SlidesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slides);

        // Read once; the final array is captured by the adapter, so getCount and instantiateItem
        // always see the same slides.
        final String[] slides = getResources().getStringArray(R.array.slides);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerSlides);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view matches only
                // its own page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View slide = LayoutInflater.from(SlidesActivity.this).inflate(R.layout.item_slide, container, false);
                ((TextView) slide.findViewById(R.id.textSlide)).setText(slides[position]);
                // The adapter has to add the page itself, because inflate was told not to attach
                // it (false).
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView of instantiateItem when the pager drops a page it no longer
                // keeps near the current one.
                container.removeView((View) object);
            }
        });

        findViewById(R.id.buttonSlides).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before EventsActivity starts, using this activity as the context.
                PreferencesNorralix.setFirstTime(1, SlidesActivity.this);
                startActivity(new Intent(SlidesActivity.this, EventsActivity.class));
                // Finishing means Back from EventsActivity does not return to the slides.
                finish();
            }
        });
    }
}
