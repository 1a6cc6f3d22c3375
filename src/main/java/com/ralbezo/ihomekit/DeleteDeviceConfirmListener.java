/*
 * Deletes the selected device once the user confirms. It stops and detaches the device's camera
 * session, deletes its snapshot image files from storage, and removes its snapshot and device rows
 * from the database. It then drops the device from the shared in-memory lists, turns off its push
 * setting and starts a push sync. Finally it refreshes the main screen with a new device-count
 * message and a success alert. Everything is reached through the parent menu listener's activity,
 * whose selectedDevice and selectedCamera must already be set.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;

import java.io.File;

class DeleteDeviceConfirmListener implements DialogInterface.OnClickListener {
    final DeviceMenuActionListener parent;

    DeleteDeviceConfirmListener(DeviceMenuActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cursor cursor;
        String filePath;
        File f;
        String message;
        // The camera is torn down first: stop channel 0, disconnect, then unregister the activity
        // as its listener so a removed camera sends no more callbacks to it.
        this.parent.activity.selectedCamera.stop(0);
        this.parent.activity.selectedCamera.disconnect();
        this.parent.activity.selectedCamera.unregisterIOTCListener(this.parent.activity);
        MainActivity.cameraList.remove(this.parent.activity.selectedCamera);
        DatabaseHelper dbManger = new DatabaseHelper(this.parent.activity);
        SQLiteDatabase db = dbManger.getDatabase();
        // Delete the snapshot files stored for this device
        cursor = db.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?", new String[]{this.parent.activity.selectedDevice.uid}, null, null, "_id");
        // Column index 2 is file_path in the projection above; a path that no longer exists on
        // disk is skipped without error.
        while (cursor.moveToNext()) {
            filePath = cursor.getString(2);
            f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
        }
        cursor.close();
        db.close();
        // The rows are removed only after their file paths have been read, because the query above
        // needs those rows.
        dbManger.removeSnapshots(this.parent.activity.selectedDevice.uid);
        dbManger.removeDevice(this.parent.activity.selectedDevice.uid);
        MainActivity.deviceList.remove(this.parent.activity.selectedDevice);
        this.parent.activity.deviceListAdapter.notifyDataSetChanged();
        // Push is switched off for the uid before the sync starts, so the sync sees the device as
        // no longer wanting push.
        PreferenceHelper.getInstance().setDevicePush(this.parent.activity.selectedDevice.uid, false);
        PushSyncManager.getInstance().startSync();
        // The message uses the camera count after removal: with 0 left it shows the no-device tip
        // filled with the app name; with, say, 3 left it shows the quantity tip filled with 3.
        if (MainActivity.cameraList.size() == 0) {
            message = String.format(this.parent.activity.getText(R.string.tips_no_device_add).toString(), new Object[]{this.parent.activity.getText(R.string.app_name).toString()});
        } else {
            message = String.format(this.parent.activity.getText(R.string.tips_device_quantity).toString(), new Object[]{Integer.valueOf(MainActivity.cameraList.size())});
        }
        this.parent.activity.refreshView();
        this.parent.activity.updateDeviceCountText(message);
        MainActivity.showAlert(this.parent.activity, this.parent.activity.getText(R.string.tips), this.parent.activity.getText(R.string.tips_delete_success_messages), this.parent.activity.getText(R.string.confirm));
    }
}
