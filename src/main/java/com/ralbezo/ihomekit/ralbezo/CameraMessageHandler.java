/*
 * Updates device status on the main thread from camera events, each one carrying a device UID
 * under "requestDevice" and an optional byte payload under "data". handleMessage finds the
 * matching DeviceInfo (by uuid) and MyCamera (by getUUID) in the activity's static devices and
 * cameras lists. The message code then decides how to change the device's status text, online flag
 * and defenseState, and the activity's connected and connectState fields. Failure codes also
 * disconnect the camera. Every message ends with the pager being notified and the pages refreshed.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.NumberUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

class CameraMessageHandler extends Handler
{
	/**
	 * Gives access to string resources, showStatus, dialogs and the connected and connectState
	 * fields that several cases write.
	 */
	final NeoSingleMainActivity activity;
	
	CameraMessageHandler(final NeoSingleMainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		String uid = bundle.getString("requestDevice");
		byte[] data = bundle.getByteArray("data");

		// The first case-insensitive match wins in each lookup. Either result stays null when no
		// entry matches, and a null UID matches nothing because equalsIgnoreCase(null) is false.
		DeviceInfo deviceInfo = null;
		for (int i = 0; i < NeoSingleMainActivity.devices.size(); i++)
		{
			if(NeoSingleMainActivity.devices.get(i).uuid.equalsIgnoreCase(uid))
			{
				deviceInfo = NeoSingleMainActivity.devices.get(i);
				break;
			}
		}
		
		MyCamera camera = null;
		for (int i = 0; i < NeoSingleMainActivity.cameras.size(); i++)
		{
			if(NeoSingleMainActivity.cameras.get(i).getUUID().equalsIgnoreCase(uid))
			{
				camera = NeoSingleMainActivity.cameras.get(i);
				break;
			}					
		}

		switch(msg.what)
		{
			// A device is marked as connecting only when its camera exists and either the session
			// or channel 0 is down. defenseState is reset to -1, the same value every failure case
			// writes.
			case 1:
				if(camera != null)
				{
					if(!camera.isSessionConnected() || !camera.isChannelConnected(0))
					{
						if(deviceInfo != null)
						{
							deviceInfo.status = activity.getText(R.string.conn_connecting).toString();
							deviceInfo.online = false;
							deviceInfo.defenseState = -1;
						}
					}
				}
				break;
				
			// online is set only when both the session and channel 0 are up. connectState becomes
			// 1 whenever the camera is found, even if it is not connected.
			case 2:
				if(camera != null)
				{
					if(camera.isSessionConnected() && camera.isChannelConnected(0))
					{
						if(deviceInfo != null)
						{
							deviceInfo.status = activity.getText(R.string.camera_online).toString();
							deviceInfo.online = true;
							activity.connected = true;
							// pendingUpdate is cleared both in memory and in the database, so the
							// clear runs once per device.
							if(deviceInfo.pendingUpdate == true)
							{
								deviceInfo.pendingUpdate = false;
								DatabaseHelper dbHelper = new DatabaseHelper(activity);
								dbHelper.clearPendingUpdate(deviceInfo.uid);
							}
						}
					}

					activity.connectState = 1;
				}
				break;
				
			// Cases 3, 4, 5, 6 and 8 follow one pattern: a failure status text, offline,
			// defenseState -1 and a disconnect. The text matters because DeviceItemClickListener
			// compares it to choose a dialog: offline leads to the reconnect dialog, unknown
			// device to the retry dialog, and wrong password to the password prompt.
			case 3:
				if(deviceInfo != null)
				{
					deviceInfo.status = activity.getText(R.string.camera_offline).toString();
					deviceInfo.online = false;
					deviceInfo.defenseState = -1;
					activity.connected = false;
				}
				if(camera != null)
				{
					camera.disconnect();
				}
				break;
			case 4:
				if(deviceInfo != null)
				{
					deviceInfo.status = activity.getText(R.string.camera_unknown_device).toString();
					deviceInfo.online = false;
					deviceInfo.defenseState = -1;
					activity.connected = false;
				}
				if(camera != null)
				{
					camera.disconnect();
				}

				break;
			case 5:
				if(deviceInfo != null)
				{
					deviceInfo.status = activity.getText(R.string.wrong_password).toString();
					deviceInfo.online = false;
					deviceInfo.defenseState = -1;
					activity.connected = false;
				}
				if(camera != null)
				{
					camera.disconnect();
				}
				break;
			case 6:
				if(deviceInfo != null)
				{
					deviceInfo.status = activity.getText(R.string.camera_offline).toString();
					deviceInfo.online = false;
					deviceInfo.defenseState = -1;
					activity.connected = false;
				}
				if(camera != null)
				{
					camera.disconnect();
				}
				break;
			case 8:
				if(deviceInfo != null)
				{
					deviceInfo.status = activity.getText(R.string.camera_offline).toString();
					deviceInfo.online = false;
					deviceInfo.defenseState = -1;
					activity.connected = false;
				}
				if(camera != null)
				{
					camera.disconnect();
				}
				break;
				
			// The armed or disarmed text is added to the status only while activity.connected is
			// true. online is set in either case.
			case 1057:
				if(camera != null)
				{
					if(camera.isSessionConnected() && camera.isChannelConnected(0))
					{
						if(deviceInfo != null)
						{
							String strAlarmStatus = "";
							if(camera.sNeoAlarmSystemData.armed)
								strAlarmStatus = activity.getText(R.string.defense_go_guard).toString();
							else
								strAlarmStatus = activity.getText(R.string.defense_no_guard).toString();
							
							if(activity.connected)
								deviceInfo.status = activity.getText(R.string.camera_online).toString() + "    " + strAlarmStatus;
							
							deviceInfo.online = true;
						}
					}
				}
				break;
				
			case 1155:
			{
				// Both values are little-endian ints, the defense value at offset 0 and the result
				// at offset 4. For example, bytes 01 00 00 00 00 00 00 00 give defense 1 and
				// result 0, which shows the success text for 2000 ms. Any nonzero result shows the
				// failure text.
				int nDefenseInfo = Packet.byteArrayToInt_Little(data, 0);
				int nResult = Packet.byteArrayToInt_Little(data, 4);					
				
				// deviceInfo is null-checked here and in 1153, since a reply may arrive for an
				// unknown UID.
				if(deviceInfo != null)
					deviceInfo.defenseState = nDefenseInfo;

				String strInfo = "";		
				if(nResult == 0)
				{
					strInfo = activity.getText(R.string.text_defense_send_success).toString();
					activity.showStatus(strInfo, 2000, false);
				}
				else
				{
					strInfo = activity.getText(R.string.text_defense_send_fail).toString();
					activity.showStatus(strInfo, 2000, false);
				}
			}
				break;
			case 1153:
			{
				// The defense value is read from offset 0 as in case 1155. Afterwards the shared
				// loadingDialog is dismissed and set to null, so a later case does not dismiss it
				// again.
				Log.i("AAAA", "Get_defense sp");
				
				int nDefenseInfo = Packet.byteArrayToInt_Little(data, 0);
				if(deviceInfo != null)
					deviceInfo.defenseState = nDefenseInfo;
				
				if(NeoSingleMainActivity.loadingDialog != null)
				{
					NeoSingleMainActivity.loadingDialog.dismiss();
					NeoSingleMainActivity.loadingDialog = null;
				}
				
				if(NeoSingleMainActivity.cameras.size() > 0)
				{
					// The guide overlay appears when at least one camera exists and key "a" of the
					// "guidesetting" preferences is true. A missing key counts as true.
					SharedPreferences settings = activity.getSharedPreferences("guidesetting", 0);
					boolean isShowGuideMode = settings.getBoolean("a", true);
					
					if(Boolean.valueOf(isShowGuideMode))
					{
						activity.showGuideOverlay();
					}
				}
			}
				break;
			case 1106:
				if(data != null)
				{
					// The payload is turned into a string and becomes the nickname when it is
					// non-empty and the device is known. The database row is written only if the
					// camera was also found, with empty strings passed in two fields.
					String strHatID = NumberUtil.bytesToString(data);
					if(strHatID.length() > 0 && strHatID != null && deviceInfo != null)
					{
						deviceInfo.nickName = strHatID;
						
						if(camera != null)
						{
							DatabaseHelper dbHelper = new DatabaseHelper(activity);
							
							dbHelper.updateDevice(deviceInfo.dbId, deviceInfo.uid, strHatID, "", "", deviceInfo.viewAccount, deviceInfo.viewPassword, deviceInfo.eventNotification, deviceInfo.channel, deviceInfo.videoQuality);
						}
					}
				}
				// The loading dialog is closed even when data is null.
				if(NeoSingleMainActivity.loadingDialog != null)
				{
					NeoSingleMainActivity.loadingDialog.dismiss();
					NeoSingleMainActivity.loadingDialog = null;
				}
				break;
			case 8191:
			{
				byte[] data_date;
				AVIOCTRLDEFs.STimeDay Compare_Time_SafetyEvents;
				
				// The first 8 bytes become the STimeDay event time. The event ID is read from
				// offset 12 and the category from offset 16, and bytes 8 to 11 are not read.
				data_date = new byte[8];
				System.arraycopy(data, 0, data_date, 0, 8);
				Compare_Time_SafetyEvents = new AVIOCTRLDEFs.STimeDay(data_date);
				
				int nEventID = Packet.byteArrayToInt_Little(data, 12);
				int nEventCategory = Packet.byteArrayToInt_Little(data, 16);
				
				// Categories 4 and 6 produce no notification. Every other category is passed on
				// with the time in milliseconds.
				if(nEventCategory != 4 && nEventCategory != 6)
				{
					activity.showEventNotification(deviceInfo, nEventID, nEventCategory, Compare_Time_SafetyEvents.getTimeInMillis());
				}
			}
				break;
			}
			if(deviceInfo != null)
				Log.i("Test", deviceInfo.status + "---====NeoSingleMain");
			// The pages are redrawn after every message, handled or not.
			activity.pagerAdapter.notifyDataSetChanged();
			activity.refreshPages();
			super.handleMessage(msg);
		}
}
