/*
 * Keeps the roles table in step with Roles objects, each holding an id, a name and a colour
 * string. select maps every row by column name, insert writes one object with its own id, and
 * delete clears all rows. Each method takes the EventDatabase to use.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Roles;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "roles" table.
 */
public class RolesDAOImplem implements GenericDAO<Roles> {

    @Override
    public ArrayList<Roles> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Roles> list = new ArrayList<>();
        // Without ORDER BY, the roles arrive in SQLite's order. An empty table gives an empty
        // list, not null.
        Cursor c = db.rawQuery("SELECT * FROM roles", null);
        if (c.moveToFirst()) {
            do {
                Roles roles = new Roles();
                roles.setId(c.getInt(c.getColumnIndex("id")));
                roles.setName(c.getString(c.getColumnIndex("name")));
                // color is kept as text: it is read with getString and written from the object's
                // String.
                roles.setColor(c.getString(c.getColumnIndex("color")));
                list.add(roles);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(Roles roles, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", roles.getId());
            values.put("name", roles.getName());
            values.put("color", roles.getColor());
            // Returning true only means a writable database existed. A row that db.insert rejects
            // gets -1 there, and that is not reported.
            db.insert("roles", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            database.getWritableDatabase().execSQL("DELETE FROM roles");
            return true;
        } else {
            return false;
        }
    }
}
