/*
 * Holds an id, a name and a colour string for one role entry; Subrole keeps lists of these as its
 * items.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A role (or a subrole item) with its colour.
 */
public class Roles implements Serializable {
    private int id;
    private String name;
    /**
     * The colour is kept as raw text and is not parsed here.
     */
    private String color;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
