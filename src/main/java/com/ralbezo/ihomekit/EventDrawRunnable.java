package com.ralbezo.ihomekit;

/**
 * Draws the calendar again once its event days are set.
 */
class EventDrawRunnable implements Runnable {
    /**
     * Holds the activity until the runnable has run.
     */
    final SelectEventTimeActivity activity;

    EventDrawRunnable(SelectEventTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Redraws the whole calendar, so every day set so far shows.
        activity.calendarView.refreshCalendar();
    }
}
