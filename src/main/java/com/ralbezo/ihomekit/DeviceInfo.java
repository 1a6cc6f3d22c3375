package com.ralbezo.ihomekit;

import android.graphics.Bitmap;

/**
 * One camera: the values of its row in the device table plus the live state the screens keep
 * while it is connected. Each value has one field; every screen reads and writes that field.
 */
public class DeviceInfo {
	/**
	 * This is the device table's _id; updateDevice matches rows on it.
	 */
	public long dbId;
	public String uuid;
	public String nickName;
	public String uid;
	public String viewAccount;
	public String viewPassword;
	/** The connection text shown to the user (the connstus_* texts). */
	public String status;
	/** 0 lights, 1 sound, 2 vibrate, 3 all. */
	public int eventNotification;
	public int channel;
	public Bitmap snapshot;
	public int videoQuality;
	/** Events received since the device's event list was last opened. */
	public int eventCount;
	public boolean online;
	/** 1 armed, 0 disarmed, -1 unknown. */
	public int defenseState = -1;
	/** The push setting still has to be written once the device is connected. */
	public boolean pendingUpdate;
	/** Column ask_format_sdcard: warn when the SD card needs formatting. */
	public boolean sdcardAlertEnabled;
	public int sessionMode;
	public int retryCount;
	public boolean wrongPassword;
	/** Purchase state of the paid remote-control feature (RemoteControlActivity's gate). */
	public boolean paymentRequired;
	public String controlSerial;
	/** Sensor states of a hub; null until the hub has answered. */
	public Object sensor_line;

	/**
	 * Fields not passed in start at their defaults: false, 0 or null, and -1 for defenseState.
	 */
	public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAccount,
			String viewPassword, String status, int eventNotification, int channel,
			Bitmap snapshot, int videoQuality) {
		this.dbId = dbId;
		this.uuid = uuid;
		this.nickName = nickName;
		this.uid = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.status = status;
		this.eventNotification = eventNotification;
		this.channel = channel;
		this.snapshot = snapshot;
		this.videoQuality = videoQuality;
	}
}
