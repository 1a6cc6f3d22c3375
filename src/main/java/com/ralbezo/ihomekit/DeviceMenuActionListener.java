/*
 * Dispatches the device action menu by item index, acting on the activity's selectedDevice and
 * selectedCamera. Index 1 reconnects the camera and resends a set of status requests, and 2 opens
 * the edit screen for a result. Index 3 clears the event badge and opens the event list, and 4
 * opens the snapshot gallery when the device's snapshot folder has files. Index 5 asks for delete
 * confirmation and passes this listener to the dialog handlers so they can reach the activity. Any
 * other index does nothing.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;

class DeviceMenuActionListener implements MenuActionListener {
    final MainActivity activity;

    DeviceMenuActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        Bundle b = new Bundle();
        Intent myIntent = new Intent();
        switch (index) {
            case 1:
                // Reconnect and query the device state again
                this.activity.selectedCamera.disconnect();
                // connect uses the device uid, and start opens channel 0 with the stored view
                // account and password. Each following request is sent on channel 0 as a numeric
                // command code paired with its matching request payload.
                this.activity.selectedCamera.connect(this.activity.selectedDevice.uid);
                this.activity.selectedCamera.start(0, this.activity.selectedDevice.viewAccount, this.activity.selectedDevice.viewPassword);
                this.activity.selectedCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                this.activity.selectedCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                this.activity.selectedCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                this.activity.selectedCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                // The guard request is the only one here whose payload takes an argument, 0.
                this.activity.selectedCamera.sendIOCtrl(0, 1056, AVIOCTRLDEFs.SMsgAVIoctrlGetGuardReq.parseContent(0));
                return;
            case 2:
                // The edit screen gets the database id along with the connection fields; request
                // code 2 lets the activity tell this result apart.
                b.putLong("db_id", this.activity.selectedDevice.dbId);
                b.putString("dev_uuid", this.activity.selectedDevice.uuid);
                b.putString("dev_uid", this.activity.selectedDevice.uid);
                b.putString("view_acc", this.activity.selectedDevice.viewAccount);
                b.putString("view_pwd", this.activity.selectedDevice.viewPassword);
                b.putString("dev_nickname", this.activity.selectedDevice.nickName);
                b.putInt("camera_channel", this.activity.selectedDevice.channel);
                myIntent.putExtras(b);
                myIntent.setClass(this.activity, EditDeviceActivity.class);
                this.activity.startActivityForResult(myIntent, 2);
                return;
            case 3:
                // The event count is zeroed before the list opens, so the badge disappears the
                // next time the device list redraws.
                this.activity.selectedDevice.eventCount = 0;
                b.putString("dev_uuid", this.activity.selectedDevice.uuid);
                b.putString("dev_uid", this.activity.selectedDevice.uid);
                b.putString("dev_nickname", this.activity.selectedDevice.nickName);
                b.putString("view_acc", this.activity.selectedDevice.viewAccount);
                b.putString("view_pwd", this.activity.selectedDevice.viewPassword);
                b.putInt("camera_channel", this.activity.selectedDevice.channel);
                myIntent.putExtras(b);
                myIntent.setClass(this.activity, CameraEventListActivity.class);
                this.activity.startActivity(myIntent);
                return;
            case 4:
                // Snapshots are looked up in external storage under Snapshot/<uid>. File.list
                // returns null for a missing folder, which is handled like an empty one by showing
                // a short toast.
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + this.activity.selectedDevice.uid;
                File file = new File(dir);
                String[] files = file.list();
                if (files == null || files.length <= 0) {
                    String text = this.activity.getText(R.string.tips_no_snapshot).toString();
                    Toast.makeText(this.activity, text, 0).show();
                    return;
                }
                dir = file.getAbsolutePath() + "/" + files[files.length - 1];
                // The gallery receives the device uid under "snap" and the folder's absolute path
                // under "images_path".
                Intent intent = new Intent(this.activity, GridViewGalleryActivity.class);
                intent.putExtra("snap", this.activity.selectedDevice.uid);
                intent.putExtra("images_path", file.getAbsolutePath());
                this.activity.startActivity(intent);
                return;
            case 5:
                // Confirm runs DeleteDeviceConfirmListener with this listener as its parent;
                // cancel does nothing beyond the dialog's default dismissal.
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(this.activity.getText(R.string.tips)).setMessage(this.activity.getText(R.string.tips_confirm_delete_this_device)).setPositiveButton(this.activity.getText(R.string.confirm), new DeleteDeviceConfirmListener(this)).setNegativeButton(this.activity.getText(R.string.cancel), new CancelDeleteDialogListener(this)).show();
                return;
            default:
                return;
        }
    }
}
