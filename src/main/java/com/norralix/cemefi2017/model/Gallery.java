/*
 * Describes one gallery with an id, a name, a cover image string, a separate thumbnail string,
 * date text and an int total. Each value is stored and returned unchanged.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A photo gallery; total is its number of photos.
 */
public class Gallery implements Serializable {
    private int id;
    private String name;
    private String image;
    /**
     * Independent of image; setting one never fills the other.
     */
    private String thumb;
    private String date;
    /**
     * The class holds no photos, so total is whatever the setter received, not a count made here.
     */
    private int total;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
