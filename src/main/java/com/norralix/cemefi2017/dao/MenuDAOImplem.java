/*
 * Moves dynamic menu rows between the Menu table and DynamicMenu objects: select reads all of
 * them, insert adds one, and delete empties the table. Each call takes the EventDatabase to use,
 * and the class keeps no state.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.DynamicMenu;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "Menu" table: the dynamic menu rows of the event, each an icon, a name and a URL.
 */
public class MenuDAOImplem implements GenericDAO<DynamicMenu> {

    @Override
    public ArrayList<DynamicMenu> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<DynamicMenu> list = new ArrayList<>();
        // The query has no ORDER BY, so the list follows SQLite's row order, and an empty table
        // yields an empty list. Columns are read by name, so id, name, icon and url must exist in
        // the table.
        Cursor c = db.rawQuery("SELECT * FROM Menu", null);
        if (c.moveToFirst()) {
            do {
                DynamicMenu dynamicMenu = new DynamicMenu();
                dynamicMenu.setId(c.getInt(c.getColumnIndex("id")));
                dynamicMenu.setName(c.getString(c.getColumnIndex("name")));
                // icon is read and written as an int, unlike the text columns name and url.
                dynamicMenu.setIcon(c.getInt(c.getColumnIndex("icon")));
                dynamicMenu.setUrl(c.getString(c.getColumnIndex("url")));
                list.add(dynamicMenu);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(DynamicMenu dynamicMenu, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", dynamicMenu.getId());
            values.put("name", dynamicMenu.getName());
            values.put("icon", dynamicMenu.getIcon());
            values.put("url", dynamicMenu.getUrl());
            // The method returns true whenever a writable database exists. When db.insert rejects
            // a row it returns -1 instead of throwing, and that result is not checked.
            db.insert("Menu", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            database.getWritableDatabase().execSQL("DELETE FROM Menu");
            return true;
        } else {
            return false;
        }
    }
}
