/*
 * Reads, inserts and clears rows of the SQLite documents table as Document objects. Each read runs
 * a raw SELECT and walks the Cursor from the first row. For every row it copies six columns by
 * name into a new Document, then closes the Cursor before returning the list. select returns every
 * row, and the two filtered reads keep only rows whose session column is 0 or a given number.
 * Writes use getWritableDatabase to insert one row or to empty the whole table.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Document;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class DocumentsDAOImplem implements GenericDAO<Document> {
    @Override
    public ArrayList<Document> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        String selectQueryById = "SELECT * FROM documents";
        ArrayList<Document> docs = new ArrayList<>();
        Cursor c = db.rawQuery(selectQueryById, null);

        if (c.moveToFirst()) {
            do {
                Document doc = new Document();
                // Columns are looked up by name, so the mapping does not depend on the column
                // order that SELECT * produces.
                int id = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String desc = c.getString(c.getColumnIndex("desc"));
                String file = c.getString(c.getColumnIndex("file"));
                String format = c.getString(c.getColumnIndex("format"));
                int session = c.getInt(c.getColumnIndex("session"));

                doc.setId(id);
                doc.setName(name);
                doc.setDesc(desc);
                doc.setFile(file);
                doc.setFormat(format);
                doc.setSession(session);

                docs.add(doc);
            } while (c.moveToNext());
        }
        // The list already holds the values read, so it stays usable after the Cursor is closed
        // here.
        c.close();
        return docs;
    }

    @Override
    public boolean insert(Document document, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", document.getId());
            values.put("name", document.getName());
            values.put("desc", document.getDesc());
            values.put("file", document.getFile());
            values.put("format", document.getFormat());
            values.put("session", document.getSession());
            db.insert("documents", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            final String DELETE_FROM_USER = "DELETE FROM documents";
            SQLiteDatabase db = database.getWritableDatabase();
            db.execSQL(DELETE_FROM_USER);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same row mapping as select, limited to rows whose session column is 0. These are
     * the same rows selectAgendaDocuments returns for agenda 0.
     */
    public ArrayList<Document> selectMapDocuments(EventDatabase database){
        SQLiteDatabase db = database.getReadableDatabase();
        String selectQueryById = "SELECT * FROM documents WHERE session = 0";
        ArrayList<Document> docs = new ArrayList<>();
        Cursor c = db.rawQuery(selectQueryById, null);

        if (c.moveToFirst()) {
            do {
                Document doc = new Document();
                int id = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String desc = c.getString(c.getColumnIndex("desc"));
                String file = c.getString(c.getColumnIndex("file"));
                String format = c.getString(c.getColumnIndex("format"));
                int session = c.getInt(c.getColumnIndex("session"));

                doc.setId(id);
                doc.setName(name);
                doc.setDesc(desc);
                doc.setFile(file);
                doc.setFormat(format);
                doc.setSession(session);

                docs.add(doc);
            } while (c.moveToNext());
        }
        c.close();
        return docs;
    }

    public ArrayList<Document> selectAgendaDocuments(EventDatabase database, int agenda){
        SQLiteDatabase db = database.getReadableDatabase();
        // The int is appended directly into the SQL text, so agenda 3 gives SELECT * FROM
        // documents WHERE session = 3.
        String selectQueryById = "SELECT * FROM documents WHERE session = "+agenda;
        ArrayList<Document> docs = new ArrayList<>();
        Cursor c = db.rawQuery(selectQueryById, null);

        if (c.moveToFirst()) {
            do {
                Document doc = new Document();
                int id = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String desc = c.getString(c.getColumnIndex("desc"));
                String file = c.getString(c.getColumnIndex("file"));
                String format = c.getString(c.getColumnIndex("format"));
                int session = c.getInt(c.getColumnIndex("session"));

                doc.setId(id);
                doc.setName(name);
                doc.setDesc(desc);
                doc.setFile(file);
                doc.setFormat(format);
                doc.setSession(session);

                docs.add(doc);
            } while (c.moveToNext());
        }
        c.close();
        return docs;
    }
}
