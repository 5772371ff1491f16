/*
 * Stores board records in the local SQLite table board and reads them back. select maps each row
 * to a Board, insert writes one Board as a row, and delete removes all rows. Clearing and
 * re-inserting is the only way these methods offer to change stored boards.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Board;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "board" table: the boards open to the user, readed holding their unread count.
 */
public class BoardsDAOImplem implements GenericDAO<Board> {

    @Override
    public ArrayList<Board> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Board> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM board", null);
        if (c.moveToFirst()) {
            do {
                Board board = new Board();
                board.setId(c.getInt(c.getColumnIndex("id")));
                board.setName(c.getString(c.getColumnIndex("name")));
                board.setColor(c.getString(c.getColumnIndex("color")));
                // The column private maps to privateBoard, since private is a Java keyword and
                // cannot name the property's accessors.
                board.setPrivateBoard(c.getInt(c.getColumnIndex("private")));
                board.setReaded(c.getInt(c.getColumnIndex("readed")));
                board.setDesc(c.getString(c.getColumnIndex("desc")));
                board.setDisabled(c.getInt(c.getColumnIndex("disabled")));
                list.add(board);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(Board board, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", board.getId());
            values.put("name", board.getName());
            values.put("color", board.getColor());
            values.put("private", board.getPrivateBoard());
            values.put("readed", board.getReaded());
            values.put("desc", board.getDesc());
            values.put("disabled", board.getDisabled());
            db.insert("board", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Drops all rows but keeps the table for new inserts.
            database.getWritableDatabase().execSQL("DELETE FROM board");
            return true;
        } else {
            return false;
        }
    }
}
