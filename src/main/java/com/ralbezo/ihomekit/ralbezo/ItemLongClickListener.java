package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the item menu only when the position is in both lists; false lets the long click pass on.
 */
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
		if( position < NeoSingleMainActivity.deviceList.size() && position < NeoSingleMainActivity.cameraList.size()){
			NeoSingleMainActivity.selectedCamera = NeoSingleMainActivity.cameraList.get( position );
			NeoSingleMainActivity.selectedDevice = NeoSingleMainActivity.deviceList.get( position );	
			this.activity.prepareItemMenu();
			this.activity.itemMenu.createDialog("").show();
		}
		else{
			flag = false;
		}
		return flag;
	}
}
