/*
 * Stores one chat message with its id, recipient int, sender text, message body, date text and an
 * int read marker. Each value is returned exactly as set.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * A chat message; sender is the id of the attendee who wrote it.
 */
public class Message implements Serializable {
    private int id;
    private int chat_to;
    /**
     * The sender is kept as a String while chat_to is an int, so comparing the two needs a
     * conversion first.
     */
    private String sender;
    private String message;
    private String date;
    /**
     * Int kept as given, with no restriction to 0 or 1.
     */
    private int readed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setChat_to(int chat_to) {
        this.chat_to = chat_to;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
