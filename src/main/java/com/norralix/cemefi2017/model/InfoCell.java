/*
 * Holds one labelled row with an int type, an int icon, a title string and a value string, each
 * set and read back unchanged.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A row of the event information: its type, icon, title and value.
 */
public class InfoCell implements Serializable {
    /**
     * No constants are defined here, so callers decide what each type number means and how to
     * react to it.
     */
    private int type;
    private int icon;
    private String title;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
