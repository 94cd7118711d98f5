/*
 * Integer codes for keyboard password kinds: one-time, permanent, a period, and repeating by
 * weekend, day, workday or single weekday.
 */
package vn.elneFen.model;

public class KeyboardPasswdType {

    public static final int ONCE = 1;
    public static final int PERMENANT = 2;
    public static final int PERIOD = 3;

    /**
     * No constant takes 4; the repeating codes run from 5 to 14, with Monday at 8 through Sunday
     * at 14.
     */
    public static final int WEEKENDREPETUAL = 5;
    public static final int DAILYREP = 6;
    public static final int WORKDAYREP = 7;
    public static final int MONDAYREP = 8;
    public static final int TUESDAYREP = 9;
    public static final int WEDNESDAYREP = 10;
    public static final int THURSDAYREP = 11;
    public static final int FRIDAYREP = 12;
    public static final int SATURDAYREP = 13;
    public static final int SUNDAYREP = 14;
}
