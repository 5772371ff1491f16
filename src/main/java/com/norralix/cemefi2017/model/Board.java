/*
 * Holds one board's values in plain fields with a getter and a setter for each. Nothing is
 * computed or checked, so a getter returns exactly what its setter received. Being Serializable,
 * an instance can be written to a Java object stream, for example as a Bundle or Intent extra.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A board; readed counts its unread messages, disabled 1 makes it read-only.
 */
public class Board implements Serializable {
    private int id;
    private String name;
    private String color;
    /**
     * Int flag kept as given; no check limits it to 0 or 1.
     */
    private int privateBoard;
    /**
     * Stored as an int the caller supplies; nothing here counts messages or updates it.
     */
    private int readed;
    private String desc;
    /**
     * Starts at 0 on a new instance until setDisabled runs.
     */
    private int disabled;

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

    public int getPrivateBoard() {
        return privateBoard;
    }

    public void setPrivateBoard(int privateBoard) {
        this.privateBoard = privateBoard;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }
}
