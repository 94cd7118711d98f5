package vn.elneFen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times with a SimpleDateFormat pattern in the device's time zone and locale.
 */
public class DateUitl {

    /**
     * Formats epoch milliseconds, for example getTime(0, "yyyy-MM-dd") gives "1970-01-01" in UTC.
     */
    public static String getTime(long time, String pattern) {
        return getTime(new Date(time), pattern);
    }

    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Same as getTime(long, String); the list adapters use this name for their date columns.
     */
    public static String getDate(long time, String pattern) {
        return getTime(time, pattern);
    }
}
