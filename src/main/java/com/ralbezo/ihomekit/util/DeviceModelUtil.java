package com.ralbezo.ihomekit.util;

import android.content.Context;

/**
 * Reads what a camera offers from the model string of its device-info reply (817). The model is
 * laid out as: characters 0-1 product, 2-4 customer, 5-6 firmware type, 7-8 feature. A null or
 * short model (no reply yet) offers none of these.
 */
public class DeviceModelUtil {
	/** Product code of the alarm hub, which has sensors but no talk-back and no SD playback. */
	private static final String PRODUCT_SENSOR_HUB = "02";
	/** Product code of the cameras whose settings the app does not edit. */
	private static final String PRODUCT_SPECIAL = "03";
	/** Second feature digit of the models with a temperature and humidity sensor. */
	private static final char FEATURE_TEMP_HUMIDITY = '1';

	private static String product(String model) {
		// Nine characters are needed because isSupportedDevice reads charAt(8); a null or shorter
		// model gives no product, so every check is false.
		return model != null && model.length() >= 9 ? model.substring(0, 2) : "";
	}

	/** The model reports temperature and humidity (requests 1145 / reply 1152). */
	public static boolean isSupportedDevice(Context context, String model) {
		// A non-empty product proves the model is non-null and at least nine long, so charAt(8) is
		// in range. For example, feature digits "01" at 7-8 pass and "10" do not.
		return product(model).length() > 0 && model.charAt(8) == FEATURE_TEMP_HUMIDITY;
	}

	/** The model is the alarm hub: it has no playback of recordings. */
	public static boolean isSensorDevice(Context context, String model) {
		return PRODUCT_SENSOR_HUB.equals(product(model));
	}

	/** The model's settings are not edited from the live view. */
	public static boolean isSpecialDevice(Context context, String model) {
		return PRODUCT_SPECIAL.equals(product(model));
	}

	/** The model works with sensors and has no talk-back speaker. */
	public static boolean hasSensorFunction(Context context, String model) {
		// The same test as isSensorDevice.
		return PRODUCT_SENSOR_HUB.equals(product(model));
	}
}
