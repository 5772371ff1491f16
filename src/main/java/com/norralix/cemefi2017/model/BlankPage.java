/*
 * Holds a page's name and its content string with plain getters and setters that do no checks;
 * both stay null until set, and the class is Serializable.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A page of HTML content shown in the drawer.
 */
public class BlankPage implements Serializable {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
