/*
 * Click handler for one device page. With an online camera it opens ContentsDeviceActivity with
 * request code 9, passing the device's details. With an offline camera it compares the status
 * text, case-insensitively, with the strings CameraMessageHandler writes and shows the matching
 * reconnect, retry or password dialog. A null camera marks the placeholder page and opens
 * NeoAddDeviceActivity instead.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;

class DeviceItemClickListener implements View.OnClickListener
{
	final NeoSingleMainActivity activity;
	/**
	 * camera and device are package-private because DefenseReconnectListener2,
	 * DefenseRetryListener2 and CameraPasswordListener read them through their owner.
	 */
	MyCamera camera;
	DeviceInfo device;

	public DeviceItemClickListener(final NeoSingleMainActivity activity, MyCamera camera, DeviceInfo device)
	{
		this.activity = activity;
		this.camera = camera;
		this.device = device;
	}

	@Override
	public void onClick(View v)
	{
		if(camera != null)
		{
			// device must be non-null whenever camera is. device.online is set true by
			// CameraMessageHandler cases 2 and 1057.
			if(device.online)
			{
				Bundle bundle = new Bundle();
				bundle.putString("dev_uid", device.uid);
				bundle.putString("dev_uuid", device.uuid);
				bundle.putString("dev_nickname", device.nickName);
				bundle.putString("conn_status", device.status);
				bundle.putString("view_acc", device.viewAccount);
				bundle.putString("view_pwd", device.viewPassword);
				bundle.putInt("camera_channel", device.channel);
				
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(activity, ContentsDeviceActivity.class);
				activity.startActivityForResult(intent, 9);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			else
			{
				// A status that matches none of these strings, on a device that is not online,
				// makes the click do nothing.
				if(device.status.equalsIgnoreCase(activity.getText(R.string.conn_connecting).toString()) 
					|| device.status.equalsIgnoreCase(activity.getText(R.string.camera_offline).toString())
						|| device.status.equalsIgnoreCase(activity.getText(R.string.connect_failed).toString())
							|| device.status.equalsIgnoreCase(activity.getText(R.string.camera_disconnect).toString()))
				{
					ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.retry_connect_camera), 
															 activity.getString(R.string.app_ok_name), activity.getText(R.string.app_cancel_name).toString());
					dialog.setCanceledOnTouchOutside(false);
					dialog.setListener(new DefenseReconnectListener2(this));
					dialog.show();
				}
				else if(device.status.equalsIgnoreCase(activity.getText(R.string.camera_unknown_device).toString()))
				{
					ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.unknown_device_retry), 
															 activity.getString(R.string.app_ok_name), activity.getText(R.string.app_cancel_name).toString());
					dialog.setCanceledOnTouchOutside(false);
					dialog.setListener(new DefenseRetryListener2(this));
					dialog.show();
				}
				else if(device.status.equalsIgnoreCase(activity.getText(R.string.wrong_password).toString()))
				{
					// The prompt uses a "password" hint, and its callback gets this listener so
					// the new password can be applied to camera and device.
					InputDialog dialog = new InputDialog(activity, activity.getString(R.string.camera_password_prompt), "password", 
														activity.getString(R.string.app_ok_name), activity.getText(R.string.app_cancel_name).toString(), true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCallback(new CameraPasswordListener(this));
					dialog.show();
				}
			}
		}
		else
		{
			// Adding is allowed only below 128 cameras. At 128 the click is ignored.
			if(NeoSingleMainActivity.cameras.size() < 128)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("add_type", 0);
				intent.putExtras(bundle);
				intent.setClass(activity, NeoAddDeviceActivity.class);
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		}
	}
}
