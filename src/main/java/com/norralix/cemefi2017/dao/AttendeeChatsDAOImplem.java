/*
 * Keeps a local list of chat partners in the SQLite table Attendee_messages, each stored as a full
 * Attendee row plus the noRead column. select loads every row into Attendee objects, insert adds
 * one, delete clears the table, and setReaded zeroes noRead for one attendee id. select and insert
 * name the same columns, so adding a field means changing both methods.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "Attendee_messages" table: the people the user has messages with, noRead counting the unread ones.
 */
public class AttendeeChatsDAOImplem implements GenericDAO<Attendee> {

    @Override
    public ArrayList<Attendee> select(EventDatabase database) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Attendee> list = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM Attendee_messages", null);
        // moveToFirst returns false when nothing matched, so the loop body never reads from an
        // empty cursor.
        if (c.moveToFirst()) {
            do {
                Attendee attendee = new Attendee();
                // Each name must be a column of Attendee_messages: getColumnIndex returns -1 for
                // an unknown one, and the getter then throws.
                attendee.setId(c.getInt(c.getColumnIndex("id")));
                attendee.setEvent(c.getInt(c.getColumnIndex("event")));
                attendee.setName(c.getString(c.getColumnIndex("name")));
                attendee.setApellido(c.getString(c.getColumnIndex("apellido")));
                attendee.setPosition(c.getString(c.getColumnIndex("position")));
                attendee.setCompany(c.getString(c.getColumnIndex("company")));
                attendee.setImg(c.getString(c.getColumnIndex("img")));
                attendee.setRole(c.getInt(c.getColumnIndex("role")));
                attendee.setDescription(c.getString(c.getColumnIndex("description")));
                attendee.setWeb(c.getString(c.getColumnIndex("web")));
                attendee.setLinkedin(c.getString(c.getColumnIndex("linkedin")));
                attendee.setTwitter(c.getString(c.getColumnIndex("twitter")));
                attendee.setFacebook(c.getString(c.getColumnIndex("facebook")));
                attendee.setBehance(c.getString(c.getColumnIndex("behance")));
                attendee.setYoutube(c.getString(c.getColumnIndex("youtube")));
                attendee.setContactmail(c.getString(c.getColumnIndex("contactmail")));
                attendee.setInstagram(c.getString(c.getColumnIndex("instagram")));
                // The flag columns carry an is_ prefix in the table but not in the setters, and
                // their values are read as ints.
                attendee.setVip(c.getInt(c.getColumnIndex("is_vip")));
                attendee.setSponsor(c.getInt(c.getColumnIndex("is_sponsor")));
                attendee.setSpeaker(c.getInt(c.getColumnIndex("is_speaker")));
                attendee.setExhibitor(c.getInt(c.getColumnIndex("is_exhibitor")));
                attendee.setFavorite(c.getInt(c.getColumnIndex("is_favorite")));
                attendee.setNote(c.getString(c.getColumnIndex("note")));
                attendee.setScore(c.getInt(c.getColumnIndex("score")));
                // orderTime in the table maps to order in the model, the same pair that insert
                // writes.
                attendee.setOrder(c.getInt(c.getColumnIndex("orderTime")));
                attendee.setSubroles(c.getString(c.getColumnIndex("subroles")));
                attendee.setNoRead(c.getInt(c.getColumnIndex("noRead")));
                attendee.setSoundCloud(c.getString(c.getColumnIndex("soundcloud")));
                list.add(attendee);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean insert(Attendee attendee, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", attendee.getId());
            values.put("event", attendee.getEvent());
            values.put("name", attendee.getName());
            values.put("apellido", attendee.getApellido());
            values.put("position", attendee.getPosition());
            values.put("company", attendee.getCompany());
            values.put("img", attendee.getImg());
            values.put("role", attendee.getRole());
            values.put("description", attendee.getDescription());
            values.put("web", attendee.getWeb());
            values.put("linkedin", attendee.getLinkedin());
            values.put("twitter", attendee.getTwitter());
            values.put("facebook", attendee.getFacebook());
            values.put("behance", attendee.getBehance());
            values.put("youtube", attendee.getYoutube());
            values.put("contactmail", attendee.getContactmail());
            values.put("instagram", attendee.getInstagram());
            values.put("is_vip", attendee.getVip());
            values.put("is_sponsor", attendee.getSponsor());
            values.put("is_speaker", attendee.getSpeaker());
            values.put("is_exhibitor", attendee.getExhibitor());
            values.put("is_favorite", attendee.getFavorite());
            values.put("note", attendee.getNote());
            values.put("score", attendee.getScore());
            values.put("orderTime", attendee.getOrder());
            values.put("subroles", attendee.getSubroles());
            // The count is stored as it stands in the object; within this class, only setReaded
            // changes it afterwards.
            values.put("noRead", attendee.getNoRead());
            values.put("soundcloud", attendee.getSoundCloud());
            db.insert("Attendee_messages", null, values);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            // Deletes every chat-partner row while keeping the table.
            database.getWritableDatabase().execSQL("DELETE FROM Attendee_messages");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the messages from this attendee as read.
     */
    public boolean setReaded(EventDatabase database, int id) {
        // Returns false only when no writable database is obtained; an id with no matching row
        // updates nothing and still returns true.
        if (database.getWritableDatabase() != null) {
            // The id is bound as a parameter rather than pasted into the SQL text. For id 57, only
            // that row's noRead becomes 0, and other attendees keep their counts.
            database.getWritableDatabase().execSQL("UPDATE Attendee_messages SET noRead = 0 WHERE id = ?", new Object[]{id});
            return true;
        } else {
            return false;
        }
    }
}
