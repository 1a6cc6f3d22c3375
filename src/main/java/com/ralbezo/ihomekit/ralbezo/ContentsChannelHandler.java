/*
 * Turns camera callbacks into updates of ContentsChannelActivity's channel screen. Each message
 * carries a device key under "requestDevice" and raw bytes under "data". The key finds the
 * DeviceInfo and MyCamera in the activity's static lists. Then msg.what picks the work.
 * Connection-state codes rewrite the device's status text, online flag and defenseState, and on
 * failure disconnect the camera. Numbered response codes read a little-endian result or count from
 * the data and update the static lists, channel labels and flags, the stored channel table, the
 * channel views and the shared loading dialog. The code indexes deviceList, cameraList and
 * cameraInfoList with one shared index, so they must stay aligned. Besides these lists the steps
 * share selectedChannel, oneChannel, oneCamPwd, and the activity's sessionStarted and needsRefresh
 * flags.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

class ContentsChannelHandler extends Handler
{
    ContentsChannelHandler(ContentsChannelActivity param)
    {
        // The no-argument Handler constructor binds to the Looper of the calling thread. Create
        // this object on the UI thread, because handleMessage changes views.
        super();
        activity = param;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Bundle myBundle = msg.getData();
        String dev_uuid = myBundle.getString("requestDevice");
        byte[] myByte = myBundle.getByteArray("data");
        MyCamera cam = null;
        DeviceInfo dev = null;

        // The match ignores case and the first match wins. A key with no match leaves dev or cam
        // null, and every case below checks for that before using them.
        for(int i = 0; i < ContentsChannelActivity.deviceList.size(); i++)
        {
            if(ContentsChannelActivity.deviceList.get(i).uuid.equalsIgnoreCase(dev_uuid))
            {
                dev = ContentsChannelActivity.deviceList.get(i);
                break;
            }
        }
        // The camera is matched on getUUID() against the same key, separately from the device
        // lookup, so one can be found without the other.
        for(int i = 0; i < ContentsChannelActivity.cameraList.size(); i++)
        {
            if(ContentsChannelActivity.cameraList.get(i).getUUID().equalsIgnoreCase(dev_uuid))
            {
                cam = ContentsChannelActivity.cameraList.get(i);
                break;
            }
        }

        LogUtil.logDebug(activity, "handleMessage(Message msg)");
        switch(msg.what)
        {
            // The status changes to "connecting" only while the session or channel 0 is still
            // down. A late connecting callback for a camera that is fully up leaves the status
            // alone.
            case MyCamera.CONNECTION_STATE_CONNECTING:
                if(cam != null)
                {
                    if(!cam.isSessionConnected() || !cam.isChannelConnected(0))
                    {
                        if(dev != null)
                        {
                            dev.status = activity.getText(R.string.device_connecting).toString();
                            dev.online = false;
                            dev.defenseState = -1;
                            activity.updateCameraStatus(dev.status, cam.getUID());
                        }
                    }
                }
                LogUtil.logDebug(activity, "CONNECTION_STATE_CONNECTING");
                break;
            case MyCamera.CONNECTION_STATE_CONNECTED:
                LogUtil.logDebug(activity, "CONNECTION_STATE_CONNECTED");
                if(cam != null)
                {
                    LogUtil.logWarn(activity, "camera.isSessionConnected() = " + cam.isSessionConnected() + "; camera.isChannelConnected(0) = " + cam.isChannelConnected(0));
                    // Both the session and AV channel 0 must be up. Otherwise the message only
                    // logs and the device keeps its previous status.
                    if(cam.isSessionConnected() && cam.isChannelConnected(0))
                    {
                        if(dev != null)
                        {
                            dev.status = activity.getText(R.string.device_connected).toString();
                            dev.online = true;
                            activity.updateCameraStatus(dev.status, cam.getUID());
                        }
                    }
                }
                break;
            case MyCamera.CONNECTION_STATE_DISCONNECTED:
                LogUtil.logDebug(activity, "CONNECTION_STATE_DISCONNECTED");
                // dev is checked, and the camera status is only updated when a matching camera
                // exists as well.
                if(dev != null)
                {
                    dev.status = activity.getText(R.string.device_disconnect).toString();
                    dev.online = false;
                    dev.defenseState = -1;
                    if(cam != null) activity.updateCameraStatus(dev.status, cam.getUID());
                }
                // The camera disconnects after the status update even when no DeviceInfo matched,
                // so a failed connection never stays open.
                if(cam != null) {
                    cam.disconnect();
                }
                break;
            // This case and the next three repeat the disconnected handling. They differ only in
            // the status text shown: not-online for an unknown device, wrong password, or
            // disconnect otherwise.
            case MyCamera.CONNECTION_STATE_TIMEOUT:
                LogUtil.logDebug(activity, "CONNECTION_STATE_TIMEOUT");
                if(dev != null)
                {
                    dev.status = activity.getText(R.string.device_disconnect).toString();
                    dev.online = false;
                    dev.defenseState = -1;
                    if(cam != null) activity.updateCameraStatus(dev.status, cam.getUID());
                }
                if(cam != null)
                    cam.disconnect();
                break;
            case MyCamera.CONNECTION_STATE_CONNECT_FAILED:
                LogUtil.logDebug(activity, "CONNECTION_STATE_CONNECT_FAILED");
                if(dev != null)
                {
                    dev.status = activity.getText(R.string.device_disconnect).toString();
                    dev.online = false;
                    dev.defenseState = -1;
                    if(cam != null) activity.updateCameraStatus(dev.status, cam.getUID());
                }
                if(cam != null)
                    cam.disconnect();
                break;
            case MyCamera.CONNECTION_STATE_UNKNOWN_DEVICE:
                LogUtil.logDebug(activity, "CONNECTION_STATE_UNKNOWN_DEVICE");
                if(dev != null)
                {
                    dev.status = activity.getText(R.string.device_not_online).toString();
                    dev.online = false;
                    dev.defenseState = -1;
                    if(cam != null) activity.updateCameraStatus(dev.status, cam.getUID());
                }
                if(cam != null)
                    cam.disconnect();
                break;
            case MyCamera.CONNECTION_STATE_WRONG_PASSWORD:
                LogUtil.logDebug(activity, "CONNECTION_STATE_WRONG_PASSWORD");
                if(dev != null)
                {
                    dev.status = activity.getText(R.string.device_wrong_pwd).toString();
                    dev.online = false;
                    dev.defenseState = -1;
                    if(cam != null) activity.updateCameraStatus(dev.status, cam.getUID());
                }
                if(cam != null)
                    cam.disconnect();
                break;
            case 1577:
                Log.i("AAAA", "toast");
                // The first four bytes of the data hold the result as a little-endian int, and
                // zero means success.
                if(Packet.byteArrayToInt_Little(myByte, 0) == 0)
                {
                    if(activity.currentCamera != null) {
                        Log.i("AAAA", "toast1");
                        LogUtil.logError(activity, "tvCamerraNames.length = " + activity.channelNameViews.length + "; cameraNameList.length = " + ContentsChannelActivity.channelLabels.length);
                        MyCamera selected_camera = null;
                        // sessionStarted chooses between two flows. When set, the camera on
                        // selectedChannel is found so that a follow-up request can be sent. When
                        // clear, the entry on selectedChannel is removed.
                        if(activity.sessionStarted)
                        {
                            for(int loopIdx = 0; loopIdx < ContentsChannelActivity.cameraInfoList.size(); loopIdx++)
                            {
                                if(ContentsChannelActivity.cameraInfoList.get(loopIdx).getChannel() == ContentsChannelActivity.selectedChannel) {
                                    selected_camera = ContentsChannelActivity.cameraList.get(loopIdx);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            for(int loopIdx = 0; loopIdx < ContentsChannelActivity.cameraInfoList.size(); loopIdx++)
                            {
                                if(ContentsChannelActivity.cameraInfoList.get(loopIdx).getChannel() == ContentsChannelActivity.selectedChannel) {
                                    // This drops the camStatusMap entries keyed by this channel's
                                    // UID before the entry leaves the lists.
                                    for (String di : activity.camStatusMap.keySet()) {
                                        if (di.equals(ContentsChannelActivity.cameraInfoList.get(loopIdx).getUid())) {
                                            activity.camStatusMap.remove(di);
                                        }
                                    }
                                    // The same index is removed from all three lists so that they
                                    // stay aligned. Clearing the label and the enabled flag frees
                                    // the slot in the channel grid.
                                    ContentsChannelActivity.deviceList.remove(loopIdx);
                                    ContentsChannelActivity.cameraList.remove(loopIdx);
                                    ContentsChannelActivity.cameraInfoList.remove(loopIdx);
                                    ContentsChannelActivity.channelLabels[ContentsChannelActivity.selectedChannel] = "";
                                    ContentsChannelActivity.channelEnabled[ContentsChannelActivity.selectedChannel] = false;
                                    selected_camera = null;
                                    break;
                                }

                            }
                        }
                        if (activity.sessionStarted)
                        {
                            // This sends request 1550 with the channel, the camera's UID and name,
                            // and oneCamPwd, then returns. The view reset and the dialog dismissal
                            // below are skipped, and sessionStarted stays set for the next
                            // response.
                            activity.currentCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1550, AVIOCTRLDEFs.SMsgAVIoctrlAddCameraChannelReq.parseContent(ContentsChannelActivity.selectedChannel, selected_camera.getUID(), selected_camera.getName(), ContentsChannelActivity.oneCamPwd));
                            return;
                        }

                        // After a removal this sends a 1161 request and resets the slot's button,
                        // name and status views to their empty defaults.
                        activity.currentCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1161, AVIOCTRLDEFs.SMsgAVIoctrlGetChannelNumberReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
                        activity.showToast(activity, activity.getString(R.string.seterro00));
                        activity.channelButtons[ContentsChannelActivity.selectedChannel].setBackgroundResource(R.drawable.camera_insertbutton_normal);
                        activity.channelNameViews[ContentsChannelActivity.selectedChannel].setText(activity.defaultChannelNames[ContentsChannelActivity.selectedChannel]);
                        activity.channelStatusViews[ContentsChannelActivity.selectedChannel].setText("");
                        // Close loading dialog
                        if (ContentsChannelActivity.loadingDialog != null)
                        {
                            ContentsChannelActivity.loadingDialog.dismiss();
                            ContentsChannelActivity.loadingDialog = null;
                        }
                    }
                }
                else
                {
                    Log.i("AAAA", "toast2");
                    // A failure shows a different message depending on which flow was running.
                    if (activity.sessionStarted)
                    {
                        activity.showLoading(activity.getString(R.string.mui_opsetpwd_fail), 2000, false);
                    }
                    else
                    {
                        activity.showToast(activity, activity.getString(R.string.mui_delconfail));
                    }
                    // The loop has no break, so every entry on selectedChannel reconnects. Each
                    // one re-registers the activity as its listener, connects by UID and starts
                    // channel 0 with the "admin" account and its stored password.
                    for(int loopIdx = 0; loopIdx < ContentsChannelActivity.cameraInfoList.size(); loopIdx++)
                    {
                        if(ContentsChannelActivity.cameraInfoList.get(loopIdx).getChannel() == ContentsChannelActivity.selectedChannel) {
                            ContentsChannelActivity.cameraList.get(loopIdx).registerIOTCListener(activity);
                            ContentsChannelActivity.cameraList.get(loopIdx).connect(ContentsChannelActivity.cameraList.get(loopIdx).getUID());
                            ContentsChannelActivity.cameraList.get(loopIdx).start(Camera.DEFAULT_AV_CHANNEL, "admin", ContentsChannelActivity.cameraList.get(loopIdx).getPassword());
                        }
                    }
                    activity.sessionStarted = false;
                }
                break;
            case 1551:
                // Code 1551 is handled only while sessionStarted is set, and sessionStarted is
                // cleared after either outcome.
                if (activity.sessionStarted)
                {
                    if (Packet.byteArrayToInt_Little(myByte, 0) == 0)
                    {
                        MyCamera temp = null;
                        for (int loopIdx = 0; loopIdx < ContentsChannelActivity.cameraInfoList.size(); loopIdx ++)
                        {
                            if (ContentsChannelActivity.cameraInfoList.get(loopIdx).getChannel() == ContentsChannelActivity.selectedChannel)
                            {
                                // On success oneCamPwd becomes the password in all three aligned
                                // lists at the matched index. The camera then reconnects with that
                                // new password.
                                ContentsChannelActivity.cameraList.get(loopIdx).setPassword(ContentsChannelActivity.oneCamPwd);
                                temp = ContentsChannelActivity.cameraList.get(loopIdx);
                                ContentsChannelActivity.cameraInfoList.get(loopIdx).setPassword(ContentsChannelActivity.oneCamPwd);
                                ContentsChannelActivity.deviceList.get(loopIdx).viewPassword = ContentsChannelActivity.oneCamPwd;
                                break;
                            }
                        }
                        temp.registerIOTCListener(activity);
                        temp.connect(temp.getUID());
                        temp.start(Camera.DEFAULT_AV_CHANNEL, "admin", temp.getPassword());
                        activity.showLoading(activity.getString(R.string.mui_opsetok) + activity.getString(R.string.mui_opdevcoming), 2000, false);
                    }
                    else
                    {
                        activity.showLoading(activity.getString(2131230923) + ", " + activity.getString(R.string.Devices_Password_Ambiguous), 2000, false);
                    }
                    activity.sessionStarted = false;
                }
                break;
            case 1168:
                // Only the first channel list response is applied
                if(activity.needsRefresh == true)
                    break;

                Bundle bundle = msg.getData();
                byte[] result = bundle.getByteArray("data");
                // Missing data or data shorter than four bytes counts as zero channels. The
                // in-memory list and the stored channels are still cleared below.
                int channelNum = (result != null && result.length >= 4) ? Packet.byteArrayToInt_Little(result, 0) : 0;
                CameraInfo one_cam_info;
                int loopIdx = 0;
                // The list and the channel table are wiped first, so that this response fully
                // replaces what was known before.
                ContentsChannelActivity.cameraInfoList.clear();
                DatabaseHelper dbHelper = new DatabaseHelper(activity);
                dbHelper.clearChannels();
                // All eight slots go back to disabled with default names. Only the slots present
                // in the response are filled again.
                for(loopIdx = 0; loopIdx < 8; loopIdx++)
                {
                    ContentsChannelActivity.channelEnabled[loopIdx] = false;
                    activity.channelNameViews[loopIdx].setText(activity.defaultChannelNames[loopIdx]);
                }
                int read_idx = 4;
                // Each record is 72 bytes: a 4-byte channel, then 20 bytes of UID, 24 of name and
                // 24 of password, after the 4-byte count. For example, a count of 2 with 148 bytes
                // reads records at offsets 4 and 76. A shorter buffer stops the loop early.
                for(loopIdx = 0; loopIdx < channelNum && read_idx + 72 <= result.length; loopIdx ++)
                {
                    byte[] readUid = new byte[20];
                    byte[] readName = new byte[24];
                    byte[] readPassword = new byte[24];
                    String strUid = "";
                    String strName = "";
                    String strPassword = "";
                    int read_channel = 0;

                    read_channel = Packet.byteArrayToInt_Little(result, read_idx);
                    read_idx += 4;
                    System.arraycopy(result, read_idx, readUid, 0, 20);
                    read_idx += 20;
                    System.arraycopy(result, read_idx, readName, 0, 24);
                    read_idx += 24;
                    System.arraycopy(result, read_idx, readPassword, 0, 24);
                    read_idx += 24;
                    // An out-of-range channel is skipped only after read_idx has advanced, so the
                    // next record is still read from the right offset.
                    if(read_channel < 0 || read_channel >= ContentsChannelActivity.channelEnabled.length
                            || read_channel >= ContentsChannelActivity.channelLabels.length)
                        continue;
                    try {
                        // The fields are fixed-width, so decoded strings can carry padding. trim()
                        // removes characters up to U+0020, which includes NUL bytes.
                        strUid = new String(readUid, 0, readUid.length, "utf-8");
                        strName = new String(readName, 0, readName.length, "utf-8");
                        strPassword = new String(readPassword, 0, readPassword.length, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A full 20-character UID marks the channel as used
                    if(strUid.trim().length() == 20)
                    {
                        ContentsChannelActivity.channelEnabled[read_channel] = true;
                        ContentsChannelActivity.channelLabels[read_channel] = strName.trim();
                    }
                    // A record whose UID is not 20 characters is still added to the list and the
                    // table, but its slot stays disabled.
                    one_cam_info = new CameraInfo(read_channel, strUid.trim(), strName.trim(), strPassword.trim());
                    // Remove duplicate cameras here
                    if(ContentsChannelActivity.cameraInfoList.size() > 0) {
                        for (int idx = 0; idx < ContentsChannelActivity.cameraInfoList.size(); idx++) {
                            // Any earlier entry with the same UID, ignoring case, is removed, so
                            // the last record for a UID wins.
                            if (ContentsChannelActivity.cameraInfoList.get(idx).getUid().equalsIgnoreCase(strUid.trim())) {
                                ContentsChannelActivity.cameraInfoList.remove(idx);
                            }
                        }
                    }
                    ContentsChannelActivity.cameraInfoList.add(one_cam_info);
                    // The table receives strUid as decoded and untrimmed, while the name and
                    // password are trimmed.
                    dbHelper.insertChannel(strUid, read_channel, strName.trim(), strPassword.trim());
                }
                LogUtil.logWarn(activity, "channelList.size() = " + ContentsChannelActivity.cameraInfoList.size());

                // The name views and the camera list are rebuilt only after every record is
                // parsed. Then the dialog closes and needsRefresh is set.
                activity.resetChannelNames();
                activity.rebuildCameraList();
                LogUtil.logDebug(activity, "IOTYPE_USER_IPCAM_GET_CHANNEL_NUMBER_RESP");
                // Close loading dialog
                if(ContentsChannelActivity.loadingDialog != null)
                {
                    ContentsChannelActivity.loadingDialog.dismiss();
                    ContentsChannelActivity.loadingDialog = null;
                }
                activity.needsRefresh = true;
                break;
            case 1581:
                Log.i("AAAA", "setname_recv");
                // As in the other responses, a result of zero at offset 0 means success.
                int read_result = Packet.byteArrayToInt_Little(myByte, 0);
                LogUtil.logVerbose(activity, "data = "+ Arrays.toString(myByte));
                if(read_result == 0) // Name set successfully
                {
                    activity.showLoading(activity.getString(R.string.mui_opsetname_ok), 2000, false);
                    // Apply the new name to the matching channel
                    for(int idx = 0; idx < ContentsChannelActivity.cameraInfoList.size(); idx ++)
                    {
                        // There is no break, so every entry on oneChannel is renamed. oneCamPwd
                        // holds the new name in this flow and becomes the info name, the device
                        // nickname and the slot label.
                        if(ContentsChannelActivity.cameraInfoList.get(idx).getChannel() == ContentsChannelActivity.oneChannel) {
                            ContentsChannelActivity.cameraInfoList.get(idx).setName(ContentsChannelActivity.oneCamPwd);
                            ContentsChannelActivity.deviceList.get(idx).nickName = ContentsChannelActivity.oneCamPwd;
                            ContentsChannelActivity.channelLabels[ContentsChannelActivity.oneChannel] = ContentsChannelActivity.deviceList.get(idx).nickName;
                        }
                    }
                    // Show the new camera list
                    activity.updateChannelView(ContentsChannelActivity.oneChannel, ContentsChannelActivity.channelLabels);
                }
                else
                    activity.showLoading(activity.getString(R.string.mui_opsetpwd_fail), 2000, false);
                break;
            case 1579:
                LogUtil.logDebug(activity, "AVIOCTRLDEFs.IOTYPE_USER_HOST_SET_CAMERA_PASSWORD_RESP");
                LogUtil.logWarn(activity, "; oneChannel = " + ContentsChannelActivity.oneChannel);
                LogUtil.logWarn(activity, "<-------------------------- IOTYPE_USER_HOST_SET_CAMERA_PASSWORD_RESP -----------------------------");
                int result_value = Packet.byteArrayToInt_Little(myByte, 0);
                // On success the rest of the flow is handed to the activity's updateOneCamera2().
                // On failure only the failure message shows.
                if(result_value == 0)
                {
                    activity.updateOneCamera2();
                }
                else
                    activity.showLoading(activity.getString(R.string.mui_opsetpwd_fail), 2000, false);
                break;
            default:
                break;
        }
        // The base Handler.handleMessage does nothing.
        super.handleMessage(msg);
    }

    /**
     * The handler holds a strong reference to the activity for as long as it exists.
     */
    final ContentsChannelActivity activity;
}
