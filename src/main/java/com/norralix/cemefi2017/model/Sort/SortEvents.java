package com.norralix.cemefi2017.model.Sort;

import com.norralix.cemefi2017.model.Event;
import java.util.Comparator;

/**
 * Events by date_start, earliest first. The dates are "yyyy-MM-dd HH:mm:ss", so their text order is their time order.
 */
public class SortEvents implements Comparator<Event> {

    @Override
    public int compare(Event o1, Event o2) {
        return o1.getDate_start().compareTo(o2.getDate_start());
    }
}
