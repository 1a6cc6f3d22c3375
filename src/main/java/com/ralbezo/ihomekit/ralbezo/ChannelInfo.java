package com.ralbezo.ihomekit.ralbezo;

/**
 * A row of the map_channel table: the camera on one channel of an NVR.
 */
public class ChannelInfo {
	private final String uid;
	private final int channel;
	private final String name;

	/** id is the row's _id and password the camera's; neither is read from a ChannelInfo. */
	public ChannelInfo(long id, String uid, int channel, String name, String password) {
		// Only uid, channel and name are kept, so a ChannelInfo never carries the camera password.
		this.uid = uid;
		this.channel = channel;
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public int getChannel() {
		return channel;
	}

	public String getName() {
		return name;
	}
}
