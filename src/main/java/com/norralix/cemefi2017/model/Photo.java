/*
 * Stores one photo's id, the int user tied to it, a full image string, a separate thumbnail string
 * and a description. Each getter returns what its setter stored.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A photo of a gallery.
 */
public class Photo implements Serializable {
    private int id;
    private int user;
    private String image;
    /**
     * Thumb is independent of image: setting one never fills the other, so a caller that needs
     * both must set both.
     */
    private String thumb;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
