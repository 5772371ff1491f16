/*
 * Groups Roles items under one named subrole, with an id and an item count that is stored
 * separately from the list.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of subroles and its items.
 */
public class Subrole implements Serializable {
    private int id;
    private String name;
    /**
     * Set on its own and not derived from items.size(), so the two can differ.
     */
    private int num_items;
    private ArrayList<Roles> items = new ArrayList<>();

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

    public void setNum_items(int num_items) {
        this.num_items = num_items;
    }

    public ArrayList<Roles> getItems() {
        return items;
    }

    /**
     * Replaces the list reference rather than copying it; passing null makes getItems return null.
     */
    public void setItems(ArrayList<Roles> items) {
        this.items = items;
    }
}
