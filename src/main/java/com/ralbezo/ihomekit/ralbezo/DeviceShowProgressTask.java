/*
 * Runnable that shows a LoadingDialog on the device activity and schedules DeviceHideProgressTask
 * on the activity's handler to close it after the given duration. It does nothing if the activity
 * is finishing.
 */
package com.ralbezo.ihomekit.ralbezo;

class DeviceShowProgressTask implements Runnable
{
	final ContentsDeviceActivity	activity;
	private final CharSequence		message;
	private final long				duration;
	private final boolean			cancelable;

	DeviceShowProgressTask(ContentsDeviceActivity activity, CharSequence message, long duration, boolean cancelable)
	{
		this.activity = activity;
		this.message = message;
		this.duration = duration;
		this.cancelable = cancelable;
	}

	@Override
	public void run()
	{
		if (!activity.isFinishing())
		{
			activity.progressDialog = new LoadingDialog(activity, message, duration, cancelable);
			activity.progressDialog.show();
			// The duration is in milliseconds, as postDelayed expects.
			activity.messageHandler.postDelayed(new DeviceHideProgressTask(this), duration);
		}
	}
}
