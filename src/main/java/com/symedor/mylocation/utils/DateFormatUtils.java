/*
 * Formats epoch milliseconds as date, time or date-time strings, and parses date strings back into
 * milliseconds, using the device's default locale. Each method builds its own formatter. Most
 * methods catch any failure, print its stack trace and return an empty string or 0 instead of
 * throwing.
 */
package com.symedor.mylocation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {
    /**
     * Only this formatter forces UTC; the others use the device time zone. "hh" with "a" prints a
     * 12-hour hour plus a marker, e.g. "09:00 PM".
     */
    public static String formatDateTimeUtc(long millis) {
        try {
            // A fresh SimpleDateFormat is built per call because instances are not thread-safe, so
            // the methods can be called from any thread without sharing one.
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return timeFormat.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDate(long millis) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            return timeFormat.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String formatDateTime(long millis) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            return timeFormat.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * The pattern "dd MMMM yyyy" expects a full month name in the default locale, for example "05
     * March 2020". Any parse failure, including a null argument, is caught and yields 0, so 0
     * cannot be told apart from the epoch itself.
     */
    public static long parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatTime(long millis) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            return timeFormat.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike its siblings, this method has no try/catch. The input is read by the Date(String)
     * constructor, which throws IllegalArgumentException on text it cannot parse, and that
     * exception reaches the caller.
     */
    public static String formatDateString(String date) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return timeFormat.format(new Date(date));
    }

}
