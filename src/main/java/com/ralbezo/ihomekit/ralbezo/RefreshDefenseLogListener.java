/*
 * The confirm action for DeviceActionClickListener's retry dialog, shown for one of its offline
 * statuses. Cancel only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class RefreshDefenseLogListener implements ConfirmDialogListener {

	final DeviceActionClickListener owner;

	RefreshDefenseLogListener(DeviceActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		// The session is rebuilt from the record's uid, account and password before the
		// defense-state request is sent for the device's channel. The log line and the dismissal
		// follow the request.
		owner.camera.disconnect();
		owner.camera.connect(owner.device.uid);
		owner.camera.start(0, owner.device.viewAccount, owner.device.viewPassword);
		owner.camera
				.sendIOCtrl(
						0,
						1152,
						AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(owner.device.channel));
		LogUtil.logInfo(owner.activity,
				"IOTYPE_USER_IPCAM_GET_DEFENSE_REQ");
		dialog.dismiss();
	}

}
