/*
 * On confirm, deletes one timer. It records the list position and a pending-delete flag on the
 * activity, clears requestInFlight, shows a long wait dialog, and sends message code 1602 with the
 * sensor id and the timer's own index.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.senson2.entity.PlugTimer;
import com.ralbezo.ihomekit.ralbezo.ConfirmDialogListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

class SensorTimerDeleteListener implements ConfirmDialogListener {

	final SensorSettingActivity activity;
	private final int timerIndex;

	SensorTimerDeleteListener(SensorSettingActivity activity, int index) {
		this.activity = activity;
		this.timerIndex = index;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		activity.pendingDeleteIndex = timerIndex;
		activity.pendingTimerDelete = true;
		// timerIndex is a position in timerList, while timer.getIndex() is the index sent to the
		// device; get throws if the position is out of range.
		PlugTimer timer = activity.timerList.get(timerIndex);
		// With the flag cleared, the dismiss step does not finish the activity when the dialog's
		// 100000 ms run out. That holds unless the flag is set true first, as the handler's
		// result-0 replies do.
		activity.requestInFlight = false;
		activity.showWaitDialog(activity.getString(2131231426), 100000, false);
		activity.camera.sendIOCtrl(0,
				1602,
				AVIOCTRLDEFs.SMsgAVIoctrlDeleteTimingPlugREQ.parseContent(
						activity.sensorEntity.getSensorId(), timer.getIndex()));
		dialog.dismiss();
	}

}
