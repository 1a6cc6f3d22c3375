/*
 * Click handler that validates the add-device form of EasySettingAddDeviceActivity, rejects a UID
 * already in MultiViewActivity.cameraList, stores the camera through DatabaseHelper and finishes
 * with RESULT_OK. Each failed check shows one warning dialog and leaves the form open. The result
 * bundle carries the new database id, the entered name, UID and view password, fixed account and
 * quality values, and the Wi-Fi SSID and password held by the activity.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;

import java.util.Iterator;

class SaveDeviceListener implements View.OnClickListener {

    final EasySettingAddDeviceActivity activity;

    SaveDeviceListener(EasySettingAddDeviceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the UID and password are trimmed, so a name made only of spaces passes the empty
        // check.
        String cameraName = activity.nameEditText.getText().toString();
        String cameraUid = activity.uidEditText.getText().toString().trim();
        String cameraPassword = activity.passwordEditText.getText().toString().trim();
        if (cameraName.length() == 0) {
            MultiViewActivity.showAlertDialog(activity, activity.getText(R.string.tips_warning), activity.getText(R.string.tips_input_name), activity.getText(R.string.OK));
        } else if (cameraUid.length() == 0) {
            MultiViewActivity.showAlertDialog(activity, activity.getText(R.string.tips_warning), activity.getText(R.string.tips_input_uid), activity.getText(R.string.OK));
        } else if (cameraUid.length() != 20) {
            MultiViewActivity.showAlertDialog(activity, activity.getText(R.string.tips_warning), activity.getText(R.string.tips_uid_not_match), activity.getText(R.string.OK));
        } else if (cameraPassword.length() == 0) {
            MultiViewActivity.showAlertDialog(activity, activity.getText(R.string.tips_warning), activity.getText(R.string.tips_view_password), activity.getText(R.string.OK));
        } else {
            boolean repeat = false;
            Iterator<MyCamera> it = MultiViewActivity.cameraList.iterator();
            while (it.hasNext()) {
                MyCamera cam = it.next();
                // Case is ignored, so a UID typed in lowercase still matches the same UID stored
                // in uppercase.
                if (cameraUid.equalsIgnoreCase(cam.getUID())) {
                    repeat = true;
                    break;
                }
            }
            if (repeat) {
                MultiViewActivity.showAlertDialog(activity, activity.getText(R.string.tips_warning), activity.getText(R.string.tips_devlist_exist_device), activity.getText(R.string.OK));
                return;
            }
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            // The returned row id is sent back as db_id; the checkbox state is saved in the
            // database but not put in the result bundle.
            long guid = dbHelper.addDevice(cameraName, cameraUid, "", "", "admin", cameraPassword, 3, 0, activity.checkBox.isChecked());
            Toast.makeText(activity, activity.getText(R.string.tips_add_camera_success).toString(), Toast.LENGTH_SHORT).show();
            Bundle b = new Bundle();
            b.putLong("db_id", guid);
            b.putString("dev_nickname", cameraName);
            b.putString("dev_uid", cameraUid);
            b.putString("dev_name", "");
            b.putString("dev_pwd", "");
            b.putString("view_acc", "admin");
            b.putString("view_pwd", cameraPassword);
            b.putInt("video_quality", 0);
            b.putInt("camera_channel", 0);
            b.putString("wifi_ssid", activity.wifiSsid);
            b.putString("wifi_password", activity.wifiPassword);
            Intent it2 = new Intent();
            it2.putExtras(b);
            activity.setResult(Activity.RESULT_OK, it2);
            activity.finish();
        }
    }
}
