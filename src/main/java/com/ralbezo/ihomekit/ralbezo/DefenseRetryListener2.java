/*
 * Confirm callback for the unknown-device retry dialog from DeviceItemClickListener. It has the
 * same body as DefenseReconnectListener2: it reconnects the camera, starts channel 0 and requests
 * the defense state.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class DefenseRetryListener2 implements ConfirmDialogListener
{
	final DeviceItemClickListener owner;
	
	DefenseRetryListener2(final DeviceItemClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		owner.camera.disconnect();
		owner.camera.connect(owner.device.uid);
		owner.camera.start(0, owner.device.viewAccount, owner.device.viewPassword);

		owner.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
		
		dialog.dismiss();
	}
}
