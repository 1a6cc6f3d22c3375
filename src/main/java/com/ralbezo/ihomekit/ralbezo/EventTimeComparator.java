package com.ralbezo.ihomekit.ralbezo;

import java.util.Comparator;

/**
 * Sorts EventRecords newest first. The casts fail on any other type.
 */
public class EventTimeComparator implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
		EventRecord event1 = (EventRecord)o1;
		EventRecord event2 = (EventRecord)o2;
		
		// Comparing with < avoids the overflow that subtracting two long times could cause.
		long time1 = event1.time.getTimeInMillis();
		long time2 = event2.time.getTimeInMillis();
		// newest first; equal times compare as equal to keep the ordering consistent
		return time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
	}
}
