/*
 * Declares an empty public class with no members.
 */
package com.ralbezo.ihomekit.util;

public class PlaceholderUtil {
}
