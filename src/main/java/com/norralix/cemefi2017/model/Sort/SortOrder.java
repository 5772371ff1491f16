/*
 * A two-key ascending comparison in which order breaks ties only when the deactivated values are
 * equal.
 */
package com.norralix.cemefi2017.model.Sort;

import com.norralix.cemefi2017.model.Attendee;
import java.util.Comparator;

/**
 * Attendees by deactivated, then by order, as MapExploreFragment.order does.
 */
public class SortOrder implements Comparator<Attendee> {

    @Override
    public int compare(Attendee o1, Attendee o2) {
        int sComp = Integer.valueOf(o1.getDeactivated()).compareTo(o2.getDeactivated());
        // For example, deactivated 0 with order 9 comes before deactivated 1 with order 1, and
        // between two with deactivated 0, order 2 comes before order 5.
        if (sComp == 0) {
            return Integer.valueOf(o1.getOrder()).compareTo(o2.getOrder());
        }
        return sComp;
    }
}
