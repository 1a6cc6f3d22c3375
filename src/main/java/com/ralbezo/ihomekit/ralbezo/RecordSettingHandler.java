/*
 * Decodes camera replies for the record-setting screen from each message's "data" bytes. Code 1541
 * fills the activity's static record settings and refreshes the views. Code 1543 reads a result
 * code, sets the activity's loading flag and shows a progress dialog with duration 2000. Other
 * codes are ignored.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Packet;

class RecordSettingHandler extends Handler {
    final RecordSettingActivity activity;

    RecordSettingHandler(RecordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int index;
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");

        switch (msg.what) {
            case 1541:
                // 首个字段未使用
                index = 0;
                // Every field is a 4-byte integer read at index, which then advances by 4: a
                // header field, the mode, each static array in turn, then one final field.
                Packet.byteArrayToInt_Little(data, index);
                index += 4;
                // 录像模式
                RecordSettingActivity.recordMode = Packet.byteArrayToInt_Little(data, index);
                index += 4;
                // The array lengths set the expected size; e.g. if all five arrays had 2 entries,
                // they would end at byte 48, where the final field starts.
                for (int i = 0; i < RecordSettingActivity.startTimes.length; ++i) {
                    RecordSettingActivity.startTimes[i] = Packet.byteArrayToInt_Little(data, index);
                    index += 4;
                    LogUtil.logDebug("RecordSettinActivity", "------>>nWeek.length:" + index);
                }
                // 开始时间
                for (int i = 0; i < RecordSettingActivity.endTimes.length; ++i) {
                    RecordSettingActivity.endTimes[i] = Packet.byteArrayToInt_Little(data, index);
                    index += 4;
                    LogUtil.logDebug("RecordSettinActivity", "------>>nStartTimeFirst.length:" + index);
                }
                for (int i = 0; i < RecordSettingActivity.fileSizes.length; ++i) {
                    RecordSettingActivity.fileSizes[i] = Packet.byteArrayToInt_Little(data, index);
                    index += 4;
                }
                for (int i = 0; i < RecordSettingActivity.intervals.length; ++i) {
                    RecordSettingActivity.intervals[i] = Packet.byteArrayToInt_Little(data, index);
                    index += 4;
                }
                for (int i = 0; i < RecordSettingActivity.extraSettings.length; ++i) {
                    RecordSettingActivity.extraSettings[i] = Packet.byteArrayToInt_Little(data, index);
                    index += 4;
                }
                // The final field is read but its value is not kept.
                Packet.byteArrayToInt_Little(data, index);
                activity.updateViews();
                // Closes the loading dialog once the settings are shown; the field is null when no
                // dialog is open.
                if (RecordSettingActivity.loadingDialog != null) {
                    RecordSettingActivity.loadingDialog.dismiss();
                    RecordSettingActivity.loadingDialog = null;
                }
                break;
            case 1543:
                int result = Packet.byteArrayToInt_Little(data, 0);
                // Zero sets loading to true, and RecordSettingDismissRunnable closes the activity
                // only when that flag is set; any other result keeps the screen open.
                if (result == 0) {
                    activity.loading = true;
                    activity.showProgressDialog(activity.getText(R.string.device_unbinding), 2000, false);
                } else {
                    activity.loading = false;
                    activity.showProgressDialog(activity.getText(R.string.device_binding_failed), 2000, false);
                }
                break;
        }
    }
}
