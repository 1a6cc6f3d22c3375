/*
 * Orders RecordEvent objects newest first by time.getTimeInMillis(), returning 0 when the times
 * are equal.
 */
package com.ralbezo.ihomekit.ralbezo;

import java.util.Comparator;

public class RecordTimeComparator implements Comparator<Object> {
	@Override
	public int compare(Object t1, Object t2) {
		RecordEvent e1 = (RecordEvent) t1;
		RecordEvent e2 = (RecordEvent) t2;
		long time1 = e1.time.getTimeInMillis();
		long time2 = e2.time.getTimeInMillis();
		// Example: times 1000 and 2000 return 1, which puts the 2000 event first.
		if (time1 == time2) {
			return 0;
		}
		// newest first
		return time1 < time2 ? 1 : -1;
	}
}
