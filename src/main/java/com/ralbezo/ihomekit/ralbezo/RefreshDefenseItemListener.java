/*
 * The confirm action for DeviceItemClickListener2's reconnect dialog. It drops and reopens the
 * camera session by uid, starts it with the stored view account and password, and then requests
 * the defense state for the device's channel. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class RefreshDefenseItemListener implements ConfirmDialogListener {

	final DeviceItemClickListener2 owner;

	RefreshDefenseItemListener(DeviceItemClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		owner.camera.disconnect();
		owner.camera.connect(owner.device.uid);
		owner.camera.start(0, owner.device.viewAccount, owner.device.viewPassword);
		owner.camera
				.sendIOCtrl(
						0,
						1152,
						AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
		dialog.dismiss();
		LogUtil.logInfo(owner.activity,
				"IOTYPE_USER_IPCAM_GET_DEFENSE_REQ");
	}

}
