/*
 * Pairs a menu entry's display data, an int icon and a name, with the Fragment object to open and
 * an int for its drawer item. Unlike most classes here it is not Serializable, which fits the live
 * Fragment it holds.
 */
package com.norralix.cemefi2017.model;

import android.support.v4.app.Fragment;

/**
 * A menu tile or drawer row: its icon, name, the fragment it opens and its drawer item.
 */
public class DynamicMenu {
    private int id;
    private String name;
    private int icon;
    /**
     * Stored as plain text and returned unchanged; nothing here opens it.
     */
    private String url;
    /**
     * Keeps the Fragment instance itself rather than a class or a factory, so every call to
     * getFragment on this entry returns the same instance.
     */
    private Fragment fragment;
    /**
     * Kept separately from id; the two are never compared or linked here.
     */
    private int id_nav;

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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getId_nav() {
        return id_nav;
    }

    public void setId_nav(int id_nav) {
        this.id_nav = id_nav;
    }
}
