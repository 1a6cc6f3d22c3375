/*
 * Retries the connection with a password typed by the user. The current camera is reconnected and
 * started with the new password, and a GetDefense request is sent. The password is saved both to
 * the device's database row and to its in-memory record.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.tutk.IOTC.AVIOCTRLDEFs;

class ReconnectInputListener implements InputDialogListener {
	final ContentsChannelActivity	activity;
	private final Context context;
	
	ReconnectInputListener(ContentsChannelActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onConfirm(DialogInterface dialog, String data) {
		activity.currentCamera.disconnect();
		activity.currentCamera.connect(activity.currentDevice.uid);
		// Updating the in-memory record lets ReconnectConfirmListener reuse this password on later
		// reconnects.
		activity.currentDevice.viewPassword = data;
		activity.currentCamera.start(0, activity.currentDevice.viewAccount, data);
		activity.currentCamera.sendIOCtrl(0, 1152,
				AVIOCTRLDEFs.SMsgAVIoctrlGetDefenseReq.parseContent(activity.currentDevice.channel));
		// The database is opened with the passed context, not the activity.
		DatabaseHelper db = new DatabaseHelper(context);
		db.updateDevice(activity.currentDevice.dbId, activity.currentDevice.uid, activity.currentDevice.nickName, "", "",
            activity.currentDevice.viewAccount, data, activity.currentDevice.eventNotification, activity.currentDevice.channel, activity.currentDevice.videoQuality);
		dialog.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
