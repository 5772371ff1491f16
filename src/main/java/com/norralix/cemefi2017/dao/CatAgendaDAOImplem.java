/*
 * Mirrors agenda categories between CatAgenda objects and the SQLite table catAgenda with three
 * operations: read all rows, insert one, and delete all. Each row holds an id, the event id it
 * belongs to, a name and a color string.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.CatAgenda;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "catAgenda" table: the categories of the agenda sessions.
 */
public class CatAgendaDAOImplem implements GenericDAO<CatAgenda> {

    @Override
    public ArrayList<CatAgenda> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<CatAgenda> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM catAgenda", null);
        if (c.moveToFirst()) {
            do {
                CatAgenda catAgenda = new CatAgenda();
                // Column names must exist in catAgenda; an unknown name gives index -1, and the
                // getter then throws.
                catAgenda.setId(c.getInt(c.getColumnIndex("id")));
                catAgenda.setId_event(c.getInt(c.getColumnIndex("id_event")));
                catAgenda.setName(c.getString(c.getColumnIndex("name")));
                catAgenda.setColor(c.getString(c.getColumnIndex("color")));
                list.add(catAgenda);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(CatAgenda catAgenda, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", catAgenda.getId());
            values.put("id_event", catAgenda.getId_event());
            values.put("name", catAgenda.getName());
            values.put("color", catAgenda.getColor());
            db.insert("catAgenda", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Empties the table but keeps it, so categories can be inserted again at once.
            database.getWritableDatabase().execSQL("DELETE FROM catAgenda");
            return true;
        } else {
            return false;
        }
    }
}
