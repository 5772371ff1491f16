/*
 * Stores and loads Survey objects in the surveys table, copying the id, name, desc, uri and sort
 * columns one by one. The three GenericDAO methods each receive the EventDatabase to use, and the
 * class holds no state between calls.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Survey;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "surveys" table.
 */
public class SurveysDAOImplem implements GenericDAO<Survey> {

    @Override
    public ArrayList<Survey> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Survey> list = new ArrayList<>();
        // The query has no ORDER BY, so the list is not arranged by the sort column; a caller that
        // needs that order has to sort the list after select returns.
        Cursor c = db.rawQuery("SELECT * FROM surveys", null);
        if (c.moveToFirst()) {
            do {
                Survey survey = new Survey();
                survey.setId(c.getInt(c.getColumnIndex("id")));
                survey.setName(c.getString(c.getColumnIndex("name")));
                survey.setDesc(c.getString(c.getColumnIndex("desc")));
                survey.setUri(c.getString(c.getColumnIndex("uri")));
                // sort is read as an int, so a NULL in that column reads as 0.
                survey.setSort(c.getInt(c.getColumnIndex("sort")));
                list.add(survey);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(Survey survey, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", survey.getId());
            values.put("name", survey.getName());
            values.put("desc", survey.getDesc());
            values.put("uri", survey.getUri());
            values.put("sort", survey.getSort());
            // The result of db.insert, which is -1 for a rejected row, is not read, so true only
            // reports that a writable database was available.
            db.insert("surveys", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Deletes all surveys at once; this class offers no way to drop one by id.
            database.getWritableDatabase().execSQL("DELETE FROM surveys");
            return true;
        } else {
            return false;
        }
    }
}
