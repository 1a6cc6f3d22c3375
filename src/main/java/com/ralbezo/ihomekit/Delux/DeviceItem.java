package com.ralbezo.ihomekit.Delux;

/**
 * One slot of a multi-view page: a camera (uuid, nickname, uid), its channel, the slot's label
 * and the slot's index on the page.
 */
public class DeviceItem {
	private final String uuid;
	private final String nickName;
	private final String uid;
	private final int channel;
	private final String label;
	private final int index;

	public DeviceItem(String uuid, String nickName, String uid, int channel, String label, int index) {
		this.uuid = uuid;
		this.nickName = nickName;
		this.uid = uid;
		this.channel = channel;
		this.label = label;
		this.index = index;
	}

	/**
	 * The getters are positional. First to Fourth text are uuid, nickname, uid and label; first
	 * and second number are channel and index.
	 */
	public String getFirstText() {
		return uuid;
	}

	public String getSecondText() {
		return nickName;
	}

	public String getThirdText() {
		return uid;
	}

	public String getFourthText() {
		return label;
	}

	public int getFirstNumber() {
		return channel;
	}

	public int getSecondNumber() {
		return index;
	}
}
