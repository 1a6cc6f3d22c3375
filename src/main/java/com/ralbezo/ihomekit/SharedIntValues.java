/*
 * Two process-wide static ints, both 0 until some code assigns them.
 */
package com.ralbezo.ihomekit;

public class SharedIntValues {
    public static int firstValue;
	public static int secondValue;
}
