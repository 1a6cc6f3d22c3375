/*
 * Holds one sensor's settings as plain fields: identity (sensorId, uid, address), classification
 * (type, subType) and tuning values (sensitivity, level, timeout, duration). The no-argument
 * constructor leaves numbers at zero and strings null. The full constructor sets every field
 * except index, which only setIndex writes.
 */
package com.ralbezo.ihomekit.senson2.entity;

public class SensorDevice {
	/**
	 * The fields are package-private, so classes in this package can also write them directly,
	 * including those without setters.
	 */
	String name;
	String uid;
	int sensorId;
	int type;
	int status;
	int sensitivity;
	int subType;
	int level;
	String address;
	int index;
	int timeout;
	int duration;
	
	public SensorDevice(){}
	
	/**
	 * The arguments put sensorId before name, and timeout before duration, so callers must follow
	 * this order rather than the field order.
	 */
	public SensorDevice(int sensorId, String name, String uid, int type, int status, int sensitivity, int subType, int level, String address, int timeout, int duration) {
		this.sensorId = sensorId;
		this.name = name;
		this.uid = uid;
		this.type = type;
		this.status = status;
		this.sensitivity = sensitivity;
		this.subType = subType;
		this.level = level;
		this.address = address;
		this.timeout = timeout;
		this.duration = duration;
	}
	public int getSensorId() {
		return sensorId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUid() {
		return uid;
	}
	public int getType() {
		return type;
	}
	public int getStatus() {
		return status;
	}
	public int getSensitivity() {
		return sensitivity;
	}
	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}
	public int getSubType() {
		return subType;
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}

}
