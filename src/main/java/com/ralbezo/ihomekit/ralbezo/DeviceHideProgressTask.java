/*
 * Runnable that closes the device activity's progress dialog and clears the field, and does
 * nothing if the dialog is already gone.
 */
package com.ralbezo.ihomekit.ralbezo;

class DeviceHideProgressTask implements Runnable
{
	final DeviceShowProgressTask	task;

	DeviceHideProgressTask(DeviceShowProgressTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		if (task.activity.progressDialog != null)
		{
			task.activity.progressDialog.dismiss();
			task.activity.progressDialog = null;
		}
	}
}
