/*
 * Stores one survey's id, name, description, address string and int sort key, and returns each
 * unchanged.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A survey and the address that opens it.
 */
public class Survey implements Serializable {
    private int id;
    private String name;
    private String desc;
    /**
     * Kept as a plain String; it is not parsed or checked as a URI here.
     */
    private String uri;
    /**
     * Stored as given; what a lower or higher value means is left to callers.
     */
    private int sort;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
