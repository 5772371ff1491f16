/*
 * Keeps the session's token, event id, user id, flags and unread counters in one private
 * SharedPreferences file, reached through static accessors that each take a Context. Getters
 * return fixed defaults when nothing is stored, and the API classes send those defaults unchanged.
 * Setters use apply(), so a new value is visible to later reads in the process at once while the
 * disk write happens in the background.
 */
package com.norralix.cemefi2017.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesNorralix {

    private static String KEY_TOKEN = "token";
    private static String KEY_EVENT = "multi_event";
    private static String KEY_ID_EVENT = "id_event";
    private static String KEY_ID = "id";
    private static String KEY_JOINED = "joined";
    private static String KEY_FIRST_TIME = "first_time";
    private static String KEY_STATE = "state";
    private static String KEY_MESSAGE = "message";
    private static String KEY_TOTAL_NO_READ = "total_no_read";
    private static String NOTIS_NO_READ = "notis_no_read";
    private static String BOARD_NO_READ = "board_no_read";

    /**
     * Each call looks the file up again; Android returns the same instance for the same name
     * within a process, so an edit made through any accessor is seen by all of them.
     */
    private static SharedPreferences getSettings(Context context) {
        final String SHARED_PREFS_FILE = "HMPrefs";
        return context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // Defaults to "" when no token is stored; the API classes post that value unchanged.
        return getSettings(context).getString(KEY_TOKEN, "");
    }
    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    public static int getIdEvent(Context context) {
        // 0 when no event has been chosen; API requests then send event "0".
        return getSettings(context).getInt(KEY_ID_EVENT, 0);
    }
    public static void setIdEvent(int idEvent, Context context) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(KEY_ID_EVENT, idEvent);
        editor.apply();
    }

    public static String getId(Context context) {
        // setId saves the id as a string, so this returns its decimal text, or null if it was
        // never set.
        return getSettings(context).getString(KEY_ID, null);
    }
    public static void setId(int id, Context context) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY_ID, String.valueOf(id));
        editor.apply();
    }

    public static int getFirstTime(Context context) {
        return getSettings(context).getInt(KEY_FIRST_TIME, 0);
    }
    public static void setFirstTime(int firstTime, Context context) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(KEY_FIRST_TIME, firstTime);
        editor.apply();
    }

    public static int getState(Context context) {
        return getSettings(context).getInt(KEY_STATE, 0);
    }
    public static void setState(int state, Context context) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(KEY_STATE, state);
        editor.apply();
    }

    public static void setMessage(String message, Context context) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY_MESSAGE, message);
        editor.apply();
    }
    /**
     * Reads the value kept under KEY_EVENT ("multi_event"), which setTitleEvent writes.
     */
    public static String getTitleEvent(Context context) {
        return getSettings(context).getString(KEY_EVENT, "");
    }
    public static void setTitleEvent(Context context, String title) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY_EVENT, title);
        editor.apply();
    }


    /**
     * Computed on each call rather than stored; e.g. 3 under NOTIS_NO_READ and 2 under
     * BOARD_NO_READ give 5.
     */
    public static int getTotalNoRead(Context context) {
        return getNotisNoRead(context) + getBoardsNoRead(context);
    }



    public static int getNotisNoRead(Context context) {
        return getSettings(context).getInt(NOTIS_NO_READ, 0);
    }
    public static void setNotisNoRead(Context context, int title) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(NOTIS_NO_READ, title);
        editor.apply();
    }

    public static int getBoardsNoRead(Context context) {
        return getSettings(context).getInt(BOARD_NO_READ, 0);
    }
    public static void setBoardsNoRead(Context context, int title) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(BOARD_NO_READ, title);
        editor.apply();
    }
}
