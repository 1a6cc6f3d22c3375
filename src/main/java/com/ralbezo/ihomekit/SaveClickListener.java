/*
 * Validates the old add-device form in a fixed order; the first failed check shows a warning
 * dialog and stops the click. When every check passes, the camera is written to the database and
 * the main screen receives its details as result extras.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;

/**
 * Checks the old add-device form (name, a 20-character UID, password, no camera with that UID yet),
 * stores the camera and returns its details to the main screen as the result.
 */
class SaveClickListener implements View.OnClickListener {
	final AddDeviceActivity activity;

	SaveClickListener(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.nameInput.getText().toString();
		// Only the UID and the password are trimmed; the name is taken as typed, so a name made
		// only of spaces passes the empty check.
		String uid = activity.uidInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		CharSequence message = null;
		if (name.length() == 0) {
			message = activity.getText(R.string.tips_input_name);
		} else if (uid.length() == 0) {
			message = activity.getText(R.string.tips_input_uid);
		} else if (uid.length() != 20) {
			message = activity.getText(R.string.tips_uid_not_match);
		} else if (password.length() == 0) {
			message = activity.getText(R.string.tips_view_password);
		} else {
			// The duplicate check is only reached once every field is valid, and it compares UIDs
			// ignoring case, so the same UID typed in lower case is still rejected.
			for (MyCamera camera : MainActivity.cameraList) {
				if (uid.equalsIgnoreCase(camera.getUID())) {
					message = activity.getText(R.string.tips_devlist_exist_device);
					break;
				}
			}
		}
		if (message != null) {
			SingleMainActivity.showAlertDialog(activity, activity.getText(R.string.tips_warning), message,
					activity.getText(R.string.ok));
			return;
		}

		// The id that the database returns becomes the db_id extra, and the view account is always
		// "admin".
		long dbId = new DatabaseHelper(activity).addDevice(name, uid, "", "", "admin", password, 3, 0, false);
		Bundle bundle = new Bundle();
		bundle.putLong("db_id", dbId);
		bundle.putString("dev_nickname", name);
		bundle.putString("dev_uid", uid);
		bundle.putString("dev_name", "");
		bundle.putString("dev_pwd", "");
		bundle.putString("view_acc", "admin");
		bundle.putString("view_pwd", password);
		// Both video quality and channel start at 0 for a newly added camera.
		bundle.putInt("video_quality", 0);
		bundle.putInt("camera_channel", 0);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
