/*
 * Decodes little-endian binary replies that arrive as Messages and copies their fields into alarm
 * state held by an AlarmSettingActivity. Each message carries its payload as a byte array under
 * the bundle key "data", and msg.what chooses the layout. Code 1057 fills the activity's
 * alarmConfig: two slot records, status words and four text blocks, then calls refreshViews. Code
 * 1065 updates one sensor group of the camera's sNeoAlarmSystemData, chosen by a type word: its
 * enable value, four switches and four slot records, then calls loadSystemData. Any other code is
 * ignored.
 */
package com.ralbezo.ihomekit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Packet;

/**
 * handleMessage runs on the thread whose Looper this handler was bound to when it was built, and
 * every write to the activity below happens there.
 */
class AlarmSettingHandler extends Handler {
	/**
	 * Target of every update. The handler reads and replaces alarmConfig and
	 * camera.sNeoAlarmSystemData on it and calls its refresh methods.
	 */
	final AlarmSettingActivity activity;

	/**
	 * The implicit super() is Handler(), which binds to the calling thread's Looper. Building this
	 * on a thread without a Looper throws a RuntimeException.
	 */
	AlarmSettingHandler(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {   
		// getByteArray returns null when the key is missing. Both parsing cases then fail on their
		// first read of aryBuf. The default case never touches it.
		Bundle bundle = msg.getData();   
		byte[] aryBuf = bundle.getByteArray("data");

		// Cases whose codes are not listed fall through to default and leave the activity
		// unchanged.
		switch(msg.what) {
		
		// The fixed layout runs to byte 423 (the last word starts at 420), so the buffer must be
		// at least 424 bytes. A shorter buffer makes System.arraycopy throw partway through,
		// leaving alarmConfig partly written and refreshViews never called.
		case 1057: {
			byte[] nChannel     = new byte[4];
			byte[] nMode        = new byte[4];
			byte[] szMac0       = new byte[4];
			byte[] szName0      = new byte[24];
			byte[] nDelay       = new byte[4];
			byte[] szMac0A       = new byte[4];
			byte[] szName0A      = new byte[24];
			byte[] nStatus1      = new byte[4];
			byte[] nStatus2      = new byte[4];
			byte[] szTxt1        = new byte[68];
			byte[] szTxt2        = new byte[68];
			byte[] szTxt3        = new byte[68];
			byte[] szTxt4        = new byte[68];
			byte[] nStatus3      = new byte[4];
			byte[] nStatus4      = new byte[4];
			
			// alarmConfig is created only on the first reply. Later replies overwrite the same
			// instance's fields in place.
			if(activity.alarmConfig==null) {
				activity.alarmConfig = new AlarmConfig();
			}
			
			// Bytes 0-3 are copied into nChannel. The armed word at bytes 4-7 is read in place and
			// counts as true only when it equals exactly 1, so 0, 2 or -1 all leave armed false.
			System.arraycopy(aryBuf, 0, nChannel, 0, 4);
			if(1==Packet.byteArrayToInt_Little(aryBuf, 4)) {
				activity.alarmConfig.armed = true;
			} else {
				activity.alarmConfig.armed = false;
			}
			// Mode is the little-endian word at bytes 8-11, stored unchanged.
			System.arraycopy(aryBuf, 8, nMode, 0, 4);
			activity.alarmConfig.mode = Packet.byteArrayToInt_Little(nMode);
			
			// The first slot record is four consecutive words at offsets 12, 16, 20 and 24, stored
			// raw. Unlike the 1065 path, a 255 value is not mapped to 0 here.
			DeviceButtonListener ssSOSInfo = new DeviceButtonListener();
			ssSOSInfo.paired = Packet.byteArrayToInt_Little(aryBuf, 12);
			ssSOSInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, 16);
			ssSOSInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, 20);
			ssSOSInfo.activated = Packet.byteArrayToInt_Little(aryBuf, 24);
			activity.alarmConfig.slot1 = ssSOSInfo;
			
			// A fresh detail object is attached before its fields are set. It takes the 4-byte
			// value at 28-31 and the 24-byte name at 32-55.
			activity.alarmConfig.slot1.detail = new RegisterRunnable();
			System.arraycopy(aryBuf, 28, szMac0, 0, 4);
			System.arraycopy(aryBuf, 32, szName0, 0, 24);
			
			// Each byte is masked with 0xFF so negative bytes print as 80-ff, and it is padded to
			// two lowercase hex digits. A space goes between bytes but not after the last one. For
			// example, bytes 0A FF 01 20 give "0a ff 01 20".
			String szAckMacTmp = "";
			for(int i = 0; i <szMac0.length; i++) {
				if(i!=szMac0.length-1) {
					if(String.valueOf(Integer.toHexString(szMac0[i] &0xFF)).length() == 1) {
						szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[i] &0xFF) + " ";
					} else {
						szAckMacTmp = szAckMacTmp + (String.valueOf(Integer.toHexString(szMac0[i] &0xFF)) + " ");
					}
				} else {
					if(String.valueOf(Integer.toHexString(szMac0[i] &0xFF)).length() == 1) {
						szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[i] &0xFF);
					} else {
						szAckMacTmp = szAckMacTmp + String.valueOf(Integer.toHexString(szMac0[i] &0xFF));
					}
				}		
			}
			activity.alarmConfig.slot1.detail.mac = szAckMacTmp;
			String szSSID = AlarmSettingActivity.bytesToUtf8(szName0);
			activity.alarmConfig.slot1.detail.name = szSSID;
			
			// The four detail values follow the name at 56, 60, 64 and 68, which ends the first
			// record at byte 71.
			activity.alarmConfig.slot1.detail.value1 = Packet.byteArrayToInt_Little(aryBuf, 56);
			activity.alarmConfig.slot1.detail.value2 = Packet.byteArrayToInt_Little(aryBuf, 60);
			activity.alarmConfig.slot1.detail.value3 = Packet.byteArrayToInt_Little(aryBuf, 64);
			activity.alarmConfig.slot1.detail.value4 = Packet.byteArrayToInt_Little(aryBuf, 68);
			
			// The word at 72-75 is copied into nDelay, but the value stored in flags is read
			// directly from aryBuf at the same offset.
			System.arraycopy(aryBuf, 72, nDelay, 0, 4);
			activity.alarmConfig.flags = Packet.byteArrayToInt_Little(aryBuf, 72);
			// The second slot repeats the first slot's layout shifted by 64 bytes: header words at
			// 76-88, value at 92, name at 96 and detail values at 120-132.
			DeviceButtonListener ssSoundInfo = new DeviceButtonListener();
			ssSoundInfo.paired = Packet.byteArrayToInt_Little(aryBuf, 76);
			ssSoundInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, 80);
			ssSoundInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, 84);
			ssSoundInfo.activated = Packet.byteArrayToInt_Little(aryBuf, 88);
			activity.alarmConfig.slot2 = ssSoundInfo;
			
			activity.alarmConfig.slot2.detail = new RegisterRunnable();
			System.arraycopy(aryBuf, 92, szMac0A, 0, 4);
			System.arraycopy(aryBuf, 96, szName0A, 0, 24);
			
			String szAckMacTmpA = "";
			for(int i = 0; i <szMac0A.length; i++) {
				if(i!=szMac0A.length-1) {
					if(String.valueOf(Integer.toHexString(szMac0A[i] &0xFF)).length() == 1) {
						szAckMacTmpA = szAckMacTmpA + "0" + Integer.toHexString(szMac0A[i] &0xFF) + " ";
					} else {
						szAckMacTmpA = szAckMacTmpA + (String.valueOf(Integer.toHexString(szMac0A[i] &0xFF)) + " ");
					}
				} else {
					if(String.valueOf(Integer.toHexString(szMac0A[i] &0xFF)).length() == 1) {
						szAckMacTmpA = szAckMacTmpA + "0" + Integer.toHexString(szMac0A[i] &0xFF);
					} else {
						szAckMacTmpA = szAckMacTmpA + String.valueOf(Integer.toHexString(szMac0A[i] &0xFF));
					}
				}		
			}
			activity.alarmConfig.slot2.detail.mac = szAckMacTmpA;
			String szSSIDA = AlarmSettingActivity.bytesToUtf8(szName0A);
			activity.alarmConfig.slot2.detail.name = szSSIDA;
			
			activity.alarmConfig.slot2.detail.value1 = Packet.byteArrayToInt_Little(aryBuf, 120);
			activity.alarmConfig.slot2.detail.value2 = Packet.byteArrayToInt_Little(aryBuf, 124);
			activity.alarmConfig.slot2.detail.value3 = Packet.byteArrayToInt_Little(aryBuf, 128);
			activity.alarmConfig.slot2.detail.value4 = Packet.byteArrayToInt_Little(aryBuf, 132);
			// These log calls use an empty tag and only report the second slot's header words.
			// They do not change any state.
			Log.i("", "ssSoundInfo.nPaired = " + ssSoundInfo.paired);
			Log.i("", "ssSoundInfo.nCamPreset = " + ssSoundInfo.camPreset);
			Log.i("", "ssSoundInfo.nLinkOutlet = " + ssSoundInfo.linkOutlet);
			Log.i("", "ssSoundInfo.nActivated = " + ssSoundInfo.activated);
			
			// As with armed, only a word equal to exactly 1 turns soundEnabled on.
			System.arraycopy(aryBuf, 136, nStatus1, 0, 4);
			if(1==Packet.byteArrayToInt_Little(aryBuf, 136)) {
				activity.alarmConfig.soundEnabled = true;
			} else {
				activity.alarmConfig.soundEnabled = false;
			}
			
			// Reading from the copied nStatus2 gives the same value as reading aryBuf at 140
			// directly.
			System.arraycopy(aryBuf, 140, nStatus2, 0, 4);
			if(1==Packet.byteArrayToInt_Little(nStatus2)) {
				activity.alarmConfig.alarmEnabled = true;
			} else {
				activity.alarmConfig.alarmEnabled = false;
			} 
			
			// Four 68-byte text blocks sit back to back at 144, 212, 280 and 348. The last one
			// ends at byte 415.
			System.arraycopy(aryBuf, 144, szTxt1, 0, 68);
			System.arraycopy(aryBuf, 212, szTxt2, 0, 68);
			System.arraycopy(aryBuf, 280, szTxt3, 0, 68);
			System.arraycopy(aryBuf, 348, szTxt4, 0, 68);
			// name1 is assigned twice. The second assignment on the next lines is the one that
			// stays.
			activity.alarmConfig.name1 = new String(AlarmSettingActivity.bytesToUtf8(szTxt1));
			// Each block goes through bytesToUtf8 and is then wrapped in new String, so every name
			// field holds its own String object.
			String szTextTmp = AlarmSettingActivity.bytesToUtf8(szTxt1);
			activity.alarmConfig.name1 = new String(szTextTmp);
			szTextTmp = AlarmSettingActivity.bytesToUtf8(szTxt2);
			activity.alarmConfig.name2 = new String(szTextTmp);
			szTextTmp = AlarmSettingActivity.bytesToUtf8(szTxt3);
			activity.alarmConfig.name3 = new String(szTextTmp);
			szTextTmp = AlarmSettingActivity.bytesToUtf8(szTxt4);
			activity.alarmConfig.name4 = new String(szTextTmp);
			
			// flag3 and flag4 come from the last two words, at 416 and 420. Each is true only when
			// the word equals 1.
			System.arraycopy(aryBuf, 416, nStatus3, 0, 4);
			if(1==Packet.byteArrayToInt_Little(nStatus3)) {
				activity.alarmConfig.flag3 = true;
			} else {
				activity.alarmConfig.flag3 = false;
			}
			
			System.arraycopy(aryBuf, 420, nStatus4, 0, 4);
			if(1==Packet.byteArrayToInt_Little(nStatus4)) {
				activity.alarmConfig.flag4 = true;
			} else {
				activity.alarmConfig.flag4 = false;
			}			
			
			// The refresh comes after every field is written, so the views see a complete config
			// from this reply.
			activity.refreshViews();
			break;
		}
		// Layout: a status word at 0, the type at 4, the switch at 8, four switch words at 12-27,
		// then four slot records of 60 bytes each from 28. For the types that are parsed, the
		// buffer must reach byte 267.
		case 1065: {
			// When the camera has no sNeoAlarmSystemData, parsing is skipped entirely, but
			// loadSystemData below is still called.
			if(activity.camera.sNeoAlarmSystemData!=null) {
				int[] nResult = new int[4];
				int nOffset = 0;
				// leading status word, read but not used
				Packet.byteArrayToInt_Little(aryBuf, nOffset);
				nOffset += 4;
				// Types 0 to 4 each select one group of fields. Any other value reads nothing past
				// offset 8 and changes no data.
				int nType = Packet.byteArrayToInt_Little(aryBuf, nOffset);
				nOffset += 4;
				
				// The switch word at offset 8 is stored into the group's enable field for types
				// 0-3. No enable field is written for type 4.
				int nSwitch = Packet.byteArrayToInt_Little(aryBuf, nOffset);
				
				if(nType==0) {
					activity.camera.sNeoAlarmSystemData.sosEnable = nSwitch;
				} else if(nType==1) {
					activity.camera.sNeoAlarmSystemData.pirEnable = nSwitch;
				} else if(nType==2) {
					activity.camera.sNeoAlarmSystemData.smokeEnable = nSwitch;
				}else if(nType==3) {
					activity.camera.sNeoAlarmSystemData.doorEnable = nSwitch;
				}
				
				// The offset is reset to the absolute position 12 rather than advanced from 8.
				// This skips the switch word and lands on the first of the four per-slot switch
				// words.
				nOffset = 12;
				
				// Each of the four words becomes true only when it equals 1. nOffset advances by 4
				// on every pass whatever the type, so after this loop it is always 28.
				for(int i = 0; i < 4; i++) {
					if(nType==0) {
						nResult[i] = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(nResult[i]==1) {
							activity.camera.sNeoAlarmSystemData.sosSwitches[i] = true;
						} else {
							activity.camera.sNeoAlarmSystemData.sosSwitches[i] = false;
						}
					}
					if(nType==1) {
						nResult[i] = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(nResult[i]==1) {
							activity.camera.sNeoAlarmSystemData.pirSwitches[i] = true;
						} else {
							activity.camera.sNeoAlarmSystemData.pirSwitches[i] = false;
						}
					}
					if(nType==2) {
						nResult[i] = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(nResult[i]==1) {
							activity.camera.sNeoAlarmSystemData.smokeSwitches[i] = true;
						} else {
							activity.camera.sNeoAlarmSystemData.smokeSwitches[i] = false;
						}
					}
					if(nType==3) {
						nResult[i] = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(nResult[i]==1) {
							activity.camera.sNeoAlarmSystemData.doorSwitches[i] = true;
						} else {
							activity.camera.sNeoAlarmSystemData.doorSwitches[i] = false;
						}
					}
					if(nType==4) {
						nResult[i] = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(nResult[i]==1) {
							activity.camera.sNeoAlarmSystemData.temperatureSwitches[i] = true;
						} else {
							activity.camera.sNeoAlarmSystemData.temperatureSwitches[i] = false;
						}
					}
					nOffset += 4;
				}
				
				// Each slot consumes 60 bytes: 16 of header words, 4 of value, 24 of name and 16
				// of detail values. Starting at 28, slot 0 ends at 88 and slot 3 ends at 268. For
				// an unknown type, no branch runs and nOffset stays at 28.
				for(int i = 0; i < 4; i++) {
					if(nType==0) {
						DeviceButtonListener ssSOSInfo = new DeviceButtonListener();
						ssSOSInfo.paired = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						// In the type-0 branch only paired is mapped from 255 to 0. camPreset,
						// linkOutlet and activated are stored as read.
						if(ssSOSInfo.paired==255) {
							ssSOSInfo.paired = 0;
						}
						nOffset += 4;
						ssSOSInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						ssSOSInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						ssSOSInfo.activated = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						// The slot object is replaced rather than updated, so any earlier object
						// in sosSlots[i] is no longer referenced from this array.
						activity.camera.sNeoAlarmSystemData.sosSlots[i] = ssSOSInfo;
						
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail = new RegisterRunnable();
						byte[] szMac0       = new byte[4];
						byte[] szName0      = new byte[24];
						// This step moves past the activated word to the 4-byte value. The next
						// step moves to the start of the 24-byte name.
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szMac0, 0, 4);
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szName0, 0, 24);
						
						// This uses the same two-digit, space-separated hex format as the 1057
						// case.
						String szAckMacTmp = "";
						for(int j = 0; j <szMac0.length; j++) {
							if(j!=szMac0.length-1) {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF) + " ";
								} else {
									szAckMacTmp = szAckMacTmp + (String.valueOf(Integer.toHexString(szMac0[j] &0xFF)) + " ");
								}
							} else {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF);
								} else {
									szAckMacTmp = szAckMacTmp + String.valueOf(Integer.toHexString(szMac0[j] &0xFF));
								}
							}		
						}
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail.mac = szAckMacTmp;
						String szSSID = AlarmSettingActivity.bytesToUtf8(szName0);
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail.name = szSSID;
						// This skip past the 24-byte name has to come after the name copy and
						// before the first detail value is read.
						nOffset += 24;
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail.value1 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail.value2 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail.value3 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.sosSlots[i].detail.value4 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						// This logs the offset just past the slot, which is 88, 148, 208 and 268
						// for slots 0 to 3.
						Log.i("mCamera.sNeoAlarmSystemData.sSOSInfo", "nLen = " + nOffset);
					} else if(nType==1) {
						DeviceButtonListener ssPIRInfo = new DeviceButtonListener();
						ssPIRInfo.paired = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						// For types 1-4, all four header words are checked, and any word read as
						// 255 is stored as 0.
						if(ssPIRInfo.paired==255) {
							ssPIRInfo.paired = 0;
						}
						nOffset += 4;
						ssPIRInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssPIRInfo.camPreset==255) {
							ssPIRInfo.camPreset = 0;
						}
						nOffset += 4;
						ssPIRInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssPIRInfo.linkOutlet==255) {
							ssPIRInfo.linkOutlet = 0;
						}
						nOffset += 4;
						ssPIRInfo.activated = Packet.byteArrayToInt_Little(aryBuf, nOffset); 
						if(ssPIRInfo.activated==255) {
							ssPIRInfo.activated = 0;
						}
						// pirSlots needs at least four elements, since i runs from 0 to 3.
						activity.camera.sNeoAlarmSystemData.pirSlots[i] = ssPIRInfo;
						
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail = new RegisterRunnable();
						byte[] szMac0       = new byte[4];
						byte[] szName0      = new byte[24];
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szMac0, 0, 4);
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szName0, 0, 24);
						String szAckMacTmp = "";
						for(int j = 0; j <szMac0.length; j++) {
							if(j!=szMac0.length-1) {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF) + " ";
								} else {
									szAckMacTmp = szAckMacTmp + (String.valueOf(Integer.toHexString(szMac0[j] &0xFF)) + " ");
								}
							} else {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF);
								} else {
									szAckMacTmp = szAckMacTmp + String.valueOf(Integer.toHexString(szMac0[j] &0xFF));
								}
							}		
						}
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail.mac = szAckMacTmp;
						String szSSID = AlarmSettingActivity.bytesToUtf8(szName0);
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail.name = szSSID;
						// This skip over the name lines the offset up with the first of the four
						// detail values.
						nOffset += 24;
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail.value1 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail.value2 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail.value3 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.pirSlots[i].detail.value4 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						Log.i("mCamera.sNeoAlarmSystemData.sPIRInfo", "PIR = " + nOffset);
					} else if(nType==2) {
						DeviceButtonListener ssSOSInfo = new DeviceButtonListener();
						ssSOSInfo.paired = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.paired==255) {
							ssSOSInfo.paired = 0;
						}
						nOffset += 4;
						ssSOSInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.camPreset==255) {
							ssSOSInfo.camPreset = 0;
						}
						nOffset += 4;
						ssSOSInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.linkOutlet==255) {
							ssSOSInfo.linkOutlet = 0;
						}
						nOffset += 4;
						ssSOSInfo.activated = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.activated==255) {
							ssSOSInfo.activated = 0;
						}
						// Type 2 fills smokeSlots using the same 60-byte record and 255 mapping as
						// type 1.
						activity.camera.sNeoAlarmSystemData.smokeSlots[i] = ssSOSInfo;
						
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail = new RegisterRunnable();
						byte[] szMac0       = new byte[4];
						byte[] szName0      = new byte[24];
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szMac0, 0, 4);
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szName0, 0, 24);
						String szAckMacTmp = "";
						for(int j = 0; j <szMac0.length; j++) {
							if(j!=szMac0.length-1) {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF) + " ";
								} else {
									szAckMacTmp = szAckMacTmp + (String.valueOf(Integer.toHexString(szMac0[j] &0xFF)) + " ");
								}
							} else {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF);
								} else {
									szAckMacTmp = szAckMacTmp + String.valueOf(Integer.toHexString(szMac0[j] &0xFF));
								}
							}		
						}
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail.mac = szAckMacTmp;
						String szSSID = AlarmSettingActivity.bytesToUtf8(szName0);
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail.name = szSSID;
						nOffset += 24;
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail.value1 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail.value2 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail.value3 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.smokeSlots[i].detail.value4 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						Log.i("mCamera.sNeoAlarmSystemData.sSmokeInfo", "nLen = " + nOffset);
					} else if(nType==3) {
						DeviceButtonListener ssSOSInfo = new DeviceButtonListener();
						ssSOSInfo.paired = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.paired==255) {
							ssSOSInfo.paired = 0;
						}
						nOffset += 4;
						ssSOSInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.camPreset==255) {
							ssSOSInfo.camPreset = 0;
						}
						nOffset += 4;
						ssSOSInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.linkOutlet==255) {
							ssSOSInfo.linkOutlet = 0;
						}
						nOffset += 4;
						ssSOSInfo.activated = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.activated==255) {
							ssSOSInfo.activated = 0;
						}
						// Type 3 writes doorSlots with the same per-slot layout.
						activity.camera.sNeoAlarmSystemData.doorSlots[i] = ssSOSInfo;
						
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail = new RegisterRunnable();
						byte[] szMac0       = new byte[4];
						byte[] szName0      = new byte[24];
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szMac0, 0, 4);
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szName0, 0, 24);
						String szAckMacTmp = "";
						for(int j = 0; j <szMac0.length; j++) {
							if(j!=szMac0.length-1) {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF) + " ";
								} else {
									szAckMacTmp = szAckMacTmp + (String.valueOf(Integer.toHexString(szMac0[j] &0xFF)) + " ");
								}
							} else {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF);
								} else {
									szAckMacTmp = szAckMacTmp + String.valueOf(Integer.toHexString(szMac0[j] &0xFF));
								}
							}		
						}
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail.mac = szAckMacTmp;
						String szSSID = AlarmSettingActivity.bytesToUtf8(szName0);
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail.name = szSSID;
						nOffset += 24;
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail.value1 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail.value2 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail.value3 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.doorSlots[i].detail.value4 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						Log.i("mCamera.sNeoAlarmSystemData.sDoorInfo", "nLen = " + nOffset);
					} else if(nType==4) {
						DeviceButtonListener ssSOSInfo = new DeviceButtonListener();
						ssSOSInfo.paired = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.paired==255) {
							ssSOSInfo.paired = 0;
						}
						nOffset += 4;
						ssSOSInfo.camPreset = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.camPreset==255) {
							ssSOSInfo.camPreset = 0;
						}
						nOffset += 4;
						ssSOSInfo.linkOutlet = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.linkOutlet==255) {
							ssSOSInfo.linkOutlet = 0;
						}
						nOffset += 4;
						ssSOSInfo.activated = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						if(ssSOSInfo.activated==255) {
							ssSOSInfo.activated = 0;
						}
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i] = ssSOSInfo;
						
						
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail = new RegisterRunnable();
						byte[] szMac0       = new byte[4];
						byte[] szName0      = new byte[24];
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szMac0, 0, 4);
						nOffset += 4;
						System.arraycopy(aryBuf, nOffset, szName0, 0, 24);
						String szAckMacTmp = "";
						for(int j = 0; j <szMac0.length; j++) {
							if(j!=szMac0.length-1) {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF) + " ";
								} else {
									szAckMacTmp = szAckMacTmp + (String.valueOf(Integer.toHexString(szMac0[j] &0xFF)) + " ");
								}
							} else {
								if(String.valueOf(Integer.toHexString(szMac0[j] &0xFF)).length() == 1) {
									szAckMacTmp = szAckMacTmp + "0" + Integer.toHexString(szMac0[j] &0xFF);
								} else {
									szAckMacTmp = szAckMacTmp + String.valueOf(Integer.toHexString(szMac0[j] &0xFF));
								}
							}		
						}
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail.mac = szAckMacTmp;
						String szSSID = AlarmSettingActivity.bytesToUtf8(szName0);
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail.name = szSSID;
						nOffset += 24;
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail.value1 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail.value2 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail.value3 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						activity.camera.sNeoAlarmSystemData.temperatureSlots[i].detail.value4 = Packet.byteArrayToInt_Little(aryBuf, nOffset);
						nOffset += 4;
						Log.i("mCamera.sNeoAlarmSystemData.sTemperatureInfo", "nLen = " + nOffset);
					}
				}
			}
			// Called after every 1065 reply, including when sNeoAlarmSystemData was null and
			// nothing was parsed.
			activity.loadSystemData();
			break;
		}
		
		// No other codes are handled, and their payload is never read.
		default:
			break;
		}
		// Reached after every case. The base Handler.handleMessage is an empty method, so this
		// adds no work of its own.
		super.handleMessage(msg);
	}
}
