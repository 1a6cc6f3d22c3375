/*
 * Acts on the device held in SingleMainActivity's static currentRecord and currentCamera, and
 * undoes its setup in a fixed order. It starts a DeleteDeviceThread, then stops and detaches the
 * camera. It deletes the snapshot files whose paths it reads from the database, then the database
 * rows, then the in-memory record and its page. Last, it reports how many cameras remain.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeleteDeviceThread;

import java.io.File;

/**
 * Removes the current device everywhere: session, camera list, snapshot files, database rows,
 * in-memory records and its page.
 */
class DeleteDeviceClickListener implements DialogInterface.OnClickListener {
  final SingleMainMenuListener owner;

  DeleteDeviceClickListener(SingleMainMenuListener owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(DialogInterface    dialog,
		                  int                which) {
    // The thread is stored in the activity's popupMenu field and started before the local cleanup,
    // so it runs alongside the rest of this method.
    owner.activity.popupMenu = new DeleteDeviceThread(owner.activity, SingleMainActivity.currentRecord.uid, 0, 1);
    owner.activity.popupMenu.start();
     // The camera is stopped and disconnected before the activity stops listening to it. It is
     // then removed from cameras, so the count used for the notice below already excludes it.
     SingleMainActivity.currentCamera.stop(0);
	 SingleMainActivity.currentCamera.disconnect();
	 SingleMainActivity.currentCamera.unregisterIOTCListener(owner.activity);
	 SingleMainActivity.cameras.remove(SingleMainActivity.currentCamera);
	 
	DatabaseHelper dbHelper = new DatabaseHelper(owner.activity);
	SQLiteDatabase db = dbHelper.getDatabase();
	
	String UID = SingleMainActivity.currentRecord.uid;
	// Reads every snapshot row for this uid, so each file is deleted from disk here.
	Cursor cursor = db.query("snapshot",
	          new String[]{"_id",
	                        "dev_uid",
	                              "file_path",
	                              "time"}, 
	          "dev_uid = ?",
	          new String[]{SingleMainActivity.currentRecord.uid}, null, null,
	          "_id");
	
	// Files are deleted while the rows that hold their paths still exist, because removeSnapshots
	// below drops those rows. A path whose file is already gone is skipped.
	while(cursor.moveToNext())
	{
		String file_path = cursor.getString(2);
		File file = new File(file_path);
		if(file.exists())
			file.delete();
	}
	cursor.close();
	db.close();
	
	dbHelper.removeSnapshots(UID);
	dbHelper.removeDevice(UID);

	// The index is read before the record is removed, because removePage needs the position the
	// record held. If the record is not in the list, indexOf returns -1 and that value is passed
	// on.
	int page = SingleMainActivity.records.indexOf(SingleMainActivity.currentRecord);
	SingleMainActivity.records.remove(SingleMainActivity.currentRecord);
	owner.activity.removePage(page);
	final String notice;
	// With no cameras left, one template is filled with another text. Otherwise the remaining
	// count fills a different template; for example, 3 cameras left gives format(template, 3).
	if(SingleMainActivity.cameras.size() == 0){
		notice  = String.format(owner.activity.getText(2131231244).toString(), owner.activity.getText(2131230722).toString());
	}  else {
		notice = String.format(owner.activity.getText(2131231247).toString(), SingleMainActivity.cameras.size());
	}
	owner.activity.showNotification(notice);
	SingleMainActivity.showAlertDialog(owner.activity, 
			owner.activity.getText(2131231187), 
			owner.activity.getText(2131231194), 
			owner.activity.getText(2131230997));
  }
}
