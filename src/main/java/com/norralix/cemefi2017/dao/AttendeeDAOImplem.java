/*
 * Maps rows of the SQLite Attendee table to and from Attendee objects. Each call receives the
 * EventDatabase it works on, so the class keeps no state of its own. The readers (select,
 * selectAttendee, delegates, onlyAttendees) run a raw SELECT, walk the cursor from the first row
 * to the last and copy each named column into the matching setter. The writers build a
 * ContentValues or an UPDATE string and return true once a writable database is at hand. delete,
 * removeFavorites and removeNotes act on every row, while setFavorite, setNote, setImage and
 * updateAttendee change only the row with the given id.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Implements the GenericDAO contract for Attendee, where select, insert and delete cover the whole
 * table; the extra public methods add id-targeted updates and filtered lists.
 */
public class AttendeeDAOImplem implements GenericDAO<Attendee> {

    /**
     * Returns every Attendee row in the order SQLite yields them, with one new Attendee per row;
     * an empty table gives an empty list, never null.
     */
    @Override
    public ArrayList<Attendee> select(EventDatabase db) {

        // The helper's connection is only used here, not closed; the cursor opened below is the
        // only resource this method releases.
        SQLiteDatabase dbSearch = db.getReadableDatabase();
        String selectAllActivity = "SELECT * FROM " + "Attendee";

        ArrayList<Attendee> listAttendes = new ArrayList<>();

        // Selection args are null because the query has no placeholders.
        Cursor cursor = dbSearch.rawQuery(selectAllActivity, null);
        // moveToFirst is false when no rows matched, which skips the loop entirely; the do-while
        // then reads the current row before moveToNext advances, so the first row is never
        // skipped.
        if (cursor.moveToFirst()) {
            do {
                Attendee attendee = new Attendee();
                // Each column is found by name through getColumnIndex, so the mapping does not
                // depend on the column order in the table; integer columns use getInt and text
                // columns use getString.
                attendee.setId(cursor.getInt(cursor.getColumnIndex("id")));
                attendee.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
                attendee.setName(cursor.getString(cursor.getColumnIndex("name")));
                attendee.setApellido(cursor.getString(cursor.getColumnIndex("apellido")));
                attendee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                attendee.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                attendee.setImg(cursor.getString(cursor.getColumnIndex("img")));
                attendee.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                attendee.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                attendee.setWeb(cursor.getString(cursor.getColumnIndex("web")));
                attendee.setLinkedin(cursor.getString(cursor.getColumnIndex("linkedin")));
                attendee.setTwitter(cursor.getString(cursor.getColumnIndex("twitter")));
                attendee.setFacebook(cursor.getString(cursor.getColumnIndex("facebook")));
                attendee.setBehance(cursor.getString(cursor.getColumnIndex("behance")));
                attendee.setYoutube(cursor.getString(cursor.getColumnIndex("youtube")));
                attendee.setContactmail(cursor.getString(cursor.getColumnIndex("contactmail")));
                attendee.setInstagram(cursor.getString(cursor.getColumnIndex("instagram")));
                // The is_* columns are int flags; the filtered queries below compare them with 0,
                // so any nonzero value counts as set.
                attendee.setVip(cursor.getInt(cursor.getColumnIndex("is_vip")));
                attendee.setSponsor(cursor.getInt(cursor.getColumnIndex("is_sponsor")));
                attendee.setSpeaker(cursor.getInt(cursor.getColumnIndex("is_speaker")));
                attendee.setExhibitor(cursor.getInt(cursor.getColumnIndex("is_exhibitor")));

                attendee.setIsOrganizer(cursor.getInt(cursor.getColumnIndex("is_organizer")));

                attendee.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                attendee.setNote(cursor.getString(cursor.getColumnIndex("note")));
                attendee.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                // The orderTime column feeds the order property.
                attendee.setOrder(cursor.getInt(cursor.getColumnIndex("orderTime")));
                attendee.setSubroles(cursor.getString(cursor.getColumnIndex("subroles")));
                attendee.setSoundCloud(cursor.getString(cursor.getColumnIndex("soundcloud")));
                attendee.setSponsor_category(cursor.getInt(cursor.getColumnIndex("sponsor_category")));

                // A fresh Attendee is built for every row, so list entries never share an object.
                listAttendes.add(attendee);

            } while (cursor.moveToNext());
        }

        // The cursor is closed after the loop and before returning, on both the empty and the
        // non-empty path.
        cursor.close();
        return listAttendes;
    }

    /**
     * Writes one Attendee as a new row, copying every property into a ContentValues keyed by
     * column name, including the id carried by the object. The row id returned by
     * SQLiteDatabase.insert is discarded, so true only means a writable database was obtained.
     */
    @Override
    public boolean insert(Attendee value, EventDatabase db) {

        // When no writable database comes back, the else branch returns false and nothing is
        // written.
        if (db.getWritableDatabase() != null) {

            SQLiteDatabase bdInsert = db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", value.getId());
            values.put("event", value.getEvent());
            values.put("name", value.getName());
            // deactivated is written here; selectAttendee reads it back and onlyAttendees filters
            // on it.
            values.put("deactivated", value.getDeactivated());
            values.put("apellido", value.getApellido());
            values.put("position", value.getPosition());
            values.put("company", value.getCompany());
            values.put("img", value.getImg());
            values.put("role", value.getRole());
            values.put("description", value.getDescription());
            values.put("web", value.getWeb());
            values.put("linkedin", value.getLinkedin());
            values.put("twitter", value.getTwitter());
            values.put("facebook", value.getFacebook());
            values.put("behance", value.getBehance());
            values.put("youtube", value.getYoutube());
            values.put("contactmail", value.getContactmail());
            values.put("instagram", value.getInstagram());
            values.put("is_vip", value.getVip());
            values.put("is_sponsor", value.getSponsor());
            values.put("is_speaker", value.getSpeaker());
            values.put("is_exhibitor", value.getExhibitor());

            values.put("is_favorite", value.getFavorite());
            values.put("note", value.getNote());
            values.put("soundcloud", value.getSoundCloud());

            values.put("orderTime", value.getOrder());

            values.put("score", value.getScore());

            values.put("subroles", value.getSubroles());

            values.put("sponsor_category", value.getSponsor_category());

            values.put("is_organizer", value.getIsOrganizer());

            // The null-column-hack argument matters only for an empty ContentValues, which cannot
            // occur here because every column is put above.
            bdInsert.insert("Attendee", null, values);

            return true;

        } else {

            return false;

        }
    }

    /**
     * Empties the Attendee table with a DELETE that has no WHERE clause, keeping the table and its
     * schema; returns false only when no writable database is available.
     */
    @Override
    public boolean delete(EventDatabase db) {

        if (db.getWritableDatabase() != null) {

            String DELETE_FROM_ACTIVITY = "DELETE FROM Attendee";

            SQLiteDatabase bdDelete = db.getWritableDatabase();

            bdDelete.execSQL(DELETE_FROM_ACTIVITY);

            return true;
        } else {

            return false;

        }
    }


    /**
     * Looks up a single attendee by id and also reads the deactivated column. The int id is
     * concatenated into the SQL as a plain number, e.g. id 42 gives WHERE id = 42.
     */
    public Attendee selectAttendee(EventDatabase db, int id) {

        SQLiteDatabase dbSearch = db.getReadableDatabase();
        String selectAllActivity = "SELECT * FROM " + "Attendee WHERE id = " + id;

        // The Attendee is created before the query, so when no row has this id the caller still
        // gets a non-null object that holds only the Attendee defaults.
        Attendee attendee = new Attendee();

        Cursor cursor = dbSearch.rawQuery(selectAllActivity, null);
        if (cursor.moveToFirst()) {
            // Every pass overwrites the same object, so if more than one row matched, the fields
            // of the last row would be the ones returned.
            do {
                attendee.setId(cursor.getInt(cursor.getColumnIndex("id")));
                attendee.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
                attendee.setName(cursor.getString(cursor.getColumnIndex("name")));
                attendee.setDeactivated(cursor.getInt(cursor.getColumnIndex("deactivated")));
                attendee.setApellido(cursor.getString(cursor.getColumnIndex("apellido")));
                attendee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                attendee.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                attendee.setImg(cursor.getString(cursor.getColumnIndex("img")));
                attendee.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                attendee.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                attendee.setWeb(cursor.getString(cursor.getColumnIndex("web")));
                attendee.setLinkedin(cursor.getString(cursor.getColumnIndex("linkedin")));
                attendee.setTwitter(cursor.getString(cursor.getColumnIndex("twitter")));
                attendee.setFacebook(cursor.getString(cursor.getColumnIndex("facebook")));
                attendee.setBehance(cursor.getString(cursor.getColumnIndex("behance")));
                attendee.setYoutube(cursor.getString(cursor.getColumnIndex("youtube")));
                attendee.setContactmail(cursor.getString(cursor.getColumnIndex("contactmail")));
                attendee.setInstagram(cursor.getString(cursor.getColumnIndex("instagram")));
                attendee.setVip(cursor.getInt(cursor.getColumnIndex("is_vip")));
                attendee.setSponsor(cursor.getInt(cursor.getColumnIndex("is_sponsor")));
                attendee.setSpeaker(cursor.getInt(cursor.getColumnIndex("is_speaker")));
                attendee.setExhibitor(cursor.getInt(cursor.getColumnIndex("is_exhibitor")));
                attendee.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                attendee.setNote(cursor.getString(cursor.getColumnIndex("note")));
                attendee.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                attendee.setOrder(cursor.getInt(cursor.getColumnIndex("orderTime")));
                attendee.setSoundCloud(cursor.getString(cursor.getColumnIndex("soundcloud")));
                attendee.setSubroles(cursor.getString(cursor.getColumnIndex("subroles")));
                attendee.setSponsor_category(cursor.getInt(cursor.getColumnIndex("sponsor_category")));

                attendee.setIsOrganizer(cursor.getInt(cursor.getColumnIndex("is_organizer")));

            } while (cursor.moveToNext());
        }

        // The cursor is closed whether or not a row was found.
        cursor.close();
        return attendee;

    }

    /**
     * Sets is_favorite on the row with this id. Both ints go straight into the SQL, e.g. favorite
     * 1 and id 7 give update Attendee set is_favorite = 1 where id = 7. An id with no matching row
     * changes nothing and still returns true.
     */
    public boolean setFavorite(EventDatabase db, int id, int favorite) {

        if (db.getWritableDatabase() != null) {

            String setFavorite = "update Attendee set is_favorite = " + favorite + " where id = " + id;

            SQLiteDatabase bdUpdate = db.getWritableDatabase();

            bdUpdate.execSQL(setFavorite);

            return true;
        } else {

            return false;

        }
    }

    /**
     * Replaces the note of one attendee. The text is bound through the ? placeholder rather than
     * concatenated, so a note containing an apostrophe is stored as written instead of breaking
     * the statement.
     */
    public boolean setNote(EventDatabase db, int id, String note) {

        if (db.getWritableDatabase() != null) {


            String setNote = "update Attendee set note = ? where id = " + id;

            SQLiteDatabase bdUpdate = db.getWritableDatabase();

            // execSQL with bind args fills the single ? from the Object array, in order.
            bdUpdate.execSQL(setNote, new Object[]{note});

            return true;
        } else {

            return false;

        }
    }

    /**
     * Overwrites every column of the row whose id equals attendee.getId() with the object's
     * current values. Because id is also put into values, it is set to the same value it is
     * matched on, so the row keeps its key. When zero rows match, the table is left untouched and
     * the method still returns true.
     */
    public boolean updateAttendee(Attendee attendee, EventDatabase db){

        if (db.getWritableDatabase() != null) {

            SQLiteDatabase bdInsert = db.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("id", attendee.getId());
            values.put("event", attendee.getEvent());
            values.put("name", attendee.getName());
            values.put("deactivated", attendee.getDeactivated());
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
            values.put("soundcloud", attendee.getSoundCloud());

            values.put("orderTime", attendee.getOrder());

            values.put("score", attendee.getScore());

            values.put("subroles", attendee.getSubroles());

            values.put("sponsor_category", attendee.getSponsor_category());

            values.put("is_organizer", attendee.getIsOrganizer());

            // The id is passed as a String selection argument for the id= ? placeholder; the
            // affected-row count that update returns is not used.
            bdInsert.update("Attendee", values, "id= ?", new String[] { String.valueOf(attendee.getId()) });

            return true;

        } else {

            return false;

        }
    }

    /**
     * Replaces only the img column of one row and binds the url as a parameter, just as setNote
     * binds its text. Other columns, such as the note or favorite flag, keep their values.
     */
    public boolean setImage(EventDatabase db, int id, String url) {

        if (db.getWritableDatabase() != null) {

            String setNote = "update Attendee set img = ? where id = " + id;

            SQLiteDatabase bdUpdate = db.getWritableDatabase();

            bdUpdate.execSQL(setNote, new Object[]{url});

            return true;
        } else {

            return false;

        }
    }

    /**
     * Lists rows where is_exhibitor, is_speaker and is_sponsor are all 0. For example, a row with
     * is_speaker = 1 is left out, while a row with only is_vip = 1 or is_organizer = 1 is kept.
     * Rows are built exactly as in select.
     */
    public ArrayList<Attendee> delegates(EventDatabase db) {

        SQLiteDatabase dbSearch = db.getReadableDatabase();
        String selectAllActivity = "SELECT * FROM " + "Attendee WHERE is_exhibitor = 0  and is_speaker = 0  and is_sponsor = 0";

        ArrayList<Attendee> listAttendes = new ArrayList<>();

        Cursor cursor = dbSearch.rawQuery(selectAllActivity, null);
        if (cursor.moveToFirst()) {
            do {
                Attendee attendee = new Attendee();
                attendee.setId(cursor.getInt(cursor.getColumnIndex("id")));
                attendee.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
                attendee.setName(cursor.getString(cursor.getColumnIndex("name")));
                attendee.setApellido(cursor.getString(cursor.getColumnIndex("apellido")));
                attendee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                attendee.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                attendee.setImg(cursor.getString(cursor.getColumnIndex("img")));
                attendee.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                attendee.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                attendee.setWeb(cursor.getString(cursor.getColumnIndex("web")));
                attendee.setLinkedin(cursor.getString(cursor.getColumnIndex("linkedin")));
                attendee.setTwitter(cursor.getString(cursor.getColumnIndex("twitter")));
                attendee.setFacebook(cursor.getString(cursor.getColumnIndex("facebook")));
                attendee.setBehance(cursor.getString(cursor.getColumnIndex("behance")));
                attendee.setYoutube(cursor.getString(cursor.getColumnIndex("youtube")));
                attendee.setContactmail(cursor.getString(cursor.getColumnIndex("contactmail")));
                attendee.setInstagram(cursor.getString(cursor.getColumnIndex("instagram")));
                attendee.setVip(cursor.getInt(cursor.getColumnIndex("is_vip")));
                attendee.setSponsor(cursor.getInt(cursor.getColumnIndex("is_sponsor")));
                attendee.setSpeaker(cursor.getInt(cursor.getColumnIndex("is_speaker")));
                attendee.setExhibitor(cursor.getInt(cursor.getColumnIndex("is_exhibitor")));

                attendee.setIsOrganizer(cursor.getInt(cursor.getColumnIndex("is_organizer")));

                attendee.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                attendee.setNote(cursor.getString(cursor.getColumnIndex("note")));
                attendee.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                attendee.setOrder(cursor.getInt(cursor.getColumnIndex("orderTime")));
                attendee.setSubroles(cursor.getString(cursor.getColumnIndex("subroles")));
                attendee.setSoundCloud(cursor.getString(cursor.getColumnIndex("soundcloud")));
                attendee.setSponsor_category(cursor.getInt(cursor.getColumnIndex("sponsor_category")));

                listAttendes.add(attendee);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return listAttendes;
    }

    /**
     * Lists rows with is_sponsor = 0, is_exhibitor = 0 and deactivated = 0. Unlike delegates,
     * is_speaker is not tested, so a speaker who is neither a sponsor nor an exhibitor appears
     * here but not there. Rows are mapped field by field as in select.
     */
    public ArrayList<Attendee> onlyAttendees(EventDatabase db) {

        SQLiteDatabase dbSearch = db.getReadableDatabase();
        String selectAllActivity = "SELECT * FROM " + "Attendee WHERE is_sponsor = 0  and is_exhibitor = 0 and deactivated = 0";

        ArrayList<Attendee> listAttendes = new ArrayList<>();

        Cursor cursor = dbSearch.rawQuery(selectAllActivity, null);
        if (cursor.moveToFirst()) {
            do {
                    Attendee attendee = new Attendee();
                    attendee.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    attendee.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
                    attendee.setName(cursor.getString(cursor.getColumnIndex("name")));
                    attendee.setApellido(cursor.getString(cursor.getColumnIndex("apellido")));
                    attendee.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                    attendee.setCompany(cursor.getString(cursor.getColumnIndex("company")));
                    attendee.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    attendee.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                    attendee.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    attendee.setWeb(cursor.getString(cursor.getColumnIndex("web")));
                    attendee.setLinkedin(cursor.getString(cursor.getColumnIndex("linkedin")));
                    attendee.setTwitter(cursor.getString(cursor.getColumnIndex("twitter")));
                    attendee.setFacebook(cursor.getString(cursor.getColumnIndex("facebook")));
                    attendee.setBehance(cursor.getString(cursor.getColumnIndex("behance")));
                    attendee.setYoutube(cursor.getString(cursor.getColumnIndex("youtube")));
                    attendee.setContactmail(cursor.getString(cursor.getColumnIndex("contactmail")));
                    attendee.setInstagram(cursor.getString(cursor.getColumnIndex("instagram")));
                    attendee.setVip(cursor.getInt(cursor.getColumnIndex("is_vip")));
                    attendee.setSponsor(cursor.getInt(cursor.getColumnIndex("is_sponsor")));
                    attendee.setSpeaker(cursor.getInt(cursor.getColumnIndex("is_speaker")));
                    attendee.setExhibitor(cursor.getInt(cursor.getColumnIndex("is_exhibitor")));

                    attendee.setIsOrganizer(cursor.getInt(cursor.getColumnIndex("is_organizer")));

                    attendee.setFavorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
                    attendee.setNote(cursor.getString(cursor.getColumnIndex("note")));
                    attendee.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    attendee.setOrder(cursor.getInt(cursor.getColumnIndex("orderTime")));
                    attendee.setSubroles(cursor.getString(cursor.getColumnIndex("subroles")));
                    attendee.setSoundCloud(cursor.getString(cursor.getColumnIndex("soundcloud")));
                    attendee.setSponsor_category(cursor.getInt(cursor.getColumnIndex("sponsor_category")));

                    listAttendes.add(attendee);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return listAttendes;
    }

    /**
     * Clears the favorite flag on every attendee with one UPDATE that has no WHERE clause; the
     * rows and their other columns stay in place.
     */
    public boolean removeFavorites(EventDatabase db) {

        if (db.getWritableDatabase() != null) {


            String setNote = "update Attendee set is_favorite = 0";

            SQLiteDatabase bdUpdate = db.getWritableDatabase();

            bdUpdate.execSQL(setNote);

            return true;
        } else {

            return false;

        }
    }

    /**
     * Blanks the note column on every row in a single statement; all other columns, including
     * favorites, are kept.
     */
    public boolean removeNotes(EventDatabase db) {

        if (db.getWritableDatabase() != null) {


            String setNote = "update Attendee set note = ''";

            SQLiteDatabase bdUpdate = db.getWritableDatabase();

            bdUpdate.execSQL(setNote);

            return true;
        } else {

            return false;

        }
    }
}
