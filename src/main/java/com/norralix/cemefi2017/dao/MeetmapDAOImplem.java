/*
 * Copies rows between the Meetmap table and Meetmap objects, column by column, under the
 * GenericDAO contract of select, insert and delete. Whole-table select and selectMeetmapById both
 * go through one package-private query helper, so the column-to-setter mapping for reads lives in
 * one place, while insert keeps its own mirror of the same column list. Reads use the readable
 * handle and writes the writable one, both taken from the EventDatabase passed into each call; the
 * DAO keeps no state of its own.
 */
package com.norralix.cemefi2017.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

/**
 * Data access for the "Meetmap" table, which holds the record of the current event.
 */
public class MeetmapDAOImplem implements GenericDAO<Meetmap> {

    /**
     * Returns every row in the order SQLite yields them, since the query has no ORDER BY; an empty
     * table gives an empty list.
     */
    @Override
    public ArrayList<Meetmap> select(EventDatabase database) {
        return select(database, "SELECT * FROM Meetmap", null);
    }

    /**
     * Runs any SQL that selects Meetmap columns and maps each row to a new Meetmap. Values in args
     * bind to the ? placeholders in order, and args may be null when there are none;
     * selectMeetmapById, for instance, passes "SELECT * FROM Meetmap WHERE id = ?" with {"7"} to
     * fetch id 7. The query must return every column read below, as SELECT * on this table does.
     */
    ArrayList<Meetmap> select(EventDatabase database, String query, String[] args) {
        SQLiteDatabase db = database.getReadableDatabase();
        ArrayList<Meetmap> list = new ArrayList<>();
        Cursor c = db.rawQuery(query, args);
        // moveToFirst is false when the result has no rows, so the loop is skipped and an empty
        // list, never null, is returned.
        if (c.moveToFirst()) {
            do {
                Meetmap meetmap = new Meetmap();
                // Columns are found by name on every row. A name missing from the result makes
                // getColumnIndex return -1 and the read fails, so each name must match the table.
                // A NULL value comes back as null from getString and as 0 from getInt.
                meetmap.setId(c.getInt(c.getColumnIndex("id")));
                meetmap.setJoined(c.getInt(c.getColumnIndex("joined")));
                meetmap.setTitle(c.getString(c.getColumnIndex("title")));
                meetmap.setSubtitle(c.getString(c.getColumnIndex("subtitle")));
                meetmap.setDescription(c.getString(c.getColumnIndex("description")));
                meetmap.setEventCode(c.getString(c.getColumnIndex("event_code")));
                meetmap.setWeb(c.getString(c.getColumnIndex("web")));
                meetmap.setLocation(c.getString(c.getColumnIndex("location")));
                meetmap.setCity(c.getString(c.getColumnIndex("city")));
                meetmap.setAddress(c.getString(c.getColumnIndex("address")));
                meetmap.setColor(c.getString(c.getColumnIndex("color")));
                // The date fields use the columns data_disable, data_start and data_end, the same
                // names that insert writes.
                meetmap.setDateDisabled(c.getInt(c.getColumnIndex("data_disable")));
                meetmap.setDateStart(c.getString(c.getColumnIndex("data_start")));
                meetmap.setDataEnd(c.getString(c.getColumnIndex("data_end")));
                meetmap.setClosed(c.getInt(c.getColumnIndex("closed")));
                meetmap.setLogo(c.getString(c.getColumnIndex("logo")));
                meetmap.setBackground(c.getString(c.getColumnIndex("background")));
                meetmap.setLogo_ball(c.getString(c.getColumnIndex("logo_ball")));
                meetmap.setMap_points(c.getString(c.getColumnIndex("map_points")));
                meetmap.setUrlLinkedin(c.getString(c.getColumnIndex("url_linkedin")));
                meetmap.setContact_text(c.getString(c.getColumnIndex("contact_text")));
                meetmap.setPermsAccessCode(c.getInt(c.getColumnIndex("perms_access_code")));
                meetmap.setAccessCode(c.getString(c.getColumnIndex("access_code")));
                meetmap.setUrlTwitter(c.getString(c.getColumnIndex("url_twitter")));
                // The Instagram URL is stored in the column url_intagram, and the YouTube flag
                // below is stored in perms_yotube. Insert uses the same spellings, so renaming
                // either column means changing both methods and the table together.
                meetmap.setUrlInstagram(c.getString(c.getColumnIndex("url_intagram")));
                meetmap.setUrlFacebook(c.getString(c.getColumnIndex("url_facebook")));
                meetmap.setUrlPeriscope(c.getString(c.getColumnIndex("url_periscope")));
                meetmap.setUrlYoutube(c.getString(c.getColumnIndex("url_youtube")));
                meetmap.setPermsTwitter(c.getInt(c.getColumnIndex("perms_twitter")));
                meetmap.setPermsInstagram(c.getInt(c.getColumnIndex("perms_instagram")));
                meetmap.setPermsFacebook(c.getInt(c.getColumnIndex("perms_facebook")));
                meetmap.setPermsPeriscope(c.getInt(c.getColumnIndex("perms_periscope")));
                meetmap.setPermsYoutube(c.getInt(c.getColumnIndex("perms_yotube")));
                meetmap.setPermsPolls(c.getInt(c.getColumnIndex("perms_polls")));
                meetmap.setPermsQA(c.getInt(c.getColumnIndex("perms_qa")));
                meetmap.setPermsHome(c.getInt(c.getColumnIndex("perms_home")));
                meetmap.setPermsCompanies(c.getInt(c.getColumnIndex("perms_companies")));
                meetmap.setPermsDelegates(c.getInt(c.getColumnIndex("perms_delegates")));
                meetmap.setPermsNetwork(c.getInt(c.getColumnIndex("perms_network")));
                meetmap.setPermsNotis(c.getInt(c.getColumnIndex("perms_notis")));
                meetmap.setPermsAgendaRating(c.getInt(c.getColumnIndex("perms_agenda_rating")));
                meetmap.setPermsContact(c.getInt(c.getColumnIndex("perms_contact")));
                meetmap.setPermsAgenda(c.getInt(c.getColumnIndex("perms_agenda")));
                meetmap.setPermsBoards(c.getInt(c.getColumnIndex("perms_boards")));
                meetmap.setPermsMessages(c.getInt(c.getColumnIndex("perms_messages")));
                meetmap.setPermsSponsors(c.getInt(c.getColumnIndex("perms_sponsors")));
                meetmap.setPermsGallery(c.getInt(c.getColumnIndex("perms_gallery")));
                meetmap.setPermsDocuments(c.getInt(c.getColumnIndex("perms_documents")));
                meetmap.setPermsSurveys(c.getInt(c.getColumnIndex("perms_surveys")));
                meetmap.setPermsMapExhibitor(c.getInt(c.getColumnIndex("perms_map_exhibitor")));
                meetmap.setPermsListExhibitor(c.getInt(c.getColumnIndex("perms_list_exhibitor")));
                meetmap.setPermsSpeakers(c.getInt(c.getColumnIndex("perms_speakers")));
                list.add(meetmap);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Writes one Meetmap as a new row. Returns true once a writable database is at hand, or false
     * if getWritableDatabase gives null. The handle is requested twice, once for the check and
     * once for the write.
     */
    @Override
    public boolean insert(Meetmap meetmap, EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The id comes from the object and is not left for the table to assign, so the stored
            // row keeps the id that selectMeetmapById later looks up.
            values.put("id", meetmap.getId());
            values.put("joined", meetmap.getJoined());
            values.put("title", meetmap.getTitle());
            values.put("subtitle", meetmap.getSubtitle());
            values.put("description", meetmap.getDescription());
            values.put("event_code", meetmap.getEventCode());
            values.put("web", meetmap.getWeb());
            values.put("location", meetmap.getLocation());
            values.put("city", meetmap.getCity());
            values.put("address", meetmap.getAddress());
            values.put("color", meetmap.getColor());
            values.put("data_disable", meetmap.getDateDisabled());
            values.put("data_start", meetmap.getDateStart());
            values.put("data_end", meetmap.getDataEnd());
            values.put("closed", meetmap.getClosed());
            values.put("logo", meetmap.getLogo());
            values.put("background", meetmap.getBackground());
            values.put("logo_ball", meetmap.getLogo_ball());
            values.put("map_points", meetmap.getMap_points());
            values.put("url_linkedin", meetmap.getUrlLinkedin());
            values.put("contact_text", meetmap.getContact_text());
            values.put("perms_access_code", meetmap.getPermsAccessCode());
            values.put("access_code", meetmap.getAccessCode());
            values.put("url_twitter", meetmap.getUrlTwitter());
            values.put("url_intagram", meetmap.getUrlInstagram());
            values.put("url_facebook", meetmap.getUrlFacebook());
            values.put("url_periscope", meetmap.getUrlPeriscope());
            values.put("url_youtube", meetmap.getUrlYoutube());
            values.put("perms_twitter", meetmap.getPermsTwitter());
            values.put("perms_instagram", meetmap.getPermsInstagram());
            values.put("perms_facebook", meetmap.getPermsFacebook());
            values.put("perms_periscope", meetmap.getPermsPeriscope());
            values.put("perms_yotube", meetmap.getPermsYoutube());
            values.put("perms_polls", meetmap.getPermsPolls());
            values.put("perms_qa", meetmap.getPermsQA());
            values.put("perms_home", meetmap.getPermsHome());
            values.put("perms_companies", meetmap.getPermsCompanies());
            values.put("perms_delegates", meetmap.getPermsDelegates());
            values.put("perms_network", meetmap.getPermsNetwork());
            values.put("perms_notis", meetmap.getPermsNotis());
            values.put("perms_agenda_rating", meetmap.getPermsAgendaRating());
            values.put("perms_contact", meetmap.getPermsContact());
            values.put("perms_agenda", meetmap.getPermsAgenda());
            values.put("perms_boards", meetmap.getPermsBoards());
            values.put("perms_messages", meetmap.getPermsMessages());
            values.put("perms_sponsors", meetmap.getPermsSponsors());
            values.put("perms_gallery", meetmap.getPermsGallery());
            values.put("perms_documents", meetmap.getPermsDocuments());
            values.put("perms_surveys", meetmap.getPermsSurveys());
            values.put("perms_map_exhibitor", meetmap.getPermsMapExhibitor());
            values.put("perms_list_exhibitor", meetmap.getPermsListExhibitor());
            values.put("perms_speakers", meetmap.getPermsSpeakers());
            // When db.insert rejects a row, for example one whose id is already present under a
            // unique key, it returns -1 rather than throwing. That value is not read, so the
            // method returns true either way.
            db.insert("Meetmap", null, values);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every row in the table, not a single record, and returns true when a writable
     * database was available; this class has no per-id delete.
     */
    @Override
    public boolean delete(EventDatabase database) {
        if (database.getWritableDatabase() != null) {
            database.getWritableDatabase().execSQL("DELETE FROM Meetmap");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Never returns null: with no row of this id, the Meetmap keeps its default values (id 0).
     */
    public Meetmap selectMeetmapById(EventDatabase database, int id) {
        // The id is bound as text through the ? placeholder, so id 7 becomes {"7"}. If several
        // rows match, only the first one returned is used.
        ArrayList<Meetmap> list = select(database, "SELECT * FROM Meetmap WHERE id = ?", new String[]{String.valueOf(id)});
        return list.size() > 0 ? list.get(0) : new Meetmap();
    }
}
