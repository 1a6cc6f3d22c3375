/*
 * Orders EventItem2 entries by timeText in descending string order, so "2" sorts before "1"; this
 * matches time order only when the text sorts lexically.
 */
package com.ralbezo.ihomekit;

import java.util.Comparator;

public class EventTimeComparator2 implements Comparator<Object> {
    public int compare(Object lhs, Object rhs)
    {
        EventItem2 evt1 = (EventItem2)lhs;
        EventItem2 evt2 = (EventItem2)rhs;

        if (evt1.timeText.compareTo(evt2.timeText) < 0)
            return 1;

        if (evt1.timeText.compareTo(evt2.timeText) == 0)
            return 0;

        return -1;
    }
}
