/*
 * Holds one sponsor category and owns a list of Attendee objects grouped under it. Its int sort
 * value is the key that SortCatSponsors orders categories by.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sponsor category with the sponsors grouped under it.
 */
public class CatSponsor implements Serializable {
    private int id;
    private String name;
    private int sort;
    private String color;
    /**
     * Created empty with the object and never replaced, since no setter exists, so it is never
     * null.
     */
    private ArrayList<Attendee> sponsors = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the stored list itself, not a copy, so callers add sponsors in place and every
     * holder sees the same contents.
     */
    public ArrayList<Attendee> getSponsors() {
        return sponsors;
    }
}
