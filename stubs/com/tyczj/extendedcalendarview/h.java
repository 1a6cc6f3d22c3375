// Stand-in for com.tyczj.extendedcalendarview (an ExtendedCalendarView fork, not served by any
// registry), written from this project's calls: one day of the calendar. It is built with a
// 1-based month (as its callers pass it) and reports the month 0-based, as Calendar.MONTH.
package com.tyczj.extendedcalendarview;

import android.content.Context;

public class h {

    /** The day the next calendar opens on; null opens on today. */
    static h initial;

    private final int day;
    private final int year;
    private final int month;

    public h(Context context, int day, int year, int month) {
        this.day = day;
        this.year = year;
        this.month = month - 1;
    }

    /** Sets the day that the calendars created from now on open on. */
    public static void a(h day) {
        initial = day;
    }

    /** The year. */
    public int c() {
        return year;
    }

    /** The month, 0-11. */
    public int b() {
        return month;
    }

    /** The day of the month, 1-31. */
    public int d() {
        return day;
    }
}
