/*
 * Runs popup-menu actions on NeoSingleMainActivity.selectedCamera and selectedDevice, which must
 * be set before onItemSelected is called. Action 1 reconnects and resends the start-up requests, 2
 * opens the editor with request code 2, 3 opens the event list, 4 opens the snapshot gallery, and
 * 5 asks before deleting. Any other action value does nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.ralbezo.ihomekit.EditDeviceActivity;
import com.ralbezo.ihomekit.CameraEventListActivity;
import com.ralbezo.ihomekit.GridViewGalleryActivity;
import com.ralbezo.ihomekit.MenuActionListener;
import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;

class DeviceMenuListener implements MenuActionListener
{
	final NeoSingleMainActivity activity;

	DeviceMenuListener(final NeoSingleMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int nAction)
	{
		// intent and bundle are built once for every action. Cases 1 and 5 leave them unused, and
		// case 4 replaces the intent.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch(nAction)
		{
		case 1:
			// Reconnects in order: disconnect, connect by uid, start channel 0 with the view
			// credentials, then send the device-info, stream, audio-format, time-zone and guard
			// requests over channel 0.
			NeoSingleMainActivity.selectedCamera.disconnect();
			NeoSingleMainActivity.selectedCamera.connect(NeoSingleMainActivity.selectedDevice.uid);
			NeoSingleMainActivity.selectedCamera.start(0, NeoSingleMainActivity.selectedDevice.viewAccount, NeoSingleMainActivity.selectedDevice.viewPassword);
		
			NeoSingleMainActivity.selectedCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			NeoSingleMainActivity.selectedCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			// videoQuality is cast to byte, so only its low 8 bits are sent. For example, 2 stays
			// 2, while 258 would become 2.
			NeoSingleMainActivity.selectedCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(NeoSingleMainActivity.selectedDevice.channel, (byte) NeoSingleMainActivity.selectedDevice.videoQuality));
			NeoSingleMainActivity.selectedCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

			// Time Zone
			NeoSingleMainActivity.selectedCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			
			// The guard request is built with 0, not with the device's channel as the stream
			// request is.
			NeoSingleMainActivity.selectedCamera.sendIOCtrl(0, 1056, AVIOCTRLDEFs.SMsgAVIoctrlGetGuardReq.parseContent(0));
			
			break;
		case 2:
			bundle.putLong("db_id", NeoSingleMainActivity.selectedDevice.dbId);
			bundle.putString("dev_uuid", NeoSingleMainActivity.selectedDevice.uuid);
			bundle.putString("dev_uid", NeoSingleMainActivity.selectedDevice.uid);
			bundle.putString("view_acc", NeoSingleMainActivity.selectedDevice.viewAccount);
			bundle.putString("view_pwd", NeoSingleMainActivity.selectedDevice.viewPassword);
			bundle.putString("dev_nickname", NeoSingleMainActivity.selectedDevice.nickName);
			bundle.putInt("camera_channel", NeoSingleMainActivity.selectedDevice.channel);
			
			intent.putExtras(bundle);
			intent.setClass(activity, EditDeviceActivity.class);
			activity.startActivityForResult(intent, 2);
			break;
		case 3:
			// The event count is reset when the list is opened, before anything is read there.
			NeoSingleMainActivity.selectedDevice.eventCount = 0;
			
			bundle.putString("dev_uuid", NeoSingleMainActivity.selectedDevice.uuid);
			bundle.putString("dev_uid", NeoSingleMainActivity.selectedDevice.uid);
			bundle.putString("dev_nickname", NeoSingleMainActivity.selectedDevice.nickName);
			bundle.putString("view_acc", NeoSingleMainActivity.selectedDevice.viewAccount);
			bundle.putString("view_pwd", NeoSingleMainActivity.selectedDevice.viewPassword);
			bundle.putInt("camera_channel", NeoSingleMainActivity.selectedDevice.channel);
			
			intent.putExtras(bundle);
			intent.setClass(activity, CameraEventListActivity.class);
			activity.startActivity(intent);
			
			break;
		case 4:
			
			// Snapshots are looked up in <external storage>/Snapshot/<uid>. list() returns null
			// when that folder is missing, and both null and empty show a 2000 ms status and
			// return without opening anything.
			File parentFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + NeoSingleMainActivity.selectedDevice.uid);
			String[] files = parentFile.list();
			if(files == null || (files != null && files.length <= 0))
			{
				String strMsg = activity.getText(R.string.snapshot_not_found).toString();
				activity.showStatus(strMsg, 2000, false);
				return;
			}
			String strLastSnapshotName = parentFile.getAbsolutePath() + "/" + files[files.length - 1];
			// The gallery gets the uid under "snap" and the folder path under "images_path".
			intent = new Intent(activity, GridViewGalleryActivity.class);
			intent.putExtra("snap", NeoSingleMainActivity.selectedDevice.uid);
			intent.putExtra("images_path", parentFile.getAbsolutePath());
			activity.startActivity(intent);
			
			break;
		case 5:
			// Both buttons get this listener, so DeleteDeviceConfirmListener can reach the
			// activity through its owner.
			new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(activity.getText(R.string.temp_delete))
			.setMessage(activity.getText(R.string.main_delete))
			.setPositiveButton(activity.getText(R.string.app_ok_name), new DeleteDeviceConfirmListener(this))
			.setNegativeButton(activity.getText(R.string.app_cancel_name),new CancelClickListener(this))
			.show();
			
			break;
		}
	}
	
}
