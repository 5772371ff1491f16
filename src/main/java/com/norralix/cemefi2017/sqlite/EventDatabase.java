/*
 * Defines the SQLite schema that stores one event's data on the device and controls how that
 * database is opened. Each helper opens a file named after an event id, taken either from
 * PreferencesNorralix or from the caller, and getInstance keeps a single shared helper in
 * mInstance. When the file does not exist yet, onCreate runs sixteen CREATE TABLE statements held
 * in the string fields. When the stored schema version is lower than DATABASE_VERSION, onUpgrade
 * drops those sixteen tables and rebuilds them empty, so raising the version discards every stored
 * row.
 */
package com.norralix.cemefi2017.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norralix.cemefi2017.api.PreferencesNorralix;

/**
 * Each instance is bound to exactly one database file, chosen in the constructor, so data for
 * different events lives in separate files rather than in separate rows of one file.
 */
public class EventDatabase extends SQLiteOpenHelper {

    /**
     * el numero de version de la base de datos
     */
    private static final int DATABASE_VERSION = 190;

    private static final String DATABASE_NAME = "multievent.db";

    /**
     * instancia de esta clase
     */
    public static EventDatabase mInstance = null;

    /**
     * tablas createtable
     */
    private final String CREATE_TABLE_ATTENDEE = "CREATE TABLE Attendee(id INTEGER," +
            "event INTEGER," +
            "name TEXT," +
            "deactivated INTEGER," +
            "apellido TEXT," +
            "position TEXT," +
            "company TEXT," +
            "img TEXT," +
            "role INTEGER," +
            "description TEXT," +
            "web TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "behance TEXT," +
            "youtube TEXT," +
            "contactmail TEXT," +
            "instagram TEXT," +
            "is_vip INTEGER," +
            "is_sponsor INTEGER," +
            "is_speaker INTEGER," +
            "is_exhibitor INTEGER," +
            "is_favorite INTEGER," +
            "is_organizer INTEGER," +
            "sponsor_category INTEGER," +
            "note TEXT, " +
            "score INTEGER, " +
            "orderTime INTEGER, " +
            "subroles TEXT, " +
            "soundcloud TEXT);";

    /**
     * Dropped with IF EXISTS, like every other table, so an upgrade does not fail when the older
     * file never had this table.
     */
    private final String DROP_TABLE_ATTENDEE = "DROP TABLE IF EXISTS Attendee";

    /**
     * id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so it becomes the rowid alias and
     * inserting an id that already exists raises a constraint conflict unless the insert chooses a
     * conflict strategy.
     */
    private final String CREATE_TABLE_NOTIS = "CREATE TABLE notifications(" +
            "id INTEGER PRIMARY KEY," +
            "date TEXT," +
            "message TEXT," +
            "user INTEGER" +
            ");";
    private final String DROP_TABLE_NOTIS = "DROP TABLE IF EXISTS notifications";

    /**
     * Rows are keyed by their name text, so each name can hold only one content value.
     */
    private final String CREATE_TABLE_BLANK_PAGES = "CREATE TABLE blankPages(" +
            "name TEXT PRIMARY KEY," +
            "content TEXT" +
            ");";
    private final String DROP_TABLE_BLANK_PAGES = "DROP TABLE IF EXISTS blankPages";

    /**
     * Mirrors the Attendee columns but adds noRead and lacks deactivated, is_organizer and
     * sponsor_category, so code copying rows between the two tables must map columns by name, not
     * by position.
     */
    private final String CREATE_TABLE_ATTENDEE_MESSAGES = "CREATE TABLE Attendee_messages(id INTEGER," +
            "event INTEGER," +
            "name TEXT," +
            "apellido TEXT," +
            "position TEXT," +
            "company TEXT," +
            "img TEXT," +
            "role INTEGER," +
            "description TEXT," +
            "web TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "behance TEXT," +
            "youtube TEXT," +
            "contactmail TEXT," +
            "instagram TEXT," +
            "is_vip INTEGER," +
            "is_sponsor INTEGER," +
            "is_speaker INTEGER," +
            "is_exhibitor INTEGER," +
            "is_favorite INTEGER," +
            "note TEXT, " +
            "score INTEGER, " +
            "orderTime INTEGER, " +
            "subroles TEXT, " +
            "noRead INTEGER, " +
            "soundcloud TEXT);";

    private final String DROP_TABLE_ATTENDEE_MESSAGES = "DROP TABLE IF EXISTS Attendee_messages";

    /**
     * The perms_ and flag columns are INTEGER because SQLite has no boolean type; queries must use
     * each column name exactly as spelled here.
     */
    private final String CREATE_TABLE_MEETMAP = "CREATE TABLE Meetmap(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "joined INTEGER," +
            "title TEXT," +
            "subtitle TEXT," +
            "description TEXT," +
            "event_code TEXT," +
            "web TEXT," +
            "location TEXT," +
            "city TEXT," +
            "address TEXT," +
            "color TEXT," +
            "data_disable INTEGER," +
            "data_start TEXT," +
            "data_end TEXT," +
            "closed INTEGER," +
            "logo TEXT," +
            "background TEXT," +
            "logo_ball TEXT," +
            "map_points TEXT," +
            "url_linkedin TEXT," +
            "contact_text TEXT," +
            "perms_access_code INTEGER," +
            "access_code TEXT," +
            "url_twitter TEXT," +
            "url_intagram TEXT," +
            "url_facebook TEXT," +
            "url_periscope TEXT," +
            "url_youtube TEXT," +
            "perms_twitter INTEGER," +
            "perms_instagram INTEGER," +
            "perms_facebook INTEGER," +
            "perms_periscope INTEGER," +
            "perms_yotube INTEGER," +
            "perms_polls INTEGER," +
            "perms_qa INTEGER," +
            "perms_home INTEGER," +
            "perms_companies INTEGER," +
            "perms_delegates INTEGER," +
            "perms_network INTEGER," +
            "perms_notis INTEGER," +
            "perms_agenda_rating INTEGER," +
            "perms_contact INTEGER," +
            "perms_agenda INTEGER," +
            "perms_boards INTEGER," +
            "perms_messages INTEGER," +
            "perms_sponsors INTEGER," +
            "perms_gallery INTEGER," +
            "perms_documents INTEGER," +
            "perms_surveys INTEGER," +
            "perms_map_exhibitor INTEGER," +
            "perms_list_exhibitor INTEGER," +
            "perms_speakers INTEGER);";

    private final String DROP_TABLE_MEETMAP = "DROP TABLE IF EXISTS Meetmap";

    /**
     * AUTOINCREMENT ids are never reused within this file, but onUpgrade drops the table, so
     * numbering starts over after a version change.
     */
    private final String CREATE_TABLE_ROLES = "CREATE TABLE roles(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "color TEXT);";

    private final String DROP_TABLE_ROLES = "DROP TABLE IF EXISTS roles";

    private final String CREATE_TABLE_CATSPONSORS = "CREATE TABLE catSponsor(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "sort INTEGER," +
            "color TEXT);";

    private final String DROP_TABLE_CATSPONSORS = "DROP TABLE IF EXISTS catSponsor";

    private final String CREATE_TABLE_CATAGENDA = "CREATE TABLE catAgenda(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id_event INTEGER," +
            "name TEXT," +
            "color TEXT);";

    private final String DROP_TABLE_CATAGENDA = "DROP TABLE IF EXISTS catAgenda";

    /**
     * rated is REAL so that a fractional average can be stored, while times_rated and my_rated
     * stay INTEGER.
     */
    private final String CREATE_TABLE_AGENDA = "CREATE TABLE Agenda(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id_event INTEGER," +
            "name TEXT," +
            "desc TEXT," +
            "list_speakers TEXT," +
            "location TEXT," +
            "speakers TEXT," +
            "date TEXT," +
            "time_start TEXT," +
            "time_end TEXT," +
            "my INTEGER," +
            "categories TEXT, " +
            "rated REAL ," +
            "times_rated INTEGER, " +
            "url TEXT, " +
            "my_rated INTEGER);";

    private final String DROP_TABLE_AGENDA = "DROP TABLE IF EXISTS Agenda";

    /**
     * utc INTEGER sits beside the date TEXT column, so one message carries its time in two columns
     * that the code writing rows must keep consistent.
     */
    private final String CREATE_TABLE_MESSAGES = "CREATE TABLE messages(" +
            "id INTEGER PRIMARY KEY," +
            "chat_to INTEGER," +
            "sender TEXT," +
            "message TEXT," +
            "utc INTEGER," +
            "date TEXT," +
            "readed INTEGER" +
            ");";
    private final String DROP_TABLE_MESSAGES = "DROP TABLE IF EXISTS messages";

    /**
     * reply_of holds another row's id with no foreign key, so deleting a message leaves its
     * replies in place.
     */
    private final String CREATE_TABLE_MESSAGES_BOARDS = "CREATE TABLE messageBoard(" +
            "id INTEGER PRIMARY KEY," +
            "id_board INTEGER," +
            "user INTEGER," +
            "message TEXT," +
            "date TEXT," +
            "readed INTEGER, " +
            "reply_of INTEGER, " +
            "times_liked INTEGER, " +
            "liked INTEGER);";

    private final String DROP_TABLE_MESSAGES_BOARDS = "DROP TABLE IF EXISTS messageBoard";

    private final String CREATE_TABLE_BOARDS = "CREATE TABLE board(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "color TEXT," +
            "private INTEGER," +
            "readed INTEGER," +
            "desc TEXT," +
            "disabled INTEGER" +
            ");";
    private final String DROP_TABLE_BOARDS = "DROP TABLE IF EXISTS board";

    /**
     * Unlike the other definitions this one sits on a single line; Event rows use id as the rowid
     * alias, the same as Menu, documents and surveys below.
     */
    private final String CREATE_TABLE_EVENTS = "CREATE TABLE Event(id INTEGER PRIMARY KEY, name TEXT, logo TEXT, date_start TEXT, date_end TEXT, ubicacion TEXT,joined INTEGER);";
    private final String DROP_TABLE_EVENTS = "DROP TABLE IF EXISTS Event";

    private final String CREATE_TABLE_MENU = "CREATE TABLE Menu(id INTEGER PRIMARY KEY,name TEXT, icon TEXT, url TEXT);";
    private final String DROP_TABLE_MENU = "DROP TABLE IF EXISTS Menu";

    private final String CREATE_TABLE_DOCUMENTS = "CREATE TABLE documents(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, file TEXT, session INTEGER, format TEXT);";
    private final String DROP_TABLE_DOCUMENTS = "DROP TABLE IF EXISTS documents";

    private final String CREATE_TABLE_SURVEYS = "CREATE TABLE surveys(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, uri TEXT, sort INTEGER);";
    private final String DROP_TABLE_SURVEYS = "DROP TABLE IF EXISTS surveys";

    /**
     * constructor de la clase
     *
     * @param context contexto usado para obtener el evento actual
     */
    public EventDatabase(Context context) {
        // The file name is built from the stored event id; for id 42 it becomes "event42.db", so
        // switching the stored event and building a new helper opens a different file.
        super(context, "event" + PreferencesNorralix.getIdEvent(context)+".db", null, DATABASE_VERSION);
    }

    /**
     * Same as the constructor above, but the event id comes from the caller instead of the
     * preferences, which lets a file other than the current event's be opened.
     */
    public EventDatabase(Context context, int event_id){
        super(context, "event" + event_id+".db", null, DATABASE_VERSION);
    }

    /**
     * Método para asegurarse de que la instancia
     * de esta clase es única
     *
     * @param ctx el contexto necesario para el constructor de esta clase
     * @return la instancia de esta clase
     */
    public static synchronized EventDatabase getInstance(Context ctx) {
        // Utilizar el contexto de la aplicación para evitar fugas de contexto
        if (mInstance == null) {
            // Only the first call creates the helper; later calls return it even if the stored
            // event id has changed since then.
            mInstance = new EventDatabase(ctx.getApplicationContext());
        }
        // Being synchronized, concurrent first calls cannot create two helpers for the same
        // process.
        return mInstance;
    }

    /**
     * Shares mInstance with the overload above, so event_id takes effect only if no helper exists
     * yet; otherwise the existing helper, bound to whatever file it opened, is returned.
     */
    public static synchronized EventDatabase getInstance(Context ctx, int event_id) {
        // Utilizar el contexto de la aplicación para evitar fugas de contexto
        if (mInstance == null) {
            mInstance = new EventDatabase(ctx.getApplicationContext(),event_id);
        }
        return mInstance;
    }



    /**
     * SQLiteOpenHelper calls this only when the database file has no schema yet, and it records
     * DATABASE_VERSION afterwards, so this method is not run again on later opens.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No statement here references another table, so the order of these calls carries no
        // dependency; each CREATE TABLE lacks IF NOT EXISTS and fails if the table is already
        // present.
        db.execSQL(CREATE_TABLE_ATTENDEE);
        db.execSQL(CREATE_TABLE_ATTENDEE_MESSAGES);
        db.execSQL(CREATE_TABLE_MEETMAP);
        db.execSQL(CREATE_TABLE_ROLES);
        db.execSQL(CREATE_TABLE_CATAGENDA);
        db.execSQL(CREATE_TABLE_AGENDA);
        db.execSQL(CREATE_TABLE_MESSAGES);
        db.execSQL(CREATE_TABLE_BOARDS);
        db.execSQL(CREATE_TABLE_MESSAGES_BOARDS);
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_MENU);
        db.execSQL(CREATE_TABLE_DOCUMENTS);
        db.execSQL(CREATE_TABLE_SURVEYS);
        db.execSQL(CREATE_TABLE_CATSPONSORS);
        db.execSQL(CREATE_TABLE_NOTIS);
        // Every table created here must also be dropped in onUpgrade, or the CREATE in the call
        // from onUpgrade will fail on the surviving table.
        db.execSQL(CREATE_TABLE_BLANK_PAGES);
    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is below DATABASE_VERSION;
     * oldVersion and newVersion are not consulted, so every upgrade path is handled the same way.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating is required because the CREATE statements would fail on
        // tables that already exist.
        db.execSQL(DROP_TABLE_ATTENDEE);
        db.execSQL(DROP_TABLE_ATTENDEE_MESSAGES);
        db.execSQL(DROP_TABLE_MEETMAP);
        db.execSQL(DROP_TABLE_ROLES);
        db.execSQL(DROP_TABLE_CATAGENDA);
        db.execSQL(DROP_TABLE_AGENDA);
        db.execSQL(DROP_TABLE_MESSAGES);
        db.execSQL(DROP_TABLE_BOARDS);
        db.execSQL(DROP_TABLE_MESSAGES_BOARDS);
        db.execSQL(DROP_TABLE_EVENTS);
        db.execSQL(DROP_TABLE_MENU);
        db.execSQL(DROP_TABLE_DOCUMENTS);
        db.execSQL(DROP_TABLE_SURVEYS);
        db.execSQL(DROP_TABLE_CATSPONSORS);
        // The notifications and blankPages tables are dropped too, so data kept in them does not
        // survive a version change either.
        db.execSQL(DROP_TABLE_NOTIS);
        db.execSQL(DROP_TABLE_BLANK_PAGES);
        // Rebuilds the full current schema on the same connection, leaving all sixteen tables
        // empty for the app to refill.
        onCreate(db);
    }
}
