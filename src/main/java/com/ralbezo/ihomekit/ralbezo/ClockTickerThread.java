/*
 * Background loop that moves the activity's shared clockDate forward one second per pass, formats
 * it into the activity's shared textBuffer, and posts that buffer through ioctrlHandler as a
 * message with what=1 obtained from sessionHandler. The loop keeps going while running is false,
 * so setting running to true ends it once the current pass finishes.
 */
package com.ralbezo.ihomekit.ralbezo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockTickerThread extends Thread {
    
    final SingleMainActivity activity;
    public volatile boolean running = false;
    
    SimpleDateFormat dateFormat;
    Calendar calendar;
    
    public ClockTickerThread(SingleMainActivity activity) {
        this.activity = activity;
        dateFormat = activity.createDateFormat();
        calendar = Calendar.getInstance();
    }
    
    @Override
    public void run() {
        while (running == false) {
            try {
                if (activity.clockDate != null) {
                    activity.textBuffer.delete(0, activity.textBuffer.length());
                    calendar.setTime(activity.clockDate);
                    // For example, a clockDate of 12:00:59 becomes 12:01:00, which is formatted
                    // and also stored back as the new clockDate.
                    calendar.add(Calendar.SECOND, 1);
                    activity.textBuffer.append(dateFormat.format(calendar.getTime()));
                    activity.clockDate = calendar.getTime();
                    // The message holds the buffer object itself, which the next pass clears and
                    // refills.
                    activity.pendingMessage = activity.sessionHandler.obtainMessage(1, activity.textBuffer);
                    activity.ioctrlHandler.sendMessage(activity.pendingMessage);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException eInterruptedException) {
                eInterruptedException.printStackTrace();
            }
        }
    }
}
