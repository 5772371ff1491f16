/*
 * Sorts events in descending start text by comparing the second event's date_start against the
 * first's.
 */
package com.norralix.cemefi2017.model.Sort;

import com.norralix.cemefi2017.model.Event;
import java.util.Comparator;

/**
 * Events by date_start, latest first.
 */
public class SortEventsReverse implements Comparator<Event> {

    @Override
    public int compare(Event o1, Event o2) {
        // Swapping the operands flips String.compareTo, so "b" sorts before "a"; a null date_start
        // throws NullPointerException.
        return o2.getDate_start().compareTo(o1.getDate_start());
    }
}
