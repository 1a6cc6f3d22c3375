/*
 * Click listener for ContentsDeviceActivity whose click handler does nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class DeviceIdleClickListener implements View.OnClickListener
{
	final ContentsDeviceActivity	activity;

	DeviceIdleClickListener(ContentsDeviceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}
}
