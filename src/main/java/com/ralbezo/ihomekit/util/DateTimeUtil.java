/*
 * Formats epoch milliseconds with SimpleDateFormat in the default time zone and splits the
 * formatted text back into numbers by fixed character positions. Each get*Parts method is a format
 * followed by a parse, so each parse relies on the layout of its matching pattern.
 */
package com.ralbezo.ihomekit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    public static String formatDateTime(long pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateTimeString = format.format(new Date(pTime));
        return dateTimeString;
    }

    /**
     * True when any element equals 1; an empty array gives false.
     */
    public static boolean containsOne(int[] pBehaviors) {
        for (int behavior : pBehaviors) {
            if (behavior == 1) {
                return true;
            }
        }
        return false;
    }

    public static String formatHourMinute(long pTime) {
        Date date = new Date(pTime);
        SimpleDateFormat format = new SimpleDateFormat("HH : mm");
        return format.format(date);
    }

    /**
     * Reads the first two and last two characters, matching "HH : mm": "09 : 05" gives {9, 5}, and
     * leading zeros parse fine.
     */
    public static int[] parseHourMinute(String pDateTime) {
        int hour = Integer.valueOf(pDateTime.substring(0, 2));
        int minute = Integer.valueOf(pDateTime.substring(pDateTime.length() - 2,
                pDateTime.length()));
        return new int[]{hour, minute};
    }

    public static int[] getHourMinuteParts(long pTime) {
        return parseHourMinute(formatHourMinute(pTime));
    }

    public static String formatDate(long pTime) {
        Date date = new Date(pTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Fixed offsets for "yyyy-MM-dd": characters 0 to 3, 5 to 6 and 8 to 9.
     */
    public static int[] parseDateParts(String pDate) {
        int year = Integer.valueOf(pDate.substring(0, 4));
        int month = Integer.valueOf(pDate.substring(5, 7));
        int dayOfmonth = Integer.valueOf(pDate.substring(8, 10));
        return new int[]{year, month, dayOfmonth};
    }

    public static int[] getDateParts(long pTime) {
        return parseDateParts(formatDate(pTime));
    }

    /**
     * Joins decimal forms without padding, so {9, 5} gives "95", not "0905".
     */
    public static String concatDigits(int[] pParts) {
        String numberStr = "";
        for (int part : pParts) {
            numberStr += part;
        }
        return numberStr;
    }
}
