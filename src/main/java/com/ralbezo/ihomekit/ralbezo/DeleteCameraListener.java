/*
 * Confirms removal of one camera from the channel list. It takes the camera at cameraIndex from
 * the static cameraList, detaches the activity as its listener, then stops and disconnects it. It
 * saves the typed password and cameraId in static fields, shows a cancelable loading dialog and
 * sends ioctrl 1576 for cameraId through currentCamera, not through the camera just stopped.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class DeleteCameraListener implements InputDialogListener {
	final ContentsChannelActivity activity;
	
	/**
	 * cameraIndex selects the list entry; cameraId is both sent to the device and stored as
	 * selectedChannel.
	 */
	private final int cameraIndex, cameraId;
	
	DeleteCameraListener(final ContentsChannelActivity activity, 
					 		final int cameraIndex, final int cameraId) {
		this.activity = activity;
		this.cameraIndex = cameraIndex;
		this.cameraId = cameraId;
	}
	
	@Override
	public void onCancel(final DialogInterface di) {
		di.dismiss();
	}
	
	@Override
	public void onConfirm(final DialogInterface di, final String input) {
		MyCamera camera = (MyCamera) ContentsChannelActivity.cameraList.get(this.cameraIndex);
    			    			
		// A null entry skips everything but the dismiss, so no request is sent.
		if (camera != null) {
			this.activity.sessionStarted = true;
			camera.unregisterIOTCListener(this.activity);
			camera.stop(0);
			camera.disconnect();
			
			ContentsChannelActivity.oneCamPwd = input;
			ContentsChannelActivity.selectedChannel = this.cameraId;
			this.activity.showLoading(this.activity.getText(R.string.long_operation_waiting), 200000, true);
			this.activity.currentCamera.sendIOCtrl(0, 1576, 
	    			AVIOCTRLDEFs.SMsgAVIoctrlRemoveCameraReq.parseContent(this.cameraId));
		}
		di.dismiss();
	}
}
