/*
 * Stores one board post with its like data and a list of reply posts of the same type, so replies
 * can carry their own replies. Values are stored and returned as given; no method here derives one
 * field from another.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message of a board with its replies.
 */
public class MessageBoard implements Serializable {
    private int id;
    private int id_board;
    private int user;
    private String message;
    private String date;
    private int readed;
    /**
     * The like total and the liked flag below are independent fields: changing liked does not
     * change times_liked, so callers must update both.
     */
    private int times_liked;
    private int liked;
    /**
     * Starts empty and has no setter, so getBoardsReply never returns null.
     */
    private ArrayList<MessageBoard> boardsReply = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_board(int id_board) {
        this.id_board = id_board;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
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

    public int getTimes_liked() {
        return times_liked;
    }

    public void setTimes_liked(int times_liked) {
        this.times_liked = times_liked;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this post's replies directly.
     */
    public ArrayList<MessageBoard> getBoardsReply() {
        return boardsReply;
    }
}
