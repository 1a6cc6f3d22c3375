/*
 * Redraws the cloud device list for any message it receives, whatever its content, on the thread
 * whose looper it was built on.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{
	final CloudDeviceListActivity owner;
	RefreshHandler(CloudDeviceListActivity owner){
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}

}
