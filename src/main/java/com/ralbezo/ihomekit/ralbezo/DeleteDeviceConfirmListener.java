/*
 * Positive button of the delete dialog opened by DeviceMenuListener action 5, acting on the shared
 * selectedCamera and selectedDevice. It stops and drops the camera, deletes the device's snapshot
 * files and database rows, and removes the device and its page. It then adds a placeholder page
 * when no cameras remain, refreshes the pages, and shows the remaining-count notification and a
 * success dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;

import java.io.File;

class DeleteDeviceConfirmListener implements DialogInterface.OnClickListener
{
	final DeviceMenuListener owner;
	
	DeleteDeviceConfirmListener(final DeviceMenuListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The camera is stopped, disconnected and unregistered from the activity before removal,
		// so its IOTC callbacks stop reaching the activity.
		NeoSingleMainActivity.selectedCamera.stop(0);
		NeoSingleMainActivity.selectedCamera.disconnect();
		NeoSingleMainActivity.selectedCamera.unregisterIOTCListener(owner.activity);
		
		// remove(Object) drops the first element equal to selectedCamera.
		NeoSingleMainActivity.cameras.remove(NeoSingleMainActivity.selectedCamera);

		Cursor cursor = null;
		DatabaseHelper dbHelper = new DatabaseHelper(owner.activity);
		SQLiteDatabase sqlDb = dbHelper.getDatabase();
		// As in DeviceDeleteListener, every snapshot file is deleted before the rows are removed.
		cursor = sqlDb.query("snapshot", new String[] {"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[] {String.valueOf(NeoSingleMainActivity.selectedDevice.uid)}, null, null, "_id");
		while(cursor.moveToNext())
		{
			String strFilPath = cursor.getString(2);
			File file = new File(strFilPath);
			
			if(file.exists())
				file.delete();
		}
		cursor.close();
		sqlDb.close();
		dbHelper.removeSnapshots(NeoSingleMainActivity.selectedDevice.uid);
		dbHelper.removeDevice(NeoSingleMainActivity.selectedDevice.uid);
		
		// As in DeviceDeleteListener, the device's page goes too, so pages and devices keep one index.
		owner.activity.pageViews.remove(NeoSingleMainActivity.devices.indexOf(NeoSingleMainActivity.selectedDevice));
		// The page index comes from indexOf before this removal. Afterwards indexOf would return
		// -1 and pageViews.remove(-1) would throw.
		NeoSingleMainActivity.devices.remove(NeoSingleMainActivity.selectedDevice);
		// With no cameras left, a page built from null, null is added. Its click handler gets a
		// null camera and leads to adding a device.
		if (NeoSingleMainActivity.cameras.size() == 0)
			owner.activity.pageViews.add(owner.activity.createPageView(null, null));
		owner.activity.refreshPages();

		{
			String strMsg = "";
			// With no cameras left, friend_alert is formatted with the app name. Otherwise
			// camera_alert is formatted with the remaining count, for example 2 when two cameras
			// remain.
			if(NeoSingleMainActivity.cameras.size() == 0)
				strMsg = String.format(owner.activity.getText(R.string.friend_alert).toString(), owner.activity.getText(R.string.app_name).toString());
			else
				strMsg = String.format(owner.activity.getText(R.string.camera_alert).toString(), NeoSingleMainActivity.cameras.size());
			owner.activity.showNotification(strMsg);
			NeoSingleMainActivity.showMessageDialog(owner.activity, owner.activity.getText(R.string.temp_delete), owner.activity.getText(R.string.fun_delete_success), owner.activity.getText(R.string.app_ok_name));
		}
	}
}
