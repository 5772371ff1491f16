/*
 * Copies event sessions between Agenda objects and the local SQLite table Agenda. select reads
 * every row into a new list, insert writes one object as one row, and delete empties the table.
 * With no update method, replacing the stored sessions means a delete followed by one insert per
 * session. Column names are spelled out in each method and must match the table's schema.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "Agenda" table: the sessions of the event.
 */
public class AgendaDAOImplem implements GenericDAO<Agenda> {

    @Override
    public ArrayList<Agenda> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Agenda> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM Agenda", null);
        // moveToFirst is false for an empty result, which skips the do-while that would otherwise
        // read a row that does not exist.
        if (c.moveToFirst()) {
            do {
                Agenda agenda = new Agenda();
                // getColumnIndex gives -1 for an unknown column and the getter then throws, so
                // each name here must exist in the table.
                agenda.setId(c.getInt(c.getColumnIndex("id")));
                agenda.setId_event(c.getInt(c.getColumnIndex("id_event")));
                agenda.setName(c.getString(c.getColumnIndex("name")));
                agenda.setDesc(c.getString(c.getColumnIndex("desc")));
                agenda.setList_speakers(c.getString(c.getColumnIndex("list_speakers")));
                agenda.setLocation(c.getString(c.getColumnIndex("location")));
                agenda.setSpeakers(c.getString(c.getColumnIndex("speakers")));
                agenda.setDate(c.getString(c.getColumnIndex("date")));
                agenda.setTime_start(c.getString(c.getColumnIndex("time_start")));
                agenda.setTime_end(c.getString(c.getColumnIndex("time_end")));
                agenda.setMy(c.getInt(c.getColumnIndex("my")));
                agenda.setCategories(c.getString(c.getColumnIndex("categories")));
                agenda.setRated(c.getDouble(c.getColumnIndex("rated")));
                agenda.setTimes_rated(c.getInt(c.getColumnIndex("times_rated")));
                agenda.setUrl(c.getString(c.getColumnIndex("url")));
                // The column my_rated fills the my_rate field; the names differ between the table
                // and the model.
                agenda.setMy_rate(c.getInt(c.getColumnIndex("my_rated")));
                list.add(agenda);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(Agenda agenda, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The object's id is written explicitly, so SQLite is given that value instead of
            // choosing one.
            values.put("id", agenda.getId());
            values.put("id_event", agenda.getId_event());
            values.put("name", agenda.getName());
            values.put("desc", agenda.getDesc());
            values.put("list_speakers", agenda.getList_speakers());
            values.put("location", agenda.getLocation());
            values.put("speakers", agenda.getSpeakers());
            values.put("date", agenda.getDate());
            values.put("time_start", agenda.getTime_start());
            values.put("time_end", agenda.getTime_end());
            values.put("my", agenda.getMy());
            values.put("categories", agenda.getCategories());
            values.put("rated", agenda.getRated());
            values.put("times_rated", agenda.getTimes_rated());
            values.put("url", agenda.getUrl());
            values.put("my_rated", agenda.getMy_rate());
            db.insert("Agenda", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Removes every row but keeps the table, so inserts can follow right away.
            database.getWritableDatabase().execSQL("DELETE FROM Agenda");
            return true;
        } else {
            return false;
        }
    }
}
