/*
 * Shows cloud devices from the owner's items as rows with a name, a uid and a radio button. Each
 * row's checked state is read at the same position from the owner's checkedStates, which
 * CloudItemClickListener keeps. Rows are inflated once and reused through their CloudViewHolder
 * tag.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

class CloudDeviceAdapter extends BaseAdapter {
	final CloudDeviceListActivity owner;
	private LayoutInflater mInflater;		
    
	public CloudDeviceAdapter(CloudDeviceListActivity owner, Context context) {
		this.owner=owner;
		this.mInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return owner.items.size();
	}

	public Object getItem(int position) {
		return owner.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		CloudViewHolder viewHolder = null;
		// Each element of items must be a CloudDevice, or the cast throws.
		CloudDevice item=(CloudDevice)owner.items.get(position);
		if(item != null ){	

			if (convertView == null) {
				v = mInflater.inflate(R.layout.item_camera_list_choice,null);
				viewHolder = new CloudViewHolder(this);
			
				viewHolder.nameView = (TextView) v.findViewById(R.id.nameText);
				viewHolder.idView = (TextView) v.findViewById(R.id.idText);				
				viewHolder.checkBox = (RadioButton) v.findViewById(R.id.cameraCheckBox);
				
				v.setTag(viewHolder);			
			} else {
				v = convertView;
				viewHolder = (CloudViewHolder) v.getTag();
			}
			
			if(viewHolder != null){
				viewHolder.nameView.setText(item.name);
				viewHolder.idView.setText(item.uid);
				
				// Without a checkedStates list, the radio buttons are not set at all.
				if(owner.checkedStates!=null){
					try{
						// The list must hold a Boolean at this position. If it is shorter than
						// items, the exception is swallowed and a recycled row keeps the checked
						// state it had before.
						viewHolder.checkBox.setChecked((Boolean)owner.checkedStates.get(position));
					}catch(IndexOutOfBoundsException error){
					}
				}		
				
			}
		}													
		return v;
	}	

	
}
