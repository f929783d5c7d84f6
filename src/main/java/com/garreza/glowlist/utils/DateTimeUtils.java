/*
 * Converts date and time strings between display formats and builds strings for the current date
 * and time. Each converter creates fresh SimpleDateFormat objects, parses the input with one
 * pattern and formats it with another. Because nothing is shared between calls, they may run from
 * any thread. Empty input and the literal "0" are treated as no value.
 */
package com.garreza.glowlist.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Expects "yyyy-MM-dd". Empty input, the literal "0" and input that does not parse all give "".
     * Example: "2021-03-07" gives "Mar-07-2021".
     */
    public static String getDateIn_MMM_DD_YYYY(String date) {
        String formattedDate = "";
        // "0" is checked by value, so " 0" or "00" still go to the parser.
        if (!TextUtils.isEmpty(date) && !date.equals("0")) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date convertedCurrentDate = null;
            try {
                // The parser is lenient and reads only a leading match: "2021-02-30" becomes March
                // 2, and trailing text after the day is ignored.
                convertedCurrentDate = parser.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable input gives "", as empty input does
                return formattedDate;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
            formattedDate = formatter.format(convertedCurrentDate);
        }
        return formattedDate;
    }

    /**
     * Same parsing and empty rules as getDateIn_MMM_DD_YYYY; "2021-03-07" gives "07 Mar 2021".
     */
    public static String dateIn_DD_MMM_YYYY(String date) {
        String formattedDate = "";
        if (!TextUtils.isEmpty(date) && !date.equals("0")) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date convertedCurrentDate = null;
            try {
                convertedCurrentDate = parser.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable input gives "", as empty input does
                return formattedDate;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            formattedDate = formatter.format(convertedCurrentDate);
        }
        return formattedDate;
    }

    /**
     * Same parsing and empty rules as getDateIn_MMM_DD_YYYY; "2021-03-07" gives "Sun-07-Mar-2021",
     * with the English weekday.
     */
    public static String dateIn_EEE_DD_MMM_YYYY(String date) {
        String formattedDate = "";
        if (!TextUtils.isEmpty(date) && !date.equals("0")) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date convertedCurrentDate = null;
            try {
                convertedCurrentDate = parser.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable input gives "", as empty input does
                return formattedDate;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("EEE-dd-MMM-yyyy", Locale.ENGLISH);
            formattedDate = formatter.format(convertedCurrentDate);
        }
        return formattedDate;
    }

    /**
     * Expects "HH:mm:ss". Empty input and "0" give "". Example: "09:30:00" gives "09:30 AM". These
     * formats use the default locale, so the AM/PM text follows the device.
     */
    public static String get12HrTime(String time) {
        String formattedTime = "";
        if (!TextUtils.isEmpty(time) && !time.equals("0")) {
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss");
            Date date;
            try {
                date = parser.parse(time);
                // "hh" runs 01 to 12, so "13:05:00" gives "01:05 PM" and "00:15:00" gives "12:15
                // AM".
                formattedTime = new SimpleDateFormat("hh:mm a").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable input is returned unchanged
                formattedTime = time;
            }
        }
        return formattedTime;
    }

    /**
     * Reverses get12HrTime. Example: "09:30 PM" gives "21:30:00".
     */
    public static String get24HrTime(String time) {
        String formattedTime = "";
        if (!TextUtils.isEmpty(time) && !time.equals("0")) {
            // Parsed with the default locale, so the AM/PM marker must match the device's
            // language.
            SimpleDateFormat parser = new SimpleDateFormat("hh:mm a");
            Date date;
            try {
                date = parser.parse(time);
                formattedTime = new SimpleDateFormat("HH:mm:ss").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable input is returned unchanged
                formattedTime = time;
            }
        }
        return formattedTime;
    }

    public static String getTimePlus1Hr() {
        // Formats the current moment to the minute in the default time zone; the string returned
        // is this unshifted value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String time = simpleDateFormat.format(new Date());

        Calendar cal = null;
        try {
            Date date = simpleDateFormat.parse(time);
            cal = Calendar.getInstance();
            cal.setTime(date);
            // The hour-advanced calendar only feeds the printed line below; it does not change the
            // returned string.
            cal.add(Calendar.HOUR, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println(time);
        System.out.println("Time_here" + cal.getTime());
        return time;
    }


    public static String getTodaysDateIn_YYYY_MM_DD() {
        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Uses the device's default time zone, so the date shown near midnight depends on where
        // the device is.
        return dateFormat.format(currentTime);
    }

    /**
     * Expects "yyyy-MM-dd". Returns 0 for empty input, and for input with fewer than three parts
     * or non-numeric parts, because the exception is caught.
     */
    public static long convertDateToMillis(String dateString) {
        long millis = 0;
        if (!TextUtils.isEmpty(dateString)) {
            try {
                String[] date_counts = dateString.split("-");
                int date = Integer.parseInt(date_counts[2]);
                int month = Integer.parseInt(date_counts[1]);
                int year = Integer.parseInt(date_counts[0]);
                // The calendar starts at the current time, so the result keeps the current time of
                // day rather than midnight.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based: "2021-03-07" sets MONTH to 2 and DATE to 7.
                // Calendar is lenient, so month 13 rolls into January of the next year.
                calendar.set(Calendar.MONTH, (month - 1));
                calendar.set(Calendar.DATE, date);
                millis = calendar.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return millis;
    }
}
