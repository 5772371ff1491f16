/*
 * Stores and loads named content pages in the blankPages SQLite table through the EventDatabase
 * passed to each call, using only the name and content columns.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.BlankPage;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class BlankPagesDAOImplem implements GenericDAO<BlankPage> {


    /**
     * Returns one BlankPage per row that holds only name and content; an empty table yields an
     * empty list, and the cursor is closed before returning.
     */
    @Override
    public ArrayList<BlankPage> select(EventDatabase db) {


        SQLiteDatabase dbSearch = db.getReadableDatabase();
        String selectQueryById = "SELECT * FROM " + "blankPages";

        ArrayList<BlankPage> listBlankPages = new ArrayList<>();

        Cursor cursor = dbSearch.rawQuery(selectQueryById , null);
        if (cursor.moveToFirst()) {
            do {
                BlankPage blankPage = new BlankPage();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String content = cursor.getString(cursor.getColumnIndex("content"));

                blankPage.setName(name);
                blankPage.setContent(content);
                listBlankPages.add(blankPage);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return listBlankPages;
    }

    /**
     * Adds one row from the page's name and content. true means a writable database was obtained,
     * because the row id returned by insert is discarded.
     */
    @Override
    public boolean insert(BlankPage value, EventDatabase db) {

        if (db.getWritableDatabase() != null) {

            SQLiteDatabase bdInsert = db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("name", value.getName());
            values.put("content", value.getContent());

            bdInsert.insert("blankPages", null, values);

            return true;

        } else {

            return false;

        }
    }

    /**
     * Removes all rows from blankPages and leaves the table itself; returns false only when no
     * writable database is available.
     */
    @Override
    public boolean delete(EventDatabase db) {

        if (db.getWritableDatabase() != null) {

            String DELETE_FROM_USER = "DELETE FROM blankPages";

            SQLiteDatabase bdDelete = db.getWritableDatabase();

            bdDelete.execSQL(DELETE_FROM_USER);


            return true;
        } else {

            return false;

        }
    }
}
