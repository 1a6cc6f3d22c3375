/*
 * Click listener bound to a ContentsDeviceActivity whose click handler takes no action.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class DeviceEmptyClickListener implements View.OnClickListener
{
	final ContentsDeviceActivity	activity;

	DeviceEmptyClickListener(ContentsDeviceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
	}

}
