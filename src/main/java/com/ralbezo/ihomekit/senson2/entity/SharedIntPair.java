/*
 * Keeps one process-wide pair of ints. obtain creates the shared instance on the first call and
 * afterwards overwrites both values in place, so every caller still holding an earlier result sees
 * the newest values.
 */
package com.ralbezo.ihomekit.senson2.entity;

public class SharedIntPair {
	/**
	 * Public, so code outside obtain can also read or replace the shared object directly.
	 */
	public static SharedIntPair instance;
	private int firstValue;
	private int secondValue;
	public static SharedIntPair obtain(int firstValue, int secondValue){
		if(instance == null){
			instance = new SharedIntPair(firstValue, secondValue);
		}else{
			instance.setSecondValue(secondValue);
			instance.setFirstValue(firstValue);
		}
		return instance;
	}
	private SharedIntPair(int firstValue, int secondValue){
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
	public int getFirstValue() {
		return firstValue;
	}
	public int getSecondValue() {
		return secondValue;
	}
	private void setFirstValue(int firstValue) {
		this.firstValue = firstValue;
	}
	private void setSecondValue(int secondValue) {
		this.secondValue = secondValue;
	}
}
