/*
 * Keeps at most one cloud device checked. Every tap records the tapped position. Tapping an
 * unchecked row clears all flags, checks that row and stores it as selectedIndex; tapping the
 * checked row leaves it checked. The list is then redrawn.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.view.View;
import android.widget.AdapterView;

class CloudItemClickListener implements AdapterView.OnItemClickListener{
	
	final CloudDeviceListActivity owner;
	CloudItemClickListener(CloudDeviceListActivity owner){
		this.owner=owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int selectedIndex, long id) {
		owner.selectedPosition=selectedIndex;		
		// checkedStates must have an entry for every row that can be tapped.
		if(!(Boolean)owner.checkedStates.get(selectedIndex)){
			for(int i=0;i<owner.checkedStates.size();i++){
				owner.checkedStates.set(i, false);
			}
			owner.selectedIndex=selectedIndex;
			owner.checkedStates.set(selectedIndex, true);
		}
		if(owner.adapter!=null)
		owner.adapter.notifyDataSetChanged();
	}

}
