/*
 * Click handler that sends a set-defense request (1154) for the stored channel over the camera's
 * channel 0. Nothing is sent when it was built with a null camera.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.tutk.IOTC.AVIOCTRLDEFs;

class DefenseSetClickListener implements View.OnClickListener
{
	final NeoSingleMainActivity activity;
	
	private MyCamera camera;
	private DeviceInfo device;
	/**
	 * This channel goes into the request payload, which is separate from the 0 passed as
	 * sendIOCtrl's first argument.
	 */
	private int channel;

	public DefenseSetClickListener(final NeoSingleMainActivity activity, int nChannel, MyCamera camera, DeviceInfo deviceInfo)
	{
		this.activity = activity;
		this.camera = camera;
		this.device = deviceInfo;
		this.channel = nChannel;
	}

	@Override
	public void onClick(View v)
	{
		if(camera != null)
		{
			camera.sendIOCtrl(0, 1154, AVIOCTRLDEFs.SMsgAVIoctrlSetDefenseReq.parseContent(channel));
		}
	}
}
