/*
 * Confirm callback for the reconnect dialog that DeviceItemClickListener shows for connecting,
 * offline, failed or disconnected devices. Confirming restarts the owner's camera session and asks
 * for the defense state.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.tutk.IOTC.AVIOCTRLDEFs;

class DefenseReconnectListener2 implements ConfirmDialogListener
{
	final DeviceItemClickListener owner;
	
	DefenseReconnectListener2(final DeviceItemClickListener owner)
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
		// The session is rebuilt in a fixed order: disconnect, connect by uid, start channel 0
		// with the view credentials, then send the defense request for the device's channel.
		owner.camera.disconnect();
		owner.camera.connect(owner.device.uid);
		owner.camera.start(0, owner.device.viewAccount, owner.device.viewPassword);

		owner.camera.sendIOCtrl(0, 1152, AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
		
		dialog.dismiss();
	}
}
