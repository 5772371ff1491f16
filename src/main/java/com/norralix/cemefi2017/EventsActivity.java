package com.norralix.cemefi2017;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.dao.EventsDAOImplem;
import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.model.Sort.SortEvents;
import com.norralix.cemefi2017.model.Sort.SortEventsReverse;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EventsActivity extends AppCompatActivity {
    private ArrayList<Event> events;
    private EventsDAOImplem eventsDAOImplem;
    private DAOFactory daoFactory;
    private EventDatabase eventDatabase;
    private ArrayList<Event> myEvents;
    /**
     * Static, so each onCreate overwrites the pager and adapter left by an earlier instance of
     * this activity.
     */
    public static ViewPager viewPager;
    public static ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(PreferencesNorralix.getTitleEvent(this));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        eventDatabase = new EventDatabase(this, 0);

        daoFactory = new DAOFactory();
        eventsDAOImplem = daoFactory.createEventsDAOImplem();
        // Unordered list from the database; orderEvents sorts this same list in place, so
        // afterwards the field is in SortEvents order.
        events = eventsDAOImplem.select(eventDatabase);
        myEvents = new ArrayList<Event>();

        viewPager = (ViewPager) findViewById(R.id.viewpagerEvent);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // If any end date fails to parse, the exception is only logged and no page is added,
        // leaving the pager with zero pages.
        try {
            adapter.addFragment(new EventsItemFragment().newInstance(orderEvents(events)), "Todos");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabsEvent);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Returns a new list with a header row plus the events whose end is now or later, then a
     * header row plus the events whose end has passed. A group with no events contributes no
     * header. The last event in each group is marked elevated. Example: with event A already ended
     * and event B ending tomorrow, the result is [header "Actuales y futuros", B, header
     * "Pasados", A], and both A and B get setIsElevated(1).
     */
    public ArrayList<Event> orderEvents(ArrayList<Event> events) throws ParseException {
        ArrayList<Event> arrayListProximos = new ArrayList<>();
        ArrayList<Event> arrayListPasados = new ArrayList<>();
        ArrayList<Event> arrayListFinal = new ArrayList<>();

        //ORDENAR ASCENDENTEMENTE
        Collections.sort(events, new SortEvents());

        for (Event event : events){
            // End dates must match this pattern, e.g. "2017-05-10 18:30:00", where hour, minute
            // and second accept one or two digits; any other form throws ParseException out of the
            // method.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
            Date strDate = sdf.parse(event.getDate_end());

            // An event whose end equals the current instant still counts as upcoming, because
            // after is strict.
            if (new Date().after(strDate)) {
                arrayListPasados.add(event);
            } else {
                arrayListProximos.add(event);
            }

        }

        if (arrayListProximos.size() > 0) {
            // Upcoming events keep the SortEvents order, so the elevated one is the last in that
            // order.
            arrayListProximos.get(arrayListProximos.size() - 1).setIsElevated(1);
            arrayListFinal.add(new Event(0, "Actuales y futuros", "", "", "", 1, 0));
            arrayListFinal.addAll(arrayListProximos);
        }

        //ORDENAR DESCENDENTEMENTE
        if(arrayListPasados.size() > 0){
            // Past events are re-sorted with the reverse comparator, so this section runs in the
            // opposite order to the upcoming one.
            Collections.sort(arrayListPasados, new SortEventsReverse());
            arrayListPasados.get(arrayListPasados.size()-1).setIsElevated(1);
            arrayListFinal.add(new Event(0, "Pasados", "", "", "", 1, 0));
            arrayListFinal.addAll(arrayListPasados);
        }

        return arrayListFinal;

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        /**
         * Empties the list returned by the manager's getFragments, when there is one, before any
         * page is added.
         */
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            if(manager.getFragments() != null){
                manager.getFragments().clear();
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Each title is stored at the same index as its fragment, so getPageTitle(position)
         * matches getItem(position).
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
