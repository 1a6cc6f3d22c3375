/*
 * On a long press in the device list, stores the camera and device at that position in static
 * fields, builds the action menu and shows it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NeoSingleMainActivity activity;
	
	ItemLongClickListener(final NeoSingleMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, 
			final int position,
			final long id) {
		boolean flag = true;
		// The position must be valid in both lists; otherwise false is returned and the long press
		// is not consumed.
		if( position < NeoSingleMainActivity.devices.size() && position < NeoSingleMainActivity.cameras.size()){
			NeoSingleMainActivity.selectedCamera = NeoSingleMainActivity.cameras.get( position );
			NeoSingleMainActivity.selectedDevice = NeoSingleMainActivity.devices.get( position );	
			this.activity.buildActionMenu();
			this.activity.actionMenu.createDialog("").show();
		}
		else{
			flag = false;
		}
		return flag;
	}
}
