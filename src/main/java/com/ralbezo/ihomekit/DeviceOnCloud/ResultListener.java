package com.ralbezo.ihomekit.DeviceOnCloud;

/**
 * The response interface defines three response values,success,pending,error.<br/>
 * 结果侦听<br/>
 * <br/>
 * success->0 pending->1 error->-1、-2、-3、-4、3
 * 
 * 
 */
public interface ResultListener {
	/**
	 * Called with 0.
	 */
	void onSuccess(int status);

	/**
	 * Called with 1.
	 */
	void onPending(int status);

	/**
	 * Called with -1, -2, -3, -4 or 3.
	 */
	void onError(int error);

}
