/*
 * Fills a device row's icon, name and status views from a DeviceInfo, and shows or hides the row
 * and an optional Monitor. The constructor looks up the three child views once, and both bind
 * methods then write to them. A null DeviceInfo hides the row. When the device is online, the row
 * shows a loading icon and the Monitor; when it is offline, it shows an offline icon and hides the
 * Monitor.
 */
package com.ralbezo.ihomekit.Delux;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.Monitor;

public class DeviceItemHolder {
	View itemView = null;
	ImageView icon;
	TextView nameText;
	TextView statusText;

	/**
	 * With a null view every field stays null, so both bind methods then do nothing.
	 */
	public DeviceItemHolder(View targetView) {
		
		if (targetView != null) {
			itemView = targetView;
			icon = (ImageView) itemView.findViewById(R.id.deviceIcon);
			nameText = (TextView) itemView.findViewById(R.id.deviceNameText);
			statusText = (TextView) itemView.findViewById(R.id.deviceStatusText);
		}
	}

	
	public void bindClickListener(int id, DeviceInfo dInfo,View.OnClickListener ocl) {
		if (itemView != null) {

			// A null DeviceInfo collapses the row with GONE, so it takes no space in the layout.
			if (dInfo == null) {
				itemView.setVisibility(View.GONE);
			} else {
				if (nameText != null) {
					nameText.setText(dInfo.nickName);
					statusText.setText(dInfo.status);
				}
			}
		}
	}

	
	public void bindMonitor(int id, DeviceInfo dInfo, Monitor monitor) {
		// All four views must have been found; if any lookup failed, the row is left untouched.
		if (itemView != null  && icon != null && nameText != null && statusText != null) {

			if (dInfo == null) {
				itemView.setVisibility(View.GONE);

			} else {
				// Set again here because this holder may earlier have hidden the row for a null
				// DeviceInfo.
				itemView.setVisibility(View.VISIBLE);
				nameText.setText(dInfo.nickName);
			
				Log.e("MultiViewActivity","device.Online = "+dInfo.online);				
					if(dInfo.online==true){
						Log.e("MultiViewActivity","----->>device.Status = "+dInfo.status);
						icon.setBackgroundResource(R.drawable.loading);
						// status text up to the first space
						String onlineTime = dInfo.status.substring(0, dInfo.status.indexOf(" "));
						statusText.setText(onlineTime);
						if (monitor != null) {
							// monitor is null-checked here, as in the offline branch.
							monitor.setVisibility(View.VISIBLE);
						}
					}
					else{
						icon.setBackgroundResource(R.drawable.offline);
						// The online branch does not set this visibility, so any earlier state of
						// the status view stays.
						statusText.setVisibility(View.VISIBLE);
						statusText.setText(dInfo.status);
						Log.e("MultiViewActivity","device.Status = "+dInfo.status);
						
						if (monitor != null) {
							monitor.setVisibility(View.GONE);
						}
					}

			}
		}
	}
}
