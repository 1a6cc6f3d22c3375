// Stand-in for com.tyczj.extendedcalendarview (an ExtendedCalendarView fork, not served by any
// registry), written from this project's calls: the listener told when the shown month changes.
package com.tyczj.extendedcalendarview;

public interface e {

    /** The calendar now shows month (0-11, as Calendar.MONTH) of year. */
    void a(int year, int month);
}
