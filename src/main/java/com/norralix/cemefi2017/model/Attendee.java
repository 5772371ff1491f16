/*
 * Holds one attendee's profile as private fields, each with a plain getter and setter that store
 * values without checks. Flags such as vip, sponsor, speaker, exhibitor, favorite, isOrganizer and
 * deactivated are ints rather than booleans, so nothing here limits them to 0 and 1. Every field
 * is a primitive or a String, so default Java serialization covers the whole object.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * An attendee of the event, a row of the Attendee table (or of Attendee_messages, with noRead). Serializable, since intents carry lists of it.
 */
public class Attendee implements Serializable {
    /**
     * id is 0 on a new object, and Agenda.getArrayListSpeakers treats an attendee with id 0 as
     * missing, so an attendee that should be listed needs a non-zero id.
     */
    private int id;
    private int event;
    /**
     * name and apellido are separate strings that nothing here joins; either one may be null until
     * it is set.
     */
    private String name;
    private int deactivated;
    private String apellido;
    private String position;
    private String company;
    /**
     * img is stored as the string it is given, and its form is not checked.
     */
    private String img;
    /**
     * role is held as a number, and nothing in this class resolves it to anything else.
     */
    private int role;
    private String description;
    private String web;
    private String linkedin;
    private String twitter;
    private String facebook;
    private String behance;
    private String youtube;
    /**
     * contactmail, like the social links above it, is plain text and is not validated.
     */
    private String contactmail;
    private String instagram;
    /**
     * These int flags read 0 until they are set. Code that tests them should compare against a
     * specific value rather than assume only 0 or 1 can appear.
     */
    private int vip;
    private int sponsor;
    private int speaker;
    private int exhibitor;
    private int favorite;
    private int isOrganizer;
    private int sponsor_category;
    /**
     * note, subroles and soundCloud are free text, and no format is checked here.
     */
    private String note;
    private int score;
    private int order;
    private String subroles;
    private String soundCloud;
    /**
     * noRead starts at 0 and changes only through setNoRead.
     */
    private int noRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(int deactivated) {
        this.deactivated = deactivated;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getBehance() {
        return behance;
    }

    public void setBehance(String behance) {
        this.behance = behance;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getContactmail() {
        return contactmail;
    }

    public void setContactmail(String contactmail) {
        this.contactmail = contactmail;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getSponsor() {
        return sponsor;
    }

    public void setSponsor(int sponsor) {
        this.sponsor = sponsor;
    }

    public int getSpeaker() {
        return speaker;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    public int getExhibitor() {
        return exhibitor;
    }

    public void setExhibitor(int exhibitor) {
        this.exhibitor = exhibitor;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getIsOrganizer() {
        return isOrganizer;
    }

    public void setIsOrganizer(int isOrganizer) {
        this.isOrganizer = isOrganizer;
    }

    public int getSponsor_category() {
        return sponsor_category;
    }

    public void setSponsor_category(int sponsor_category) {
        this.sponsor_category = sponsor_category;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getSubroles() {
        return subroles;
    }

    public void setSubroles(String subroles) {
        this.subroles = subroles;
    }

    public String getSoundCloud() {
        return soundCloud;
    }

    public void setSoundCloud(String soundCloud) {
        this.soundCloud = soundCloud;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }
}
