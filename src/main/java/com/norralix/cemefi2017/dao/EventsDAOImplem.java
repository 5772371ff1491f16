/*
 * Reads and writes the SQLite Event table as Event objects: full reads, a lookup by id, insert,
 * clearing the table and setting the joined flag. Reads walk a raw-query Cursor from the first
 * row, copy seven columns by name into Event objects and close the Cursor before returning. Writes
 * obtain getWritableDatabase and report false only when it yields null.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Event;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class EventsDAOImplem implements GenericDAO<Event> {

    @Override
    public ArrayList<Event> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        String selectQueryById = "SELECT * FROM Event";
        ArrayList<Event> events = new ArrayList<>();
        Cursor c = db.rawQuery(selectQueryById, null);

        if (c.moveToFirst()) {
            do {
                Event event = new Event();
                int id = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String logo = c.getString(c.getColumnIndex("logo"));
                String date_start = c.getString(c.getColumnIndex("date_start"));
                String date_end = c.getString(c.getColumnIndex("date_end"));
                String ubi = c.getString(c.getColumnIndex("ubicacion"));
                int joined = c.getInt(c.getColumnIndex("joined"));

                event.setId(id);
                event.setName(name);
                event.setLogo(logo);
                event.setDate_start(date_start);
                event.setDate_end(date_end);
                event.setUbicacion(ubi);
                event.setJoined(joined);

                events.add(event);
            } while (c.moveToNext());
        }
        c.close();
        return events;
    }

    @Override
    public boolean insert(Event event, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", event.getId());
            values.put("name", event.getName());
            values.put("logo", event.getLogo());
            values.put("date_start", event.getDate_start());
            values.put("date_end", event.getDate_end());
            values.put("ubicacion", event.getUbicacion());
            values.put("joined", event.getJoined());
            db.insert("Event", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            final String DELETE_FROM_USER = "DELETE FROM Event";
            SQLiteDatabase db = database.getWritableDatabase();
            db.execSQL(DELETE_FROM_USER);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns a new Event. With no matching row its fields stay at whatever the Event
     * constructor sets, so the result alone does not show a miss. If several rows match, each pass
     * overwrites the same object and the last row wins. For eventId 7 the query is SELECT * FROM
     * Event WHERE id = 7.
     */
    public Event selectEventById(EventDatabase database, int eventId) {
        SQLiteDatabase db = database.getReadableDatabase();
        String selectByEventCode = "SELECT * FROM Event WHERE id = " + eventId;
        Event event = new Event();
        Cursor c = db.rawQuery(selectByEventCode, null);

        if (c.moveToFirst()) {
            do {
                event.setId(c.getInt(c.getColumnIndex("id")));
                event.setName(c.getString(c.getColumnIndex("name")));
                event.setLogo(c.getString(c.getColumnIndex("logo")));
                event.setDate_start(c.getString(c.getColumnIndex("date_start")));
                event.setDate_end(c.getString(c.getColumnIndex("date_end")));
                event.setUbicacion(c.getString(c.getColumnIndex("ubicacion")));
                event.setJoined(c.getInt(c.getColumnIndex("joined")));
            } while (c.moveToNext());
        }
        c.close();
        return event;
    }

    /**
     * Sets joined to 1 on the row whose id equals event; event 4 runs update Event set joined = 1
     * where id = 4. An id with no row changes nothing and still returns true.
     */
    public boolean setEventJoined(EventDatabase database, int event) {
        if (database.getWritableDatabase() != null) {
            final String setNote = "update Event set joined = 1 where id = " + event;
            SQLiteDatabase db = database.getWritableDatabase();
            db.execSQL(setNote);
            return true;
        } else {
            return false;
        }
    }
}
