/*
 * Dispatches messages for the remote-control screen by their what code, reading the byte payload
 * stored under the "data" key of each message's bundle. Device responses parse sensor, socket and
 * alarm lists into the activity, rebuild the pager pages, and then refresh the adapters and
 * indicators. Other codes delay an alarm-name refresh, show a failure message or dismiss loading.
 * The no-argument Handler constructor binds it to the looper of the thread that creates it, and
 * every case changes the activity's views and lists on that thread.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.senson2.ui.SensorPayload;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

class AdvancedRemoteControlHandler extends Handler {
    final AdvancedRemoteControlActivity activity;
    AdvancedRemoteControlHandler(AdvancedRemoteControlActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // Messages sent with sendEmptyMessage carry no bundle entries, so data is null for them;
        // only the cases that parse a payload read it.
        Bundle bundle=msg.getData();
        byte[] data = bundle.getByteArray("data");
        switch (msg.what) {
            case 286331153:
                // Waits 400 ms on this same handler's queue before setting the current alarm
                // page's name.
                postDelayed(new AlarmNameUpdater(this),400);
                break;
            case 1103:
                // Reads a little-endian int from the first four bytes and only logs it; the useful
                // effect is closing any alert dialog that is still showing.
                int reserved = Packet.byteArrayToInt_Little(data, 0);
                LogUtil.logDebug(activity,"reserved = "+reserved);
                if(activity.alertDialog!=null&&activity.alertDialog.isShowing()){
                    activity.alertDialog.dismiss();
                }
                break;
            case 1549:
                int nSensorTotal = Packet.byteArrayToInt_Little(data, 0);
                // Clamps the claimed count to what fits after the 4-byte count header at 12 bytes
                // per sensor: a 100-byte array allows (100-4)/12 = 8, so a claim of 10 becomes 8
                // and a negative claim becomes 0.
                nSensorTotal = Math.max(0, Math.min(nSensorTotal, (data.length - 4) / 12));
                SensorPayload readSensorData;
                int nIndex = 4;
                LogUtil.logDebug(activity,"nSensorTotal = "+nSensorTotal);
                // The list is rebuilt from scratch on every response, so entries from an earlier
                // batch never remain.
                activity.sensorDataList.clear();
                // The batch status has arrived, so the 6-second not-connected check stays quiet.
                activity.device.sensor_line = data;
                for (int i = 0; i < nSensorTotal; i++) {
                    // 每个传感器数据占12个字节
                    readSensorData = new SensorPayload();
                    // Sensor i occupies bytes 4+12*i through 4+12*i+11; after the loop nIndex
                    // points just past the last record, so 3 sensors leave it at 40.
                    System.arraycopy(data, nIndex, readSensorData.data, 0, 12);
                    nIndex += 12;
                    activity.sensorDataList.add(readSensorData);
                }
                if (nSensorTotal > 0) {
                    // parseSensorData gets the offset after the sensor records, so it can read
                    // whatever follows them; the call is skipped when no sensors arrived.
                    activity.parseSensorData(data,nSensorTotal, nIndex);
                    LogUtil.logDebug(activity,"sendGetAlarmAndSocketInfoCmd(data, nSensorTotal, nIndex);");
                }
                SharedPreferences sharedpreferences = activity.getSharedPreferences("guidesetting", Context.MODE_PRIVATE);
                Boolean d = sharedpreferences.getBoolean("c", true);
                break;
            case 1561:
                // Socket parsing starts at offset 10; pages are built from the parsed list before
                // the adapter and indicator redraw, and states are refreshed last, on the new
                // pages.
                activity.parseSocketList(data,10);
                activity.buildSensorPages();
                activity.sensorPagerAdapter.notifyDataSetChanged();
                activity.sensorIndicator.notifyDataSetChanged();
                activity.refreshSensorStates();
                break;
            case 1176:
                // Follows the same order as the socket case: parse from offset 10, build the
                // pages, then notify the adapter and the indicator.
                activity. parseAlarmList(data, 10);
                activity.buildAlarmPages();
                activity.alarmPagerAdapter.notifyDataSetChanged();
                activity.alarmPageIndicator.notifyDataSetChanged();
                // Every alarm response rebuilds the pages, so the shown page is wired here; the
                // indicator's listener wires each page selected later.
                int shown = activity.alarmPager.getCurrentItem();
                // The bound check makes an empty or shorter name list skip the wiring instead of
                // reading past its end.
                if(shown < AdvancedRemoteControlActivity.alarmNameList.size()){
                    ((TextView)activity.alarmViews.get(shown).findViewById(R.id.control_bin_name)).setText(AdvancedRemoteControlActivity.alarmNameList.get(shown));
                    ((ImageButton)activity.alarmViews.get(shown).findViewById(R.id.alarm_on_btn)).setOnClickListener(activity);
                    ((ImageButton)activity.alarmViews.get(shown).findViewById(R.id.alarm_off_btn)).setOnClickListener(activity);
                }
                break;
            case 1087:
                LogUtil.logError(activity,"IOTYPE_USER_IPCAM_SETNEOSWITCH_RESP执行了: "+1+"次");
                // 接收智能插座开/关设置响应
                if(activity.alertDialog!=null&&activity.alertDialog.isShowing()){
                    activity.alertDialog.dismiss();
                }
                // The first four bytes hold the result as a little-endian int; 0 means success and
                // any other value means failure.
                int result = Packet.byteArrayToInt_Little(data, 0);
                if (result == 0) {
                    // 设置成功
                    activity.showLoading(activity.switchStatusText + " " + activity.getText(R.string.tips_set_success), 2000, false,false);
                    // On success, sends IO control 1548 with content built from 0, asking the
                    // device for its sensor data again.
                    activity.camera.sendIOCtrl(0, 1548, AVIOCTRLDEFs.SMsgAVIoctrlGetSensorTotalResp.parseContent(0));
                } else {
                    activity.showLoading(activity.switchStatusText + " " + activity.getText(R.string.tips_set_fail), 2000, false,false);
                }
                // 本地更新状态
                try {
                    // The local switch view is updated with the result whether or not the set
                    // succeeded; if the pending switch or its view is missing, the catch shows a
                    // 500 ms failure notice instead.
                    View switchView = activity.switchTask.getView();
                    int switchIndex = activity.switchTask.getIndex();
                    activity.updateSwitchState(switchView,switchIndex,result);
                    activity.sensorPagerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    activity.showLoading(activity.getText(2131230903) + " " + activity.getText(R.string.tips_set_fail), 500, false,false);
                    e.printStackTrace();
                }
                break;
            case 286331154:
                activity.showFailedMessage();
                break;
            case 286331155:
                activity.dismissLoading();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
};
