/*
 * Reverses the natural int order of getScore by comparing o2 against o1.
 */
package com.norralix.cemefi2017.model.Sort;

import com.norralix.cemefi2017.model.Attendee;
import java.util.Comparator;

/**
 * Attendees by score, highest first.
 */
public class SortScore implements Comparator<Attendee> {

    @Override
    public int compare(Attendee o1, Attendee o2) {
        // Scores 10, 30 and 20 sort to 30, 20, 10. Using compareTo avoids the overflow that a
        // subtraction could hit.
        return Integer.valueOf(o2.getScore()).compareTo(o1.getScore());
    }
}
