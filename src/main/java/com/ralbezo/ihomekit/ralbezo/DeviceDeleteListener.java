package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;

import java.io.File;

/**
 * Handles the confirm dialog for deleting the device at NeoSingleMainActivity.currentPage; every
 * list that is indexed by it is kept in step.
 */
class DeviceDeleteListener implements ConfirmDialogListener
{
	final NeoSingleMainActivity activity;
	
	DeviceDeleteListener(final NeoSingleMainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		int nCurSelectedIdx = NeoSingleMainActivity.currentPage;
		// The camera and the device are both read before anything is removed, because cameras,
		// devices and pageViews share one index.
		MyCamera camera = NeoSingleMainActivity.cameras.get(nCurSelectedIdx);
		DeviceInfo deviceInfo = NeoSingleMainActivity.devices.get(nCurSelectedIdx);

		// The camera is stopped, disconnected and unregistered before it leaves the list, so no
		// further IOTC callbacks reach the activity for it.
		camera.stop(0);
		camera.disconnect();
		camera.unregisterIOTCListener(activity);
		
		NeoSingleMainActivity.cameras.remove(nCurSelectedIdx);

		Cursor cursor = null;
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		SQLiteDatabase sqlDb = dbHelper.getDatabase();
		// Every snapshot row, ordered by _id, is visited, so each image file is deleted before
		// removeSnapshots drops the rows.
		cursor = sqlDb.query("snapshot", new String[] {"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[] {String.valueOf(deviceInfo.uid)}, null, null, "_id");
		while(cursor.moveToNext())
		{
			String strFilPath = cursor.getString(2);
			File file = new File(strFilPath);
			
			if(file.exists())
				file.delete();
		}
		cursor.close();
		sqlDb.close();
		// The rows are deleted only after their files are gone, because the file paths come from
		// those rows.
		dbHelper.removeSnapshots(deviceInfo.uid);
		dbHelper.removeDevice(deviceInfo.uid);
		
		NeoSingleMainActivity.devices.remove(nCurSelectedIdx);
		activity.pageViews.remove(activity.pageViews.get(nCurSelectedIdx));
		
		// When the last camera is removed, a placeholder page built from null, null is added so
		// the pager still shows an entry that leads to adding a device.
		if(NeoSingleMainActivity.cameras.size() == 0)
			activity.pageViews.add(activity.createPageView(null, null));
			
		activity.pagerAdapter.notifyDataSetChanged();
		activity.refreshPages();
		{
			String strMsg = "";
			if(NeoSingleMainActivity.cameras.size() == 0)
				strMsg = String.format(activity.getText(R.string.friend_alert).toString(), activity.getText(R.string.app_name).toString());
			else
				strMsg = String.format(activity.getText(R.string.camera_alert).toString(), NeoSingleMainActivity.cameras.size());
			
			// strMsg is built but not shown; only the delete-success dialog appears.
			NeoSingleMainActivity.showMessageDialog(activity, activity.getText(R.string.temp_delete), activity.getText(R.string.fun_delete_success), activity.getText(R.string.app_ok_name));
		}
		dialog.dismiss();
	}
}
