/*
 * Holds a cloud device row's name, uid and radio views, stored as the row's tag for reuse.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.widget.RadioButton;
import android.widget.TextView;

public final class CloudViewHolder {
	public TextView nameView;
	public TextView idView;
	public RadioButton checkBox;
	final CloudDeviceAdapter adapter;
	
	public CloudViewHolder(CloudDeviceAdapter adapter){
		this.adapter=adapter;
	}
}
