/*
 * Stores one event's listing data and can be flattened into an Android Parcel and rebuilt from
 * one. writeToParcel writes nine values in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two lists must always change
 * together. Ints default to 0 and strings to null when the no-argument constructor is followed by
 * setters.
 */
package com.norralix.cemefi2017.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event of the multievent list, or a section header of that list (isSeparator 1). Parcelable, since fragment arguments carry lists of it.
 */
public class Event implements Parcelable {
    private int id;
    private String name;
    private String logo;
    private String date_start;
    private String date_end;
    private String ubicacion;
    private int joined;
    private int isSeparator;
    private int isElevated;

    public Event() {
    }

    /**
     * Used for the section headers of the event list.
     */
    public Event(int id, String name, String logo, String date_start, String date_end, int isSeparator, int isElevated) {
        // Takes no location or joined value: ubicacion is given a fixed value here, and joined
        // stays at the int default 0.
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.date_start = date_start;
        this.date_end = date_end;
        this.ubicacion = "";
        this.isSeparator = isSeparator;
        this.isElevated = isElevated;
    }

    /**
     * Reads back in exactly the write order. Swapping two string reads would, for example,
     * silently put the name into logo, with no error raised.
     */
    protected Event(Parcel in) {
        id = in.readInt();
        name = in.readString();
        logo = in.readString();
        date_start = in.readString();
        date_end = in.readString();
        ubicacion = in.readString();
        joined = in.readInt();
        isSeparator = in.readInt();
        isElevated = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Event objects, and
     * arrays of them, from a Parcel.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, and readString then returns null, so unset strings
        // survive the round trip.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(date_start);
        dest.writeString(date_end);
        dest.writeString(ubicacion);
        dest.writeInt(joined);
        dest.writeInt(isSeparator);
        dest.writeInt(isElevated);
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    /**
     * The only flag without a setter; after construction its value comes solely from the
     * constructor arguments or the parcel.
     */
    public int getIsSeparator() {
        return isSeparator;
    }

    public int getIsElevated() {
        return isElevated;
    }

    public void setIsElevated(int isElevated) {
        this.isElevated = isElevated;
    }
}
