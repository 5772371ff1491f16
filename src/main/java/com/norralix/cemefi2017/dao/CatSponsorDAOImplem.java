/*
 * Mirrors sponsor categories between CatSponsor objects and the SQLite table catSponsor: select
 * loads all rows, insert adds one, and delete clears the table. The sort value is stored and read
 * back as an int, but no ordering is applied here, so select returns rows in the order SQLite
 * gives.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.CatSponsor;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "catSponsor" table: the sponsor categories.
 */
public class CatSponsorDAOImplem implements GenericDAO<CatSponsor> {

    @Override
    public ArrayList<CatSponsor> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<CatSponsor> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM catSponsor", null);
        if (c.moveToFirst()) {
            do {
                CatSponsor catSponsor = new CatSponsor();
                // Each name must be a column of catSponsor, since getColumnIndex returns -1 for an
                // unknown one.
                catSponsor.setId(c.getInt(c.getColumnIndex("id")));
                catSponsor.setName(c.getString(c.getColumnIndex("name")));
                catSponsor.setSort(c.getInt(c.getColumnIndex("sort")));
                catSponsor.setColor(c.getString(c.getColumnIndex("color")));
                list.add(catSponsor);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(CatSponsor catSponsor, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", catSponsor.getId());
            values.put("name", catSponsor.getName());
            values.put("sort", catSponsor.getSort());
            values.put("color", catSponsor.getColor());
            db.insert("catSponsor", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Removes all categories, keeping the table for new inserts.
            database.getWritableDatabase().execSQL("DELETE FROM catSponsor");
            return true;
        } else {
            return false;
        }
    }
}
