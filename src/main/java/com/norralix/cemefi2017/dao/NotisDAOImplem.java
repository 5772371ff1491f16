/*
 * Reads, adds and clears rows of the notifications table, mapping the id, date, message and user
 * columns to a Notification. The three GenericDAO methods each take the EventDatabase to work on
 * and share nothing else.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Notification;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "notifications" table. The id is the row id, so a notification is stored once.
 */
public class NotisDAOImplem implements GenericDAO<Notification> {

    @Override
    public ArrayList<Notification> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Notification> list = new ArrayList<>();
        // No ORDER BY is given, so rows come back in SQLite's order. The date column is read as
        // text, and no sorting by date happens here.
        Cursor c = db.rawQuery("SELECT * FROM notifications", null);
        if (c.moveToFirst()) {
            do {
                Notification notification = new Notification();
                notification.setId(c.getInt(c.getColumnIndex("id")));
                notification.setDate(c.getString(c.getColumnIndex("date")));
                notification.setMessage(c.getString(c.getColumnIndex("message")));
                // user is an int column, so a NULL value reads as 0.
                notification.setUser(c.getInt(c.getColumnIndex("user")));
                list.add(notification);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(Notification notification, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", notification.getId());
            values.put("date", notification.getDate());
            values.put("message", notification.getMessage());
            values.put("user", notification.getUser());
            // If the table refuses the row, for instance because the id is already stored,
            // db.insert returns -1 without throwing, and this method still returns true.
            db.insert("notifications", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Empties the whole table in one statement; this class offers no way to remove a
            // single notification.
            database.getWritableDatabase().execSQL("DELETE FROM notifications");
            return true;
        } else {
            return false;
        }
    }
}
