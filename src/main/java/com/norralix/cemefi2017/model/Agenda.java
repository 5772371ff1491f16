/*
 * Holds one agenda session as plain fields with getters and setters, and is Serializable. It also
 * resolves its speaker ids against the stored attendees: getArrayListSpeakers opens a new
 * EventDatabase, gets an attendee DAO from DAOFactory and looks up each id from list_speakers one
 * at a time. The text field speakers is separate from list_speakers, and that lookup does not use
 * it.
 */
package com.norralix.cemefi2017.model;

import android.app.Activity;

import com.norralix.cemefi2017.dao.AttendeeDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An agenda session. list_speakers holds the speakers' attendee ids joined by commas; selected marks the chosen day in the day strip.
 */
public class Agenda implements Serializable {
    private int id;
    private int id_event;
    private String name;
    private String desc;
    private String list_speakers;
    private String location;
    private String speakers;
    /**
     * date, time_start and time_end are kept as strings; nothing in this class parses or compares
     * them.
     */
    private String date;
    private String time_start;
    private String time_end;
    private int my;
    private String categories;
    private double rated;
    private int times_rated;
    private String url;
    private int my_rate;
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_event() {
        return id_event;
    }

    public void setId_event(int id_event) {
        this.id_event = id_event;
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

    public String getList_speakers() {
        return list_speakers;
    }

    public void setList_speakers(String list_speakers) {
        this.list_speakers = list_speakers;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSpeakers() {
        return speakers;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public int getMy() {
        return my;
    }

    public void setMy(int my) {
        this.my = my;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public double getRated() {
        return rated;
    }

    public void setRated(double rated) {
        this.rated = rated;
    }

    public int getTimes_rated() {
        return times_rated;
    }

    public void setTimes_rated(int times_rated) {
        this.times_rated = times_rated;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMy_rate() {
        return my_rate;
    }

    public void setMy_rate(int my_rate) {
        this.my_rate = my_rate;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * The stored attendees whose ids are in list_speakers, in that order.
     */
    public ArrayList<Attendee> getArrayListSpeakers(Activity activity) {
        ArrayList<Attendee> speakers = new ArrayList<>();
        // A new EventDatabase is built from the activity on every call, and a separate lookup runs
        // for each speaker id.
        EventDatabase eventDatabase = new EventDatabase(activity);
        AttendeeDAOImplem attendeeDAO = new DAOFactory().createAttendeeDAO();
        // list_speakers must not be null. Java's split drops trailing empty pieces but keeps inner
        // ones, so "12,,40," gives {"12", "", "40"}, and the empty piece is skipped below.
        for (String idSpeaker : list_speakers.split(",")) {
            if (!idSpeaker.equals("")) {
                // Each piece must contain digits only. A space, as in "12, 40", or a letter makes
                // Integer.parseInt throw NumberFormatException, and the whole call fails.
                Attendee attendee = attendeeDAO.selectAttendee(eventDatabase, Integer.parseInt(idSpeaker));
                // An attendee whose id is 0 counts as not found and is left out. With "12,40", if
                // the lookup for 40 yields id 0, the list holds only attendee 12.
                if (attendee.getId() != 0) {
                    speakers.add(attendee);
                }
            }
        }
        return speakers;
    }
}
