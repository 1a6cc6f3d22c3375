/*
 * The confirm action for DeviceActionClickListener's reconnect dialog, shown for the four matched
 * offline statuses. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class RefreshDefenseListener implements ConfirmDialogListener {

	final DeviceActionClickListener owner;

	RefreshDefenseListener(DeviceActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		// The defense-state request goes out only after disconnect, connect and start, so it
		// travels on the fresh session opened with the record's stored account and password.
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
