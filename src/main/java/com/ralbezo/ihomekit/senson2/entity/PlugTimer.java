package com.ralbezo.ihomekit.senson2.entity;

/**
 * One timer of a smart plug as the hub reports it: its slot index (1 to 5), the action (1 switches
 * the plug on, 0 off), the trigger time in milliseconds, the seven Sunday-first repeat flags and
 * the enabled flag (1 on).
 */
public class PlugTimer {
	private int index;
	private int type;
	private long triggerTime;
	private int[] repeatDays;
	private int status;

	public PlugTimer(int index, int type, long triggerTime, int[] repeatDays, int status) {
		this.index = index;
		this.type = type;
		this.triggerTime = triggerTime;
		this.repeatDays = repeatDays;
		this.status = status;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	/**
	 * getSwitch and getAction give the same field as getType: 1 on, 0 off.
	 */
	public int getSwitch() {
		return type;
	}

	public int getAction() {
		return type;
	}

	public long getTriggerTime() {
		return triggerTime;
	}

	/**
	 * Same value as getTriggerTime.
	 */
	public long getTime() {
		return triggerTime;
	}

	/**
	 * Returns the array itself, so changes a caller makes show in this timer; getRepeats and
	 * getRepeat return the same array.
	 */
	public int[] getRepeatDays() {
		return repeatDays;
	}

	public int[] getRepeats() {
		return repeatDays;
	}

	public int[] getRepeat() {
		return repeatDays;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Same value as getStatus: 1 means enabled.
	 */
	public int getEnabled() {
		return status;
	}
}
