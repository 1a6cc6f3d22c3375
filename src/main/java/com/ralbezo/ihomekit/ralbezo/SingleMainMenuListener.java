/*
 * Carries out the main screen's per-device menu by item number. Every item acts on
 * SingleMainActivity's static currentRecord and currentCamera, which must already point at the
 * chosen device. Items either talk to the camera directly, start another activity with the
 * record's details in a bundle, or show a confirmation whose buttons hand off to
 * DeleteDeviceClickListener and CancelClickListener2.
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
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;

class SingleMainMenuListener implements MenuActionListener {
  final SingleMainActivity activity;

  SingleMainMenuListener(SingleMainActivity activity) {
    this.activity = activity;
  }
	@Override
  public void onItemSelected(int menu) {
		Bundle bundle;
		Intent intent;
		// Numbers outside 1 to 5 match no case and have no effect.
		switch (menu) {
		case 1:{
			// reconnect and request device info, streams, audio format, time zone and guard mode
			SingleMainActivity.currentCamera.disconnect();
			SingleMainActivity.currentCamera.connect(SingleMainActivity.currentRecord.uid);
			SingleMainActivity.currentCamera.start(0, SingleMainActivity.currentRecord.viewAccount, SingleMainActivity.currentRecord.viewPassword);
			// The five requests go back to back on channel 0 right after start, and this method
			// reads none of the replies.
			SingleMainActivity.currentCamera.sendIOCtrl(0, 816,
			            AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			        SingleMainActivity.currentCamera.sendIOCtrl(0, 808,
			            AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			        SingleMainActivity.currentCamera.sendIOCtrl(0, 810,
			            AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			        SingleMainActivity.currentCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			        SingleMainActivity.currentCamera.sendIOCtrl(0, 1056, AVIOCTRLDEFs.SMsgAVIoctrlGetGuardReq.parseContent(0));
			        LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_DEVINFO_REQ");
			        LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ");
			        LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ");
			        LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ");
			        LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_GETGUARD_REQ");

			break;
		}
		case 2: {
			// open settings window
			bundle = new Bundle();
			// Unlike item 3, this bundle carries the database id and is started for a result with
			// request code 2.
			bundle.putLong("db_id", SingleMainActivity.currentRecord.dbId);
			bundle.putString("dev_uuid", SingleMainActivity.currentRecord.uuid);
			bundle.putString("dev_uid", SingleMainActivity.currentRecord.uid);
			bundle.putString("view_acc", SingleMainActivity.currentRecord.viewAccount);
			bundle.putString("view_pwd", SingleMainActivity.currentRecord.viewPassword);
			bundle.putString("dev_nickname", SingleMainActivity.currentRecord.nickName);
            bundle.putInt("camera_channel", SingleMainActivity.currentRecord.channel);
			intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, EditDeviceActivity.class);
			activity.startActivityForResult(intent, 2);
			break;
		}
		case 3: {
			// check event
			SingleMainActivity.currentRecord.eventCount = 0;
			bundle = new Bundle();
			bundle.putString("dev_uuid", SingleMainActivity.currentRecord.uuid);
			bundle.putString("dev_uid", SingleMainActivity.currentRecord.uid);
			bundle.putString("dev_nickname", SingleMainActivity.currentRecord.nickName);
			bundle.putString("view_acc", SingleMainActivity.currentRecord.viewAccount);
			bundle.putString("view_pwd", SingleMainActivity.currentRecord.viewPassword);
            bundle.putInt("camera_channel", SingleMainActivity.currentRecord.channel);
			intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(activity, CameraEventListActivity.class);
			// Started without a result, so nothing from the event list comes back to the activity.
			activity.startActivity(intent);
			break;
		}
		case 4: {
			// View gallery
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + SingleMainActivity.currentRecord.uid);
			String[] pictures = file.list();
			
			if(pictures != null && pictures.length > 0)
			{
				String file_name = file.getAbsolutePath() + "/" + pictures[pictures.length - 1];
				
				Intent intentG = new Intent(activity, GridViewGalleryActivity.class);
				intentG.putExtra("snap", SingleMainActivity.currentRecord.uid);
				// The gallery receives the folder path and the uid, not a single picture.
				intentG.putExtra("images_path", file.getAbsolutePath());
				activity.startActivity(intentG);
			}
			else
			{
				String message = activity.getText(2131231243).toString();
				// The message stays up for 2000 ms and cannot be cancelled by the user.
				activity.showMessage(message, 2000, false);
			}
			break;
		}
		case 5: {
			// Deletion goes through this confirmation: the positive button runs
			// DeleteDeviceClickListener and the negative one runs CancelClickListener2.
			AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
			dlg.setIcon(android.R.drawable.ic_dialog_alert);
			dlg.setTitle(activity.getText(2131231187));
			dlg.setMessage(activity.getText(2131231208));
			dlg.setPositiveButton(activity.getText(2131230997), new DeleteDeviceClickListener(this));
			dlg.setNegativeButton(activity.getText(2131230996), new CancelClickListener2(this));
			dlg.show();
			break;
		}
		}
	}
}
