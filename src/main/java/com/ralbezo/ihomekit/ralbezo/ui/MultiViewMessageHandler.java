/*
 * Routes messages for the multi-view screen by their what code, after looking up the matching
 * DeviceInfo and MyCamera by UUID. Connection-state codes update the device's status text, online
 * and wrongPassword flags and the activity's isConnected and connecting flags, then refresh pages;
 * failure states also disconnect the camera or start a reconnect. IO-control responses read a
 * result code from data and act on the channel whose number equals MultiViewActivity.deleteIndex
 * or resultIndex, using emptyValue as the new password or name. Case 1577 with isWrongPwd set
 * sends request 1550, and its 1551 response re-adds and reconnects the camera.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.util.Arrays;

/**
 * Handles connection-state and IO control messages for the multi-view screen. Each message names
 * its device by UUID under "requestDevice" and carries any payload under "data".
 */
class MultiViewMessageHandler extends Handler
{
  /**
   * Receives every flag, slot-array and helper update; the device, camera and channel lists are
   * static on MultiViewActivity instead.
   */
  final MultiViewActivity activity;

  MultiViewMessageHandler(MultiViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    // getData never returns null, but a message without "requestDevice" yields null, and
    // equalsIgnoreCase(null) is false, so both lookups then find nothing.
    Bundle args = message.getData();
    String requestDevice = args.getString("requestDevice");
    // For IO-control responses the result code is the first four bytes read as a little-endian
    // int; 0 is treated as success.
    byte[] params = args.getByteArray("data");
    DeviceInfo device = null;
    // Match is case-insensitive on UUID. device or camera stays null when no entry matches, so
    // every branch checks them before use.
    for (int m = 0; m < MultiViewActivity.deviceList.size(); m++) { if (MultiViewActivity.deviceList.get(m).uuid.equalsIgnoreCase(requestDevice)) {
        device = MultiViewActivity.deviceList.get(m);
        break;
      }
    }
    // Looked up independently of the device loop, so a message can match a device but no camera,
    // or the reverse.
    MyCamera camera = null;
    for (int m = 0; m < MultiViewActivity.cameraList.size(); m++) { if (MultiViewActivity.cameraList.get(m).getUUID().equalsIgnoreCase(requestDevice)) {
        camera = MultiViewActivity.cameraList.get(m);
        break;
      }

    }
    LogUtil.logDebug(activity, "handleMessage(Message msg)");
    switch (message.what)
    {
    // Clears the connection flags and disconnects the camera but, unlike the disconnected and
    // timeout cases, starts no reconnect.
    case 4:
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_UNKNOWN_DEVICE ==");
      if (device != null) {
        device.wrongPassword = false;
        device.status = activity.getText(2131231162).toString();
        device.online = false;
        activity.isConnected = false;
        activity.connecting = false;
      }
      if (camera != null)
        camera.disconnect();
      activity.refreshPages();
      break;
    case 1:
      if (device != null) {
        device.wrongPassword = false;
      }
      
      // Status and the connecting flag change only while the session or channel 0 is not yet up,
      // so a connecting message for a camera that is already fully connected keeps its current
      // status.
      if ((camera != null) && ((!camera.isSessionConnected()) || (!camera.isChannelConnected(0))) && 
        (device != null)) {
        device.status = activity.getText(2131231159).toString();
        device.online = false;
        activity.connecting = true;
      }

      activity.refreshPages();
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_CONNECTING ==");
      break;
    case 2:
      if (device != null) {
        device.wrongPassword = false;
        activity.connecting = false;
      }
      
      // Both the session and channel 0 must be up; the status is two texts joined by four spaces,
      // the second picked by the alarm system's armed flag.
      if ((camera != null) && ((camera.isSessionConnected()) && (camera.isChannelConnected(0))) && 
        (device != null)) {
        String sStatus = "";
        if (camera.sNeoAlarmSystemData.armed)
          sStatus = activity.getText(2131231166).toString();
        else {
          sStatus = activity.getText(2131231167).toString();
        }

        device.status = (activity.getText(2131231160).toString() + "    " + sStatus);
        device.online = true;
        activity.isConnected = true;
        // The in-memory flag and the stored row are cleared together so both agree after this
        // connection.
        if (device.pendingUpdate) {
          device.pendingUpdate = false;
          DatabaseHelper db = new DatabaseHelper(activity);
          db.clearPendingUpdate(device.uid);
        }
      }

      activity.refreshPages();
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_CONNECTED ==");
      break;
    // startReconnect runs before camera.disconnect() and only when a device matched; the camera
    // passed to it may be null.
    case 3:
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_DISCONNECTED ==");
      if (device != null) {
        device.wrongPassword = false;
        device.status = activity.getText(2131231161).toString();
        device.online = false;
        activity.isConnected = false;
        activity.connecting = false;
        activity.startReconnect(camera, device);
      }
      if (camera != null)
        camera.disconnect();
      activity.refreshPages();
      break;
    case 8:
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_CONNECT_FAILED ==");
      if (device != null) {
        device.wrongPassword = false;
        device.status = activity.getText(2131231163).toString();
        device.online = false;
        activity.isConnected = false;
        activity.connecting = false;
      }
      if (camera != null)
        camera.disconnect();
      activity.refreshPages();
      break;
    // Sets the same status as the disconnected case and also starts a reconnect, but never calls
    // disconnect on the camera.
    case 6:
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_TIMEOUT ==");
      if (device != null) {
        device.wrongPassword = false;
        device.status = activity.getText(2131231161).toString();
        device.online = false;
        activity.isConnected = false;
        activity.connecting = false;
        activity.startReconnect(camera, device);
      }

      activity.refreshPages();
      break;
    // The only connection state that sets wrongPassword to true; every other state clears it.
    case 5:
      LogUtil.logVerbose(activity, "== CONNECTION_STATE_WRONG_PASSWORD ==");
      if (device != null) {
        device.wrongPassword = true;
        device.status = activity.getText(2131231164).toString();
        device.online = false;
        activity.isConnected = false;
        activity.connecting = false;
      }
      if (camera != null)
        camera.disconnect();
      activity.refreshPages();
      break;
    case 1551:
      LogUtil.logVerbose(activity, " == IOTYPE_USER_IPCAM_ADD_CAMERA_CHANNEL_RESP == ");
      // Acts only while isWrongPwd is set, as during the resend from case 1577; the flag is
      // cleared whether the result is 0 or not.
      if (activity.isWrongPwd) {
        int result = Packet.byteArrayToInt_Little(params, 0);
        if (result == 0) {
          MyCamera addcamera = null;
          // channelList, cameraList and deviceList are indexed in parallel, so the index found by
          // channel number addresses the same slot in all three.
          for (int i = 0; i < MultiViewActivity.channelList.size(); i++) {
            if (MultiViewActivity.channelList.get(i).getChannel() == MultiViewActivity.deleteIndex) {
              MultiViewActivity.cameraList.get(i).setPassword(MultiViewActivity.emptyValue);
              addcamera = MultiViewActivity.cameraList.get(i);
              MultiViewActivity.channelList.get(i).setPassword(MultiViewActivity.emptyValue);
              MultiViewActivity.deviceList.get(i).viewPassword = MultiViewActivity.emptyValue;
              break;
            }
          }
          // Reconnects the re-added camera as user admin with the password just set, then starts
          // showing channel 0.
          addcamera.registerIOTCListener(activity);
          addcamera.connect(addcamera.getUID());
          addcamera.start(0, "admin", addcamera.getPassword());
          addcamera.startShow(0, true, true, true);
          activity.showMessage(activity.getString(2131230922) + activity.getString(2131230921), 2000, false);
        } else {
          activity.showMessage(activity.getString(2131230923) + "," + activity.getString(2131231163), 2000, false);
        }
        activity.isWrongPwd = false;
      }

      break;
    case 1579:
      LogUtil.logWarn(activity, "; oneChannel = " + MultiViewActivity.resultIndex + "; oneCamPwd = " + MultiViewActivity.emptyValue);
      LogUtil.logWarn(activity, "<-------------------------- IOTYPE_USER_HOST_SET_CAMERA_PASSWORD_RESP -----------------------------");
      // On 0 the work passes to reconnectByChannel; otherwise each camera whose channel equals
      // resultIndex restarts its display without reconnecting, and the loop has no break so every
      // match restarts.
      int AddResult = Packet.byteArrayToInt_Little(params, 0);
      if (AddResult == 0) {
        activity.reconnectByChannel();
      } else {
        activity.showMessage(activity.getString(2131231407), 2000, false);
        for (int i = 0; i < MultiViewActivity.channelList.size(); i++) {
          if (MultiViewActivity.channelList.get(i).getChannel() == MultiViewActivity.resultIndex) {
            MyCamera sCamera = MultiViewActivity.cameraList.get(i);
            sCamera.startShow(0, true, true, true);
          }

        }

      }

      break;
    case 1577:
      Log.i("AAAA", "toast");
      // Result of the request for the channel at deleteIndex: normally it removes that channel
      // from push settings, the adapter, pendingNames, the lists, the slot arrays and the
      // database; with isWrongPwd set it keeps the channel and resends it with emptyValue as
      // password.
      int nCameraResult = Packet.byteArrayToInt_Little(params, 0);
      MyCamera delCamera = null;
      if (nCameraResult == 0) {
        if (activity.mainCamera != null) {
          Log.i("AAAA", "toast1");
          for (int i = 0; i < MultiViewActivity.channelList.size(); i++) {
            if (MultiViewActivity.channelList.get(i).getChannel() == MultiViewActivity.deleteIndex) {
              DeviceInfo addDevice = MultiViewActivity.deviceList.get(i);

              if (!activity.isWrongPwd) {
                PreferenceHelper.getInstance().setPushBoolean(addDevice.uid, false);
                PushSyncManager.getInstance().startSync();
                MultiViewActivity.pageAdapter.removeDevice(addDevice.uuid, addDevice.uid);

                // A matching key is removed while iterating over keySet, which pendingNames, a
                // ConcurrentHashMap, allows.
                for (String id : activity.pendingNames.keySet()) {
                  if (id.equalsIgnoreCase(MultiViewActivity.channelList.get(i).getUid())) {
                    activity.pendingNames.remove(id);
                  }
                }

                // Runs after the pendingNames loop, which reads channelList.get(i) and so needs
                // slot i still in place.
                activity.removeCameraAt(i);
                activity.slotNames[MultiViewActivity.deleteIndex] = "";
                MultiViewActivity.channelOnline[MultiViewActivity.deleteIndex] = false;
                activity.dbHelper.removeChannel(addDevice.uid, MultiViewActivity.deleteIndex);
              } else {
                delCamera = MultiViewActivity.cameraList.get(i);
                LogUtil.logVerbose(activity, "just is enter new password");
              }

              break;
            }
          }

          if (activity.isWrongPwd) {
            // Reuses the camera's UID and name with emptyValue as password, sent on channel 0 of
            // mainCamera as IO type 1550.
            byte[] msgParam = AVIOCTRLDEFs.SMsgAVIoctrlAddCameraChannelReq.parseContent(MultiViewActivity.deleteIndex, delCamera.getUID(), delCamera.getName(), MultiViewActivity.emptyValue);
            activity.mainCamera.sendIOCtrl(0, 1550, msgParam);
            LogUtil.logVerbose(activity, "send IOTYPE_USER_IPCAM_ADD_CAMERA_CHANNEL_REQ");
            // the channel is still needed when the add-channel response arrives
            break;
          } else {
            activity.showMessage(activity.getString(2131231194), 2000, false);
          }
        }
      } else {
        // On a nonzero result the camera at deleteIndex reconnects with its current password and
        // restarts its display, and isWrongPwd is cleared so a later 1551 response is ignored.
        if (activity.isWrongPwd) {
          LogUtil.logVerbose(activity, "isWrongPwd set new password failed");
          activity.showMessage(activity.getString(2131231407), 2000, false);
        } else {
          activity.showMessage(activity.getString(2131231428), 2000, false);
        }
        for (int i = 0; i < MultiViewActivity.channelList.size(); i++) {
          if (MultiViewActivity.channelList.get(i).getChannel() == MultiViewActivity.deleteIndex) {
            MyCamera retryCamera = MultiViewActivity.cameraList.get(i);
            retryCamera.registerIOTCListener(activity);
            retryCamera.connect(retryCamera.getUID());
            retryCamera.start(0, "admin", retryCamera.getPassword());
            retryCamera.startShow(0, true, true, true);
            break;
          }
        }
        activity.isWrongPwd = false;
      }

      // Reached on every path of this case except the wrong-password resend, which leaves the
      // switch through the earlier break.
      MultiViewActivity.deleteIndex = -1;
      break;
    case 1581:
      Log.i("AAAA", "setname_recv");
      int setName = Packet.byteArrayToInt_Little(params, 0);
      LogUtil.logVerbose(activity, "data = " + Arrays.toString(params));
      // On 0 the name in emptyValue is written to the channel, the device nickname, slotNames and
      // the database for resultIndex before the adapter refreshes; otherwise only a message is
      // shown.
      if (setName == 0) {
        activity.showMessage(activity.getString(2131231406), 2000, false);
        for (int i = 0; i < MultiViewActivity.channelList.size(); i++) {
          if (MultiViewActivity.channelList.get(i).getChannel() == MultiViewActivity.resultIndex) {
            MultiViewActivity.channelList.get(i).setName(MultiViewActivity.emptyValue);
            MultiViewActivity.deviceList.get(i).nickName = MultiViewActivity.emptyValue;
            activity.slotNames[MultiViewActivity.resultIndex] = MultiViewActivity.deviceList.get(i).nickName;
            long id = activity.dbHelper.updateChannelName(MultiViewActivity.channelList.get(i).getUid(), MultiViewActivity.resultIndex, MultiViewActivity.emptyValue);
            LogUtil.logWarn(activity, "update id is " + id);
            break;
          }
        }
        MultiViewActivity.pageAdapter.refresh();
      } else {
        activity.showMessage(activity.getString(2131231407), 2000, false);
      }break;
    case 1168:
      // The channel list is parsed from params before channel status is refreshed; as the last
      // case it needs no break.
      activity.parseChannelList(params);
      activity.refreshChannelStatus();
      LogUtil.logVerbose(activity, "== IOTYPE_USER_IPCAM_GET_CHANNEL_NUMBER_RESP get camera total to kits ==");
    }
  }
}
