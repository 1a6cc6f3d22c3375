package com.ralbezo.ihomekit;

import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

/**
 * The search button of the LAN dialog: searches again and refreshes the dialog's list.
 */
class SearchRefreshClickListener implements View.OnClickListener {
	final NextClickListener nextListener;
	private final DeviceAdapter adapter;

	SearchRefreshClickListener(NextClickListener nextListener, DeviceAdapter adapter) {
		this.nextListener = nextListener;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AddDeviceActivity activity = nextListener.activity;
		// SearchLAN blocks, so it runs on its own thread; the list is refilled on the UI thread.
		new Thread(() -> {
			st_LanSearchInfo[] deviceArray = Camera.SearchLAN();
			activity.runOnUiThread(() -> {
				activity.deviceList.clear();
				if (deviceArray != null) {
					for (st_LanSearchInfo device : deviceArray) {
						activity.deviceList.add(new DeviceItem(activity, new String(device.UID).trim(),
								new String(device.IP).trim(), device.port));
					}
				}
				adapter.notifyDataSetChanged();
			});
		}).start();
	}
}
