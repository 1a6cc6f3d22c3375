package com.ralbezo.ihomekit.ralbezo;

/**
 * Addresses of the app's online content. The direction pages' list is a setting (system property
 * ihomekit.direction.url); runs point it at this machine.
 */
public class DeviceColumn {
	/**
	 * Read once when the class loads; later property changes are not seen.
	 */
	public static String imageUrl = System.getProperty("ihomekit.direction.url", "http://www.company.example/direction.json");
}
