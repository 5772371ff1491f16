/*
 * Converts server date strings for display. parseDateTime takes a "yyyy-MM-dd HH:mm:ss" time,
 * reads it as Madrid wall-clock time and shifts it into the device's time zone. parseDateAgenda
 * maps a "yyyy-MM-dd" date to the first three characters of a weekday name from string resources.
 * Both are static and swallow parse errors, returning null and "" respectively.
 */
package com.norralix.cemefi2017.api;

import android.content.Context;

import com.norralix.cemefi2017.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ParseLocalTime {

    public static String[] months = {"jhg", "gh"};


    /**
     * Fields are read in the default zone, rebuilt in Madrid and formatted back in the default
     * zone; e.g. with the device on UTC and Madrid at UTC+1, "2017-01-10 10:00:00" becomes
     * "2017-01-10 09:00:00".
     */
    public static String parseDateTime(String current_date){
        String final_date = null;
        try {
            TimeZone tz_europe = TimeZone.getTimeZone("Europe/Madrid");
            TimeZone tz_local = TimeZone.getDefault();

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(current_date);

            Calendar cal = Calendar.getInstance(tz_local);
            cal.setTime(date);

            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            int d = cal.get(Calendar.DATE);
            int hh = cal.get(Calendar.HOUR_OF_DAY);
            int mm = cal.get(Calendar.MINUTE);
            int ss = cal.get(Calendar.SECOND);

            // Same wall-clock fields, reinterpreted in the Madrid time zone
            Calendar cal2 = new GregorianCalendar(tz_europe);
            cal2.set(Calendar.YEAR, y);
            cal2.set(Calendar.MONTH, m);
            cal2.set(Calendar.DATE, d);

            cal2.set(Calendar.HOUR_OF_DAY, hh);
            cal2.set(Calendar.MINUTE, mm);
            cal2.set(Calendar.SECOND, ss);

            final_date = formatter.format(cal2.getTime());

        }catch (ParseException e) {
            e.printStackTrace();
        }
        return final_date;
    }

    public static String parseDateAgenda(String date_agenda, Context context){
        String final_date_agenda = "";
        // Only indexes 0 to 6 are filled, in the order of Calendar.DAY_OF_WEEK, which runs from 1
        // for Sunday to 7 for Saturday.
        String[] days = new String[20];
        days[0] = context.getResources().getString(R.string.domingo);
        days[1] = context.getResources().getString(R.string.lunes);
        days[2] = context.getResources().getString(R.string.martes);
        days[3] = context.getResources().getString(R.string.miercoles);
        days[4] = context.getResources().getString(R.string.jueves);
        days[5] = context.getResources().getString(R.string.viernes);
        days[6] = context.getResources().getString(R.string.sabado);

        try {

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(date_agenda);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int day = c.get(Calendar.DAY_OF_WEEK);

            // day - 1 maps Sunday (1) to index 0; e.g. "2017-11-06", a Monday, gives days[1]. Each
            // resource string needs at least three characters, or substring throws.
            final_date_agenda = days[day - 1].substring(0,3);

        }catch (ParseException e) {
            e.printStackTrace();
        }
        return final_date_agenda;
    }
}
