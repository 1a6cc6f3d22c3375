/*
 * Lists devices from MultiViewActivity's static deviceList and cameraList, which share one index
 * per device. getView inflates a row or reuses a recycled one through its DeviceViewHolder tag,
 * then shows the delete overlay in edit mode and fills in the thumbnail, name, uid, event badge
 * and status. deleteDevice removes the device's snapshot files and stored records, shuts down its
 * camera, and removes it from both lists. It then refreshes the list and posts an
 * UpdateVisibilityRunnable to the activity's handler.
 */
package com.ralbezo.ihomekit.Delux;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import java.io.File;

class DeviceListAdapter extends BaseAdapter {
	final DeviceListActivity activity;
	private LayoutInflater mInflater;		
    
	public DeviceListAdapter(DeviceListActivity activity, Context context) {
		this.activity=activity;
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * The count comes from deviceList only; cameraList is read at the same positions, so both
	 * lists must stay the same length.
	 */
	public int getCount() {
		return MultiViewActivity.deviceList.size();
	}

	public Object getItem(int position) {
		return MultiViewActivity.deviceList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		DeviceViewHolder viewHolder = null;
		DeviceInfo deviceInfo=MultiViewActivity.deviceList.get(position);
		MyCamera  camera=null;
		camera=MultiViewActivity.cameraList.get(position);
		if(deviceInfo != null && camera!= null){	

			// The views are found once per inflated row; recycled rows get them from the tag.
			if (convertView == null) {
				v = mInflater.inflate(R.layout.list_row_device,null);
				viewHolder = new DeviceViewHolder(this);
				viewHolder.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				viewHolder.nameText = (TextView) v.findViewById(R.id.nameText);
				viewHolder.idText = (TextView) v.findViewById(R.id.idText);
				viewHolder.statusText = (TextView) v.findViewById(R.id.statusText);
				viewHolder.overlayLayout =(FrameLayout)v.findViewById(R.id.overlayLayout);
				viewHolder.badgeText = (TextView) v.findViewById(R.id.badgeText);
				viewHolder.editIcon = (ImageView) v.findViewById(R.id.editIcon);
				viewHolder.deleteButton=(ImageView) v.findViewById(R.id.deleteButton);
				v.setTag(viewHolder);			
			} else {
				v = convertView;
				viewHolder = (DeviceViewHolder) v.getTag();
			}
			
			if(viewHolder != null){
				// Reset to hidden first, so a recycled row bound while in edit mode does not keep
				// the overlay.
				viewHolder.overlayLayout.setVisibility(View.GONE);
				if(activity.editMode){
					viewHolder.overlayLayout.setVisibility(View.VISIBLE);
					viewHolder.editIcon.setVisibility(View.GONE);
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					// A new listener is made on every bind, so a recycled row always deletes its
					// current position.
					viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
				}
				viewHolder.thumbnail.setImageBitmap((deviceInfo.snapshot));
				viewHolder.nameText.setText(deviceInfo.nickName );
				viewHolder.idText.setText(deviceInfo.uid);	
				// A count of zero hides the badge; 3, for example, shows "3".
				if(deviceInfo.eventCount==0){
					viewHolder.badgeText.setVisibility(View.GONE );
					
				}else{
					viewHolder.badgeText.setVisibility(View.VISIBLE );
					viewHolder.badgeText.setText(Integer.toString(deviceInfo.eventCount));
				}
				// In view mode 0 only the status shows; any other mode appends the camera's
				// gettempAvIndex value after a space.
				if(DeviceListActivity.viewMode==0){
					viewHolder.statusText.setText( deviceInfo.status);							
				}else{
					viewHolder.statusText.setText( deviceInfo.status+" "+camera.gettempAvIndex() );		
				}		
			}
		}													
		return v;
	}	

	void deleteDevice(int position){
	
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = dbHelper.getDatabase();
		// The order-by argument also holds a limit, so at most four snapshot rows, the lowest _id
		// first, are read here.
		Cursor cursor = db.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"},"dev_uid = ?", new String[]{String.valueOf(MultiViewActivity.deviceList.get(position).uid)}, null, null, "_id LIMIT 4");
		
		while(cursor.moveToNext()){
			String filename=cursor.getString(2);
			File imgFile = new  File(filename);
			// Only files still on disk are deleted; paths that are already gone are skipped.
			if(imgFile.exists()){
				imgFile.delete();
			}					
		}
		// The cursor and the database are closed before the helper's remove calls for this uid.
		cursor.close();
		db.close();
		dbHelper.removeSnapshots( MultiViewActivity.deviceList.get(position).uid );
		dbHelper.removeDevice( MultiViewActivity.deviceList.get(position).uid );
		MyCamera  camera=MultiViewActivity.cameraList.get(position);
		// Kept before the removals so its uid and key are still available for updatePageText.
		DeviceInfo di=MultiViewActivity.deviceList.get(position);
		// The camera is stopped, disconnected and detached from the activity's listener before its
		// list entry is dropped.
		camera.stop(0);		
		camera.disconnect();
		camera.unregisterIOTCListener(activity.context);
		// Both lists are removed at the same index so they stay aligned.
		MultiViewActivity.deviceList.remove(position);
		MultiViewActivity.cameraList.remove(position);				
		
		// The count drops by one here, so the rows shift up and later positions change.
		this.notifyDataSetChanged();
		MultiViewActivity.updatePageText(di.uid,di.uuid);	
		// Posted to the activity's handler, so the empty and hint views are updated after the
		// current call returns.
		activity.handler.post( new UpdateVisibilityRunnable(this));
	}
}
