/*
 * Handles messages for NeoAddDeviceActivity, first looking up the DeviceInfo and MyCamera whose
 * uuid matches the requestDevice string in the bundle. Code 1001 shows the search layout, attaches
 * a new DeviceListAdapter and click listener, and dismisses the shared progress dialog. Code 1551
 * reads an int result, marks the activity busy, fills pendingExtras from the form and posts
 * SuccessDelayRunnable. That runnable leads to ResultFinishRunnable, which returns the Bundle and
 * finishes the activity.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.tutk.IOTC.Packet;

class NeoAddDeviceHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String requestDevice = bundle.getString("requestDevice");
		byte[] data = bundle.getByteArray("data");
		
		DeviceInfo mDevInfo = null;
		for (int i = 0; i < SingleMainActivity.records.size(); i++) {
			if (SingleMainActivity.records.get(i).uuid.equalsIgnoreCase(requestDevice)) {
				mDevInfo = SingleMainActivity.records.get(i);
				break;
			}
		}
		
		MyCamera mCamera = null;
		for (int i = 0; i < SingleMainActivity.cameras.size(); i++) {
			if (SingleMainActivity.cameras.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
				mCamera = SingleMainActivity.cameras.get(i);
				break;
			}
		}
		
		switch (msg.what) {
		case 1001:
			activity.searchLayout.setVisibility(View.VISIBLE);
			activity.deviceAdapter = new DeviceListAdapter(activity, activity.getLayoutInflater());

			activity.deviceListView.setAdapter(activity.deviceAdapter);
			activity.deviceListView.setOnItemClickListener(new DeviceListItemClickListener(this));
			if (NeoAddDeviceActivity.progressDialog != null) {
				NeoAddDeviceActivity.progressDialog.dismiss();
				NeoAddDeviceActivity.progressDialog = null;
			}
			break;
		case 1551:
			// The first four bytes of data are read little-endian; for example, bytes 01 00 00 00
			// give 1, which is stored as nSuccess.
			int result = Packet.byteArrayToInt_Little(data, 0);
			// busy is set here because ResultFinishRunnable returns the result and finishes only
			// when it is true.
			activity.busy = true;
			activity.pendingExtras.putString("dev_nickname", activity.nameField.getText().toString());
			activity.pendingExtras.putString("dev_uid", activity.uidField.getText().toString().trim());
			activity.pendingExtras.putString("dev_name", "");
			activity.pendingExtras.putString("dev_pwd", "");
			activity.pendingExtras.putString("wifi_ssid", activity.wifiSsid);
			activity.pendingExtras.putString("wifi_password", activity.wifiPassword);
			activity.pendingExtras.putString("view_acc", "admin");
			activity.pendingExtras.putString("view_pwd", activity.viewPasswordField.getText().toString().trim());
			activity.pendingExtras.putInt("camera_channel", activity.cameraChannel);
			activity.pendingExtras.putString("camera_nickname", activity.nameField.getText().toString().trim());
			activity.pendingExtras.putInt("nSuccess", result);
			
			activity.runOnUiThread(new SuccessDelayRunnable(this));
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final NeoAddDeviceActivity activity;
	NeoAddDeviceHandler(NeoAddDeviceActivity activity) {
		this.activity = activity;
	}
}
