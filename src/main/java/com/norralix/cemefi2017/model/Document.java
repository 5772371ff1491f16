/*
 * Describes one document entry with a name, a description, a file reference, format text and an
 * int session link. The class only stores these values and returns them unchanged.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A document; session 0 belongs to the event, any other to that agenda session.
 */
public class Document implements Serializable {
    private int id;
    private String name;
    private String desc;
    private String file;
    /**
     * Format is free text kept apart from the file value; nothing here derives it from the file
     * name.
     */
    private String format;
    /**
     * Stored as given; the class does not check it against any known session id.
     */
    private int session;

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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
