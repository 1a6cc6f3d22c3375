package com.ralbezo.ihomekit.ralbezo;

/**
 * The camera on one channel of an NVR: its channel number, uid, name and password.
 */
public class CameraInfo {
	private int channel;
	private String uid;
	private String name;
	private String password;

	/**
	 * channel and uid are fixed once built; name and password can change through the setters.
	 */
	public CameraInfo(int channel, String uid, String name, String password) {
		this.channel = channel;
		this.uid = uid;
		this.name = name;
		this.password = password;
	}

	public int getChannel() {
		return channel;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
