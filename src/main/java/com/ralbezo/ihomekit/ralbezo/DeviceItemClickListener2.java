/*
 * Handles a click on a device tile on the main screen. When the tile has a camera, the action
 * depends on the online flag, the view password and the status. An online device with password
 * "admin" is pushed to a password change. Other online devices open ContentsDeviceActivity with
 * their details. Offline devices get a reconnect, a notice, a retry or a password prompt, chosen
 * by their status text. A tile with no camera acts as an add button while fewer than 128 cameras
 * exist.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;

class DeviceItemClickListener2 implements View.OnClickListener  {
	/**
	 * The dialog listeners created below read activity, camera and device back through their owner
	 * field.
	 */
	final SingleMainActivity activity;
    MyCamera camera;
    DeviceInfo device;
	public DeviceItemClickListener2(SingleMainActivity activity, MyCamera mcamera, DeviceInfo mdevice) {
		this.activity = activity;
		this.camera = mcamera;
		this.device = mdevice;
	}
	public void onClick(View view) {
		if (null != camera) {
			if (device.online) {// online device
				if ("admin".equals(device.viewPassword)) {
					LogUtil.logWarn(activity,
							"mCamera.getPassword() = ***"
									+ "; mDevice.View_Password = ***");
					ConfirmDialog confirmDialog = new ConfirmDialog(
							activity,
							activity.getString(2131231021),
							activity.getString(2131230997),
							activity.getText(2131230996)
									.toString());
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog
							.setListener(new UpdatePasswordItemListener(this));
					confirmDialog.show();
				} else {
					// Check channels
					Bundle bundle = new Bundle();
					bundle.putString("dev_uid", device.uid);
					bundle.putString("dev_uuid", device.uuid);
					bundle.putString("dev_nickname", device.nickName);
					bundle.putString("conn_status", device.status);
					bundle.putString("view_acc", device.viewAccount);
					bundle.putString("view_pwd", device.viewPassword);
					bundle.putInt("camera_channel", device.channel);
					// Besides the string copies in the bundle, the live record and camera are left
					// in SingleMainActivity's static nvrRecord and nvrCamera fields.
					SingleMainActivity.nvrRecord  = device;
					SingleMainActivity.nvrCamera = camera;
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(activity,
							ContentsDeviceActivity.class);
					// Request code 9 identifies this launch in the activity's result handling. The
					// two numbers below are passed as the enter and exit animations.
					activity.startActivityForResult(intent,
							9);
					activity.overridePendingTransition(2130968576,
							2130968577);
				}
			} else if (device.status
					.equalsIgnoreCase(activity.getText(
							2131231161).toString())
					|| device.status
							.equalsIgnoreCase(activity.getText(
									2131231163).toString())
					|| device.status
							.equalsIgnoreCase(activity.getText(
									2131231165)
									.toString())) {
				ConfirmDialog confirmDialog = new ConfirmDialog(
						activity,
						activity.getString(2131231023),
						activity.getString(2131230997),
						activity.getText(2131230996).toString());
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog
						.setListener(new RefreshDefenseItemListener(this));
				confirmDialog.show();
			} else if (device.status.equalsIgnoreCase(activity.getText(
					2131231159).toString())) {
				// The title joins two strings, and confirming only runs DismissDialogListener2.
				ConfirmDialog confirmDialog = new ConfirmDialog(activity,
						activity.getString(2131231159)
								+ activity.getString(2131230910),
						activity.getString(2131230997), activity
								.getText(2131230996)
								.toString());
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.setListener(new DismissDialogListener2(this));
				confirmDialog.show();
			} else if (device.status.equalsIgnoreCase(activity.getText(
					2131231162).toString())) {
				ConfirmDialog confirmDialog = new ConfirmDialog(
						activity,
						activity.getString(2131231209),
						activity.getString(2131230997),
						activity.getText(2131230996)
								.toString());
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog
						.setListener(new DefenseRequestRetryListener(this));
				confirmDialog.show();
			} else if (device.status.equalsIgnoreCase(activity.getText(
					2131231164).toString())) {
				// The typed password is handed to PasswordRetryListener.
				InputDialog setDeviceName = new InputDialog(activity, 
						activity.getString(2131231191), 
						"password", 
		                activity.getString(2131230997),
		                activity.getText(2131230996).toString(), true);
				setDeviceName.setCanceledOnTouchOutside(false);
				setDeviceName.setCallback(new PasswordRetryListener(this));
				setDeviceName.show();
			}
		} else {
			// The limit is strict: with 127 cameras the add screen still opens, and with 128 the
			// click is ignored.
			if (SingleMainActivity.cameras.size() < 128) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("add_type", 0);
				intent.putExtras(bundle);
				intent.setClass(activity, NeoAddDeviceActivity.class);
				// The bundle's add_type is 0 and request code 0 marks this launch when its result
				// comes back.
				activity.startActivityForResult(intent,
						0);
				activity.overridePendingTransition(2130968576,
						2130968577);
			}
		}
	}
}
