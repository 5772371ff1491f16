/*
 * Holds every setting of one event as plain fields with a getter and a setter each: text for
 * titles, location, dates, images and links, and ints for state and for the perms switches. No
 * method computes, parses or validates anything, so a value comes back exactly as its setter
 * received it. Being Serializable, a whole instance can be written to a Java object stream, for
 * example as a Bundle or Intent extra, and every field goes into that stream.
 */
package com.norralix.cemefi2017.model;

import java.io.Serializable;

/**
 * The event record (the Meetmap table): its texts, links and the perms_* flags that show or hide each screen.
 */
public class Meetmap implements Serializable {
    /**
     * A new instance starts with every int at 0 and every String at null until the setters run, so
     * code that reads before filling sees those defaults.
     */
    private int id;
    /**
     * Int kept as given; the class does not restrict it to 0 or 1.
     */
    private int joined;
    private String title;
    private String subtitle;
    private String description;
    /**
     * The event code is text distinct from id; nothing here links or checks the two.
     */
    private String eventCode;
    private String web;
    private String location;
    /**
     * City and address are separate strings from location; nothing here builds one from the
     * others.
     */
    private String city;
    private String address;
    private String color;
    /**
     * Int kept beside the two date strings; changing it never clears or alters dateStart or
     * dataEnd.
     */
    private int dateDisabled;
    /**
     * Dates stay as unparsed text, so a malformed value is only caught by whatever code parses it
     * later.
     */
    private String dateStart;
    private String dataEnd;
    /**
     * Closed is stored independently of the dates; nothing here derives it from dataEnd.
     */
    private int closed;
    private String logo;
    private String background;
    private String logo_ball;
    /**
     * Map points arrive as one String; any split into separate points happens outside this class.
     */
    private String map_points;
    /**
     * Unlike the links below, urlLinkedin has no perms counterpart in this class.
     */
    private String urlLinkedin;
    /**
     * Contact text is stored as one String and returned unchanged.
     */
    private String contact_text;
    /**
     * permsAccessCode and accessCode are separate fields: setting the code does not change the
     * flag, and clearing the flag keeps the code.
     */
    private int permsAccessCode;
    private String accessCode;
    /**
     * Each network link here has a matching perms int further down, but the pair is not kept in
     * step: urlTwitter can hold text while permsTwitter stays 0, and the reverse can also happen.
     */
    private String urlTwitter;
    private String urlInstagram;
    private String urlFacebook;
    private String urlPeriscope;
    private String urlYoutube;
    private int permsTwitter;
    private int permsInstagram;
    private int permsFacebook;
    private int permsPeriscope;
    private int permsYoutube;
    /**
     * From permsPolls to permsSpeakers each screen has its own int. A new instance has all of them
     * at 0, so any nonzero value must be written explicitly through its setter.
     */
    private int permsPolls;
    private int permsQA;
    private int permsHome;
    private int permsCompanies;
    private int permsDelegates;
    private int permsNetwork;
    private int permsNotis;
    private int permsAgendaRating;
    private int permsContact;
    private int permsAgenda;
    private int permsBoards;
    private int permsMessages;
    private int permsSponsors;
    private int permsGallery;
    private int permsDocuments;
    private int permsSurveys;
    private int permsMapExhibitor;
    private int permsListExhibitor;
    private int permsSpeakers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getDateDisabled() {
        return dateDisabled;
    }

    public void setDateDisabled(int dateDisabled) {
        this.dateDisabled = dateDisabled;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Pairs with getDateStart; both return the raw date text with no conversion.
     */
    public String getDataEnd() {
        return dataEnd;
    }

    public void setDataEnd(String dataEnd) {
        this.dataEnd = dataEnd;
    }

    /**
     * Returns the stored int as is; it is not recomputed from the current date.
     */
    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    /**
     * Logo, background and logo_ball are three separate strings; setting one never fills the
     * others.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLogo_ball() {
        return logo_ball;
    }

    public void setLogo_ball(String logo_ball) {
        this.logo_ball = logo_ball;
    }

    /**
     * Returns the raw map_points text, which is null until setMap_points runs.
     */
    public String getMap_points() {
        return map_points;
    }

    public void setMap_points(String map_points) {
        this.map_points = map_points;
    }

    public String getUrlLinkedin() {
        return urlLinkedin;
    }

    public void setUrlLinkedin(String urlLinkedin) {
        this.urlLinkedin = urlLinkedin;
    }

    public String getContact_text() {
        return contact_text;
    }

    public void setContact_text(String contact_text) {
        this.contact_text = contact_text;
    }

    /**
     * Returns only the access-code flag; the code text itself comes from getAccessCode.
     */
    public int getPermsAccessCode() {
        return permsAccessCode;
    }

    public void setPermsAccessCode(int permsAccessCode) {
        this.permsAccessCode = permsAccessCode;
    }

    /**
     * Returns the stored code text unchanged, or null until setAccessCode runs.
     */
    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public void setUrlTwitter(String urlTwitter) {
        this.urlTwitter = urlTwitter;
    }

    public String getUrlInstagram() {
        return urlInstagram;
    }

    public void setUrlInstagram(String urlInstagram) {
        this.urlInstagram = urlInstagram;
    }

    public String getUrlFacebook() {
        return urlFacebook;
    }

    public void setUrlFacebook(String urlFacebook) {
        this.urlFacebook = urlFacebook;
    }

    public String getUrlPeriscope() {
        return urlPeriscope;
    }

    public void setUrlPeriscope(String urlPeriscope) {
        this.urlPeriscope = urlPeriscope;
    }

    public String getUrlYoutube() {
        return urlYoutube;
    }

    public void setUrlYoutube(String urlYoutube) {
        this.urlYoutube = urlYoutube;
    }

    /**
     * Perms getters like this one return the stored int directly with no default substitution, so
     * an unset flag reads as 0.
     */
    public int getPermsTwitter() {
        return permsTwitter;
    }

    public void setPermsTwitter(int permsTwitter) {
        this.permsTwitter = permsTwitter;
    }

    public int getPermsInstagram() {
        return permsInstagram;
    }

    public void setPermsInstagram(int permsInstagram) {
        this.permsInstagram = permsInstagram;
    }

    public int getPermsFacebook() {
        return permsFacebook;
    }

    public void setPermsFacebook(int permsFacebook) {
        this.permsFacebook = permsFacebook;
    }

    public int getPermsPeriscope() {
        return permsPeriscope;
    }

    public void setPermsPeriscope(int permsPeriscope) {
        this.permsPeriscope = permsPeriscope;
    }

    public int getPermsYoutube() {
        return permsYoutube;
    }

    public void setPermsYoutube(int permsYoutube) {
        this.permsYoutube = permsYoutube;
    }

    public int getPermsPolls() {
        return permsPolls;
    }

    public void setPermsPolls(int permsPolls) {
        this.permsPolls = permsPolls;
    }

    public int getPermsQA() {
        return permsQA;
    }

    public void setPermsQA(int permsQA) {
        this.permsQA = permsQA;
    }

    public int getPermsHome() {
        return permsHome;
    }

    public void setPermsHome(int permsHome) {
        this.permsHome = permsHome;
    }

    public int getPermsCompanies() {
        return permsCompanies;
    }

    public void setPermsCompanies(int permsCompanies) {
        this.permsCompanies = permsCompanies;
    }

    public int getPermsDelegates() {
        return permsDelegates;
    }

    public void setPermsDelegates(int permsDelegates) {
        this.permsDelegates = permsDelegates;
    }

    public int getPermsNetwork() {
        return permsNetwork;
    }

    public void setPermsNetwork(int permsNetwork) {
        this.permsNetwork = permsNetwork;
    }

    public int getPermsNotis() {
        return permsNotis;
    }

    public void setPermsNotis(int permsNotis) {
        this.permsNotis = permsNotis;
    }

    public int getPermsAgendaRating() {
        return permsAgendaRating;
    }

    public void setPermsAgendaRating(int permsAgendaRating) {
        this.permsAgendaRating = permsAgendaRating;
    }

    public int getPermsContact() {
        return permsContact;
    }

    public void setPermsContact(int permsContact) {
        this.permsContact = permsContact;
    }

    public int getPermsAgenda() {
        return permsAgenda;
    }

    public void setPermsAgenda(int permsAgenda) {
        this.permsAgenda = permsAgenda;
    }

    public int getPermsBoards() {
        return permsBoards;
    }

    public void setPermsBoards(int permsBoards) {
        this.permsBoards = permsBoards;
    }

    public int getPermsMessages() {
        return permsMessages;
    }

    public void setPermsMessages(int permsMessages) {
        this.permsMessages = permsMessages;
    }

    public int getPermsSponsors() {
        return permsSponsors;
    }

    public void setPermsSponsors(int permsSponsors) {
        this.permsSponsors = permsSponsors;
    }

    public int getPermsGallery() {
        return permsGallery;
    }

    public void setPermsGallery(int permsGallery) {
        this.permsGallery = permsGallery;
    }

    public int getPermsDocuments() {
        return permsDocuments;
    }

    public void setPermsDocuments(int permsDocuments) {
        this.permsDocuments = permsDocuments;
    }

    public int getPermsSurveys() {
        return permsSurveys;
    }

    public void setPermsSurveys(int permsSurveys) {
        this.permsSurveys = permsSurveys;
    }

    public int getPermsMapExhibitor() {
        return permsMapExhibitor;
    }

    public void setPermsMapExhibitor(int permsMapExhibitor) {
        this.permsMapExhibitor = permsMapExhibitor;
    }

    /**
     * The map and list exhibitor flags are separate ints, so either one can change without the
     * other.
     */
    public int getPermsListExhibitor() {
        return permsListExhibitor;
    }

    public void setPermsListExhibitor(int permsListExhibitor) {
        this.permsListExhibitor = permsListExhibitor;
    }

    public int getPermsSpeakers() {
        return permsSpeakers;
    }

    /**
     * Accepts any int, including negative values, because no range check runs.
     */
    public void setPermsSpeakers(int permsSpeakers) {
        this.permsSpeakers = permsSpeakers;
    }
}
