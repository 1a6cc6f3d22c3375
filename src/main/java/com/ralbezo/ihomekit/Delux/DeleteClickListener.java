/*
 * Handles a tap on a row's delete button by asking the adapter to delete the device at the row
 * position fixed when this listener was made.
 */
package com.ralbezo.ihomekit.Delux;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	private final int position;
	final DeviceListAdapter adapter;
	DeleteClickListener(DeviceListAdapter adapter,int position) {
        this.position = position;
        this.adapter=adapter;
    }

    public void onClick(View v) {
    	adapter.deleteDevice(position);
    }
}
