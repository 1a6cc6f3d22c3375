/*
 * Extends the SDK's Camera class with saved login details, and listens to its own I/O-control
 * replies, decoding little-endian payloads into fields that callers read later. The constructor
 * registers the instance as its own listener, so receiveIOCtrlData runs for each reply. That
 * method fills the stream list, the event counter, the time-zone fields, the alarm configuration,
 * the sub-device table and the triggered-device values. Getters return those fields as last
 * written, so each reflects only the most recent reply of its kind. Feature queries test one bit
 * of the channel service type word, where a cleared bit means supported.
 */
package com.ralbezo.ihomekit;

import android.graphics.Bitmap;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The public fields sNeoAlarmSystemData, sNeoDevNodeInfo and nNumOfDev are rewritten in place by
 * receiveIOCtrlData, so a caller holding the AlarmConfig or the DeviceNode array sees later
 * replies without asking again.
 */
public class MyCamera extends Camera implements IRegisterIOTCListener{
    private String mName;
    private String mUID;
    private String mAcc;
    private String mPwd;

    /**
     * Holds -1 until setMonitorIndex assigns a value; nothing in this class reads it besides the
     * getter.
     */
    private int mMonitorIndex = -1;

    /**
     * Counts the starts of motion and IO-alarm episodes rather than every report, and only
     * resetEventCount lowers it.
     */
    private int mEventCount = 0;
    private boolean bIsMotionDetected;
    private boolean bIsIOAlarm; // IO alarm

    // timezone info
    private int cbSize = 0;
    private int nIsSupportTimeZone = 0;
    private int nGMTDiff = 0;
    /**
     * The same 256-byte buffer is overwritten by each time-zone reply, and getTimeZoneString hands
     * out this array itself, so a caller's reference changes with later replies.
     */
    private byte[] szTimeZoneString = new byte[256];

    public AlarmConfig sNeoAlarmSystemData = null;
    public DeviceNode[] sNeoDevNodeInfo = null;
    public int nNumOfDev = 0;
    /**
     * Generated once per instance and never replaced, so two MyCamera objects for the same UID
     * report different values.
     */
    private UUID mUUID = UUID.randomUUID();

    /**
     * Filled only by the supported-stream reply and emptied on disconnect and at the start of each
     * such reply.
     */
    private List<AVIOCTRLDEFs.SStreamDef> mStreamDefs = Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());

    public MyCamera(String name, String uid, String acc, String pwd)
    {
        mName = name;
        mUID = uid;
        mAcc = acc;
        mPwd = pwd;
        // Created up front because the triggered-devices branch of receiveIOCtrlData writes into
        // this object without a null check.
        sNeoAlarmSystemData = new AlarmConfig();
        // Without this registration the SDK would not deliver replies to receiveIOCtrlData, and
        // none of the decoded fields would ever be set.
        this.registerIOTCListener(this);

    }

    @Override
    public void connect(String uid) {
        super.connect(uid);
        // Assigned after the base connect so getUID reports the UID last passed to connect.
        mUID = uid;
    }


    @Override
    public void connect(String uid, String uSeviceType) {
        super.connect(uid, uSeviceType);
        mUID = uid;
    }



    @Override
    public void disconnect() {
        super.disconnect();
        // Clearing here keeps getSupportedStream from returning streams learned on an earlier
        // session.
        mStreamDefs.clear();
    }

    public int LastAudioMode;

    public int getMonitorIndex() {
        return mMonitorIndex;
    }

    public void setMonitorIndex(int i) {
        mMonitorIndex = i;
    }

    public String getUUID() {
        return mUUID.toString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String uid) {
        mUID = uid;
    }

    public String getPassword() {
        return mPwd;
    }

    public void setPassword(String pwd) {
        mPwd = pwd;
    }

    public void resetEventCount() {
        mEventCount = 0;
    }

    public int getEventCount() {
        return mEventCount;
    }

    public int getIsSupportTimeZone() {
        return nIsSupportTimeZone;
    }

    public int getGMTDiff() {
        return nGMTDiff;
    }

    public byte[] getTimeZoneString() {
        return szTimeZoneString;
    }

    public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {
        // Copies the list into a new array, so the caller can keep the result while later replies
        // clear and refill the list.
        AVIOCTRLDEFs.SStreamDef[] StreamDefs = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
        for (int i = 0; i < StreamDefs.length; i++) {
            StreamDefs[i] = mStreamDefs.get(i);
        }
        return StreamDefs;
    }

    public boolean getAudioInSupported(int avChannel) {
        // For example, a service type of 0x5 has bit 0x1 set, so this returns false, while bit 0x2
        // is clear and getAudioOutSupported returns true.
        return (getChannelServiceType(avChannel) & 0x1) == 0;
    }

    public boolean getAudioOutSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x2) == 0;
    }

    public boolean getPanTiltSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x4) == 0;
    }

    public boolean getEventListSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x8) == 0;
    }

    public boolean getPlaybackSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x10) == 0;
    }

    public boolean getWiFiSettingSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x20) == 0;
    }

    public boolean getEventSettingSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x40) == 0;
    }

    public boolean getRecordSettingSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x80) == 0;
    }

    public boolean getSDCardFormatSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x100) == 0;
    }

    public boolean getVideoFlipSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x200) == 0;
    }

    public boolean getEnvironmentModeSupported(int avChannel) {
        return (getChannelServiceType(avChannel) & 0x400) == 0;
    }

    public boolean getMultiStreamSupported(int avChannel){
        return (getChannelServiceType(avChannel)&0x800) == 0;
    }

    public int getAudioOutEncodingFormat(int avChannel) {
        // Returns 141 when bit 0x1000 is clear and 139 when it is set, following the same
        // cleared-bit pattern as the other queries.
        return ((getChannelServiceType(avChannel)&0x1000) == 0)? 141 : 139;
    }

    public boolean getVideoQualitySettingSupport(int avChannel)
    {
        return ((getChannelServiceType(avChannel)&0x2000) == 0);
    }

    public boolean getDeviceInfoSupport(int avChannel)
    {
        return ((getChannelServiceType(avChannel)&0x4000) == 0);
    }

    public boolean getTimeZone(int avChannel)
    {
        return ((getChannelServiceType(avChannel)&0x8000) == 0);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean b, int flag) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    /**
     * Dispatches on the message type and decodes each payload by fixed byte offsets with
     * Packet.byteArrayToInt_Little. Payloads shorter than the offsets read make System.arraycopy
     * throw IndexOutOfBoundsException. Unknown types are ignored.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_SUPPORT_STREAM_RESP) {
            // The list is cleared before the channel check, so a reply on a channel other than 0
            // leaves it empty.
            mStreamDefs.clear();
            int count = Packet.byteArrayToInt_Little(data, 0);
            // Caps the announced count by the bytes that are present, at 8 bytes per entry after
            // the 4-byte count. For a 20-byte reply announcing 5 streams, (20 - 4) / 8 = 2 entries
            // are read.
            count = Math.min(count, (data.length - 4) / 8);
            if (avChannel == 0 && getMultiStreamSupported(0)) {
                for (int i = 0; i < count; i++) {
                    byte[] temp = new byte[8];
                    System.arraycopy(data, 4 + i * 8, temp, 0, 8);
                    AVIOCTRLDEFs.SStreamDef s = new AVIOCTRLDEFs.SStreamDef(temp);
                    mStreamDefs.add(s);
                    // Each listed stream channel is started right away with the stored account and
                    // password.
                    camera.start(s.channel, mAcc, mPwd);
                }
            }
        } else if(avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_EVENT_REPORT){
            // The event kind sits at byte offset 12; the first 12 bytes of the report are not
            // read.
            int event = Packet.byteArrayToInt_Little(data, 12);
            if (event == AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT) {
                // Counts only the transition into motion: motion, motion gives 1, while motion,
                // pass, motion gives 2.
                if(bIsMotionDetected == false)
                    mEventCount++;
                bIsMotionDetected = true;
            }
            else if (event == AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS) {
                bIsMotionDetected = false;
            }
            else if (event == AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM) {
                if(!bIsIOAlarm)
                    mEventCount++;
                bIsIOAlarm = true;
            }
            else if (event == AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS) {
                bIsIOAlarm = false;
            }
        }
        else if(avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP)
        {
            byte[] cursize = new byte[4];
            byte[] isSupport = new byte[4];
            byte[] gmt_diff = new byte[4];

            // Layout: size at 0, support flag at 4, GMT difference at 8, then 256 bytes of zone
            // text from 12, so at least 268 bytes are needed.
            System.arraycopy(data, 0, cursize, 0, 4);
            cbSize = Packet.byteArrayToInt_Little(cursize);
            System.arraycopy(data, 4, isSupport, 0, 4);
            nIsSupportTimeZone = Packet.byteArrayToInt_Little(isSupport);
            System.arraycopy(data, 8, gmt_diff, 0, 4);
            nGMTDiff = Packet.byteArrayToInt_Little(gmt_diff);
            System.arraycopy(data, 12, szTimeZoneString, 0, 256);

            try {
                // The whole 256-byte buffer is decoded, so zero padding after the text appears in
                // the logged string.
                String ss = new String(szTimeZoneString, 0, szTimeZoneString.length, "utf-8");
                Log.i("szTimeZoneString", ss);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if(avIOCtrlMsgType == 945) // set timezone response
        {
            byte[] cursize = new byte[4];
            byte[] isSupport = new byte[4];
            byte[] gmt_diff = new byte[4];

            // Uses the same 268-byte layout as the get-time-zone reply and overwrites the same
            // fields.
            System.arraycopy(data, 0, cursize, 0, 4);
            cbSize = Packet.byteArrayToInt_Little(cursize);
            System.arraycopy(data, 4, isSupport, 0, 4);
            nIsSupportTimeZone = Packet.byteArrayToInt_Little(isSupport);
            System.arraycopy(data, 8, gmt_diff, 0, 4);
            nGMTDiff = Packet.byteArrayToInt_Little(gmt_diff);
            System.arraycopy(data, 12, szTimeZoneString, 0, 256);


        }
        else if(avIOCtrlMsgType == 1057) // alarm system configuration response
        {

            byte[] byDetectorType = new byte[4];
            byte[] byArmed = new byte[4];
            byte[] nMode = new byte[4];

            byte[] sMAC_dt_0 = new byte[24];
            byte[] sName_00 = new byte[68];
            byte[] sName_01 = new byte[68];
            byte[] sName_10 = new byte[68];
            byte[] sName_11 = new byte[68];
            byte[] btIsOutput_0 = new byte[4];
            byte[] btIsOutput_1 = new byte[4];

            // Recreated only if a caller set the field to null, since the constructor already
            // allocates it.
            if(sNeoAlarmSystemData == null)
                sNeoAlarmSystemData = new AlarmConfig();

            System.arraycopy(data, 0, byDetectorType, 0, 4);

            // Armed is true only when the int at offset 4 is exactly 1; any other value, including
            // 2, gives false.
            if(1 == Packet.byteArrayToInt_Little(data,4))
                sNeoAlarmSystemData.armed = true;
            else
                sNeoAlarmSystemData.armed = false;

            System.arraycopy(data, 8, byArmed, 0, 4);
            sNeoAlarmSystemData.mode = Packet.byteArrayToInt_Little(byArmed);

            // The first slot takes the ints at 12, 16, 20 and 24, and its detail block runs from
            // 28 to 71.
            DeviceButtonListener sMotionSensor = new DeviceButtonListener();
            sMotionSensor.paired = Packet.byteArrayToInt_Little(data, 12);
            sMotionSensor.preset = Packet.byteArrayToInt_Little(data, 16);
            sMotionSensor.linkOutlet = Packet.byteArrayToInt_Little(data, 20);
            sMotionSensor.activated = Packet.byteArrayToInt_Little(data, 24);
            sNeoAlarmSystemData.slot1 = sMotionSensor;
            sNeoAlarmSystemData.slot1.detail = new RegisterRunnable();
            System.arraycopy(data, 28, nMode, 0, 4);
            System.arraycopy(data, 32, sMAC_dt_0, 0, 24);
            String MAC = "";
            // Formats the four bytes at 28..31 as two-digit lowercase hex joined by single spaces;
            // bytes 0x0A, 0xFF, 0x00, 0x12 give "0a ff 00 12".
            for(int i=0;i<nMode.length;i++)
            {
                if(i != nMode.length-1)
                    MAC += (String.valueOf(Integer.toHexString(0xFF&nMode[i])).length()==1?"0"+Integer.toHexString(0xFF&nMode[i])+" ":Integer.toHexString(0xFF&nMode[i])+" ");
                else
                    MAC += (String.valueOf(Integer.toHexString(0xFF&nMode[i])).length()==1?"0"+Integer.toHexString(0xFF&nMode[i]):Integer.toHexString(0xFF&nMode[i]));
            }
            sNeoAlarmSystemData.slot1.detail.mac = MAC;
            // The name comes from the 24 bytes at 32..55, decoded in full by getString.
            sNeoAlarmSystemData.slot1.detail.name = getString(sMAC_dt_0);
            sNeoAlarmSystemData.slot1.detail.type = Packet.byteArrayToInt_Little(data, 56);
            sNeoAlarmSystemData.slot1.detail.version = Packet.byteArrayToInt_Little(data, 60);
            sNeoAlarmSystemData.slot1.detail.flags = Packet.byteArrayToInt_Little(data, 64);
            sNeoAlarmSystemData.slot1.detail.status = Packet.byteArrayToInt_Little(data, 68);

            // The buffer first filled from offset 0 is refilled here from offset 72, and only this
            // later value is stored.
            System.arraycopy(data, 72, byDetectorType, 0, 4);
            sNeoAlarmSystemData.flags = Packet.byteArrayToInt_Little(byDetectorType);

            // The second slot repeats the first slot's layout shifted by 64 bytes: ints at 76..88,
            // the hex string from 92..95, the name from 96..119, and the detail ints at 120..132.
            DeviceButtonListener ssSoundInfo =  new DeviceButtonListener();
            ssSoundInfo.paired = Packet.byteArrayToInt_Little(data, 76);
            ssSoundInfo.preset = Packet.byteArrayToInt_Little(data, 80);
            ssSoundInfo.linkOutlet = Packet.byteArrayToInt_Little(data, 84);
            ssSoundInfo.activated = Packet.byteArrayToInt_Little(data, 88);
            sNeoAlarmSystemData.slot2 = ssSoundInfo;
            sNeoAlarmSystemData.slot2.detail = new RegisterRunnable();
            System.arraycopy(data, 92, nMode, 0, 4);
            System.arraycopy(data, 96, sMAC_dt_0, 0, 24);
            MAC = "";
            for(int i=0;i<nMode.length;i++)
            {
                if(i != nMode.length-1)
                    MAC += (String.valueOf(Integer.toHexString(0xFF&nMode[i])).length()==1?"0"+Integer.toHexString(0xFF&nMode[i])+" ":Integer.toHexString(0xFF&nMode[i])+" ");
                else
                    MAC += (String.valueOf(Integer.toHexString(0xFF&nMode[i])).length()==1?"0"+Integer.toHexString(0xFF&nMode[i]):Integer.toHexString(0xFF&nMode[i]));
            }
            sNeoAlarmSystemData.slot2.detail.mac = MAC;
            sNeoAlarmSystemData.slot2.detail.name = getString(sMAC_dt_0);
            sNeoAlarmSystemData.slot2.detail.type = Packet.byteArrayToInt_Little(data, 120);
            sNeoAlarmSystemData.slot2.detail.version = Packet.byteArrayToInt_Little(data, 124);
            sNeoAlarmSystemData.slot2.detail.flags = Packet.byteArrayToInt_Little(data, 128);
            sNeoAlarmSystemData.slot2.detail.status = Packet.byteArrayToInt_Little(data, 132);
            Log.i("", "ssSoundInfo.nPaired = "+ssSoundInfo.paired);
            Log.i("", "ssSoundInfo.nCamPreset = "+ssSoundInfo.preset);
            Log.i("", "ssSoundInfo.nLinkOutlet = "+ssSoundInfo.linkOutlet);
            Log.i("", "ssSoundInfo.nActivated = "+ssSoundInfo.activated);

            System.arraycopy(data, 136, btIsOutput_0, 0, 4);
            // As with armed, only an exact 1 enables the flag.
            if(Packet.byteArrayToInt_Little(btIsOutput_0) == 1)
                sNeoAlarmSystemData.soundEnabled = true;
            else
                sNeoAlarmSystemData.soundEnabled = false;

            System.arraycopy(data, 140, btIsOutput_1, 0, 4);
            if(Packet.byteArrayToInt_Little(btIsOutput_1) == 1)
                sNeoAlarmSystemData.alarmEnabled = true;
            else
                sNeoAlarmSystemData.alarmEnabled = false;

            // Four 68-byte name fields lie back to back from 144 to 415.
            System.arraycopy(data, 144, sName_00, 0, 68);
            System.arraycopy(data, 212, sName_01, 0, 68);
            System.arraycopy(data, 280, sName_10, 0, 68);
            System.arraycopy(data, 348, sName_11, 0, 68);

            sNeoAlarmSystemData.name1 = getString(sName_00);
            sNeoAlarmSystemData.name2 = getString(sName_01);
            sNeoAlarmSystemData.name3 = getString(sName_10);
            sNeoAlarmSystemData.name4 = getString(sName_11);

            System.arraycopy(data, 416, btIsOutput_0, 0, 4);
            if(Packet.byteArrayToInt_Little(btIsOutput_0) == 1)
                sNeoAlarmSystemData.flag3 = true;
            else
                sNeoAlarmSystemData.flag3 = false;

            // The last field ends at byte 423, so this reply needs at least 424 bytes.
            System.arraycopy(data, 420, btIsOutput_1, 0, 4);
            if(Packet.byteArrayToInt_Little(btIsOutput_1) == 1)
                sNeoAlarmSystemData.flag4 = true;
            else
                sNeoAlarmSystemData.flag4 = false;
        }
        else if(avIOCtrlMsgType == 1081) // sub-device query response
        {
            byte[] nType = new byte[4];
            byte[] nDevCount = new byte[4];
            byte[] sMAC = new byte[4];
            byte[] sName = new byte[24];
            byte[] nPaired = new byte[4];

            // The 18-entry table is allocated once and then reused, so entries past a smaller
            // later count keep nodes from an earlier reply.
            if(sNeoDevNodeInfo == null)
                sNeoDevNodeInfo = new DeviceNode[18];

            // offset advances through the reply, so each read depends on every earlier read having
            // moved it by the right amount.
            int offset = 0;

            // Moves past the two leading 4-byte fields; their decoded values are not stored.
            System.arraycopy(data, offset, nType, 0, 4);
            offset += nType.length;

            Packet.byteArrayToInt_Little(nType);


            System.arraycopy(data, offset, nType, 0, 4);
            offset += nType.length;
            Packet.byteArrayToInt_Little(nType);


            System.arraycopy(data, offset, nDevCount, 0, 4);
            offset += nDevCount.length;
            // The device count sits at byte 8, and per-device records start at 12.
            nNumOfDev = Packet.byteArrayToInt_Little(nDevCount);
            // each device takes 44 bytes of node data and 4 bytes of online state
            int maxDev = Math.max(0, (data.length - offset) / 48);
            // Clamps the announced count to the range 0 to 18 and to what the bytes can hold: 5
            // announced with maxDev 3 gives 3, and a negative count gives 0.
            nNumOfDev = Math.max(0, Math.min(nNumOfDev, Math.min(sNeoDevNodeInfo.length, maxDev)));

            // Every record moves offset by exactly 44 bytes in either branch, which keeps the
            // online-state block after the loop aligned.
            for(int i=0;i<nNumOfDev;i++)
            {
                System.arraycopy(data, offset, sMAC, 0, 4);
                offset += sMAC.length;

                // A record counts as filled only when both its first and fourth identifier bytes
                // are non-zero. Otherwise it is stored as an empty node.
                if(sMAC[0] != 0 && sMAC[3] != 0)
                {
                    System.arraycopy(data, offset, sName, 0, 24);
                    offset += sName.length;

                    System.arraycopy(data, offset, nPaired, 0, 4);
                    offset += nPaired.length;


                    String sMAC2 = "";
                    for(int j=0;j<sMAC.length;j++)
                    {
                        if(j != sMAC.length-1)
                            sMAC2 += (String.valueOf(Integer.toHexString(0xFF&sMAC[j])).length()==1?"0"+Integer.toHexString(0xFF&sMAC[j])+" ":Integer.toHexString(0xFF&sMAC[j])+" ");
                        else
                            sMAC2 += (String.valueOf(Integer.toHexString(0xFF&sMAC[j])).length()==1?"0"+Integer.toHexString(0xFF&sMAC[j]):Integer.toHexString(0xFF&sMAC[j]));
                    }

                    // The 4 bytes after the name become the node's type, followed by version,
                    // flags and status at the next three offsets.
                    int res = Packet.byteArrayToInt_Little(nPaired);

                    int version = Packet.byteArrayToInt_Little(data, offset);
                    offset += 4;
                    int flags = Packet.byteArrayToInt_Little(data, offset);
                    offset += 4;
                    int status = Packet.byteArrayToInt_Little(data, offset);
                    offset += 4;

                    sNeoDevNodeInfo[i] = new DeviceNode();

                    // Upper-cased, unlike the alarm slots' lowercase hex; bytes 0x0A, 0xFF, 0x00,
                    // 0x12 give "0A FF 00 12".
                    sNeoDevNodeInfo[i].info.mac = sMAC2.toUpperCase();
                    sNeoDevNodeInfo[i].info.name = getString(sName);
                    sNeoDevNodeInfo[i].info.type = res;
                    sNeoDevNodeInfo[i].info.version = version;
                    sNeoDevNodeInfo[i].info.flags = flags;
                    sNeoDevNodeInfo[i].info.status = status;
                    // the slot's place in the reply, which the edit and remove requests name
                    sNeoDevNodeInfo[i].info.index = i;
                }else{
                    // Skips the 24 name bytes, and the four 4-byte steps below skip type, version,
                    // flags and status, so empty slots take the same 44 bytes as filled ones.
                    offset += 24;

                    sNeoDevNodeInfo[i] = new DeviceNode();

                    sNeoDevNodeInfo[i].info.mac = "";
                    sNeoDevNodeInfo[i].info.name = "";
                    sNeoDevNodeInfo[i].info.type = 0;
                    sNeoDevNodeInfo[i].info.version = 0;
                    sNeoDevNodeInfo[i].info.flags = 0;
                    sNeoDevNodeInfo[i].info.status = 0;

                    offset += 4;
                    offset += 4;
                    offset += 4;
                    offset += 4;
                }
            }

            // After the records come nNumOfDev 4-byte online values, one per device in the same
            // order.
            byte[] online = new byte[4];
            int nAllOnline = 0;
            for(int i=0;i<nNumOfDev;i++)
            {
                System.arraycopy(data, offset, online, 0, 4);
                nAllOnline = Packet.byteArrayToInt_Little(online);
                offset += online.length;
                // Every index below nNumOfDev was just given a new DeviceNode in the loop above,
                // so none of these entries is null.
                sNeoDevNodeInfo[i].online = nAllOnline;
                Log.i("sNeoDevNodeInfo["+i+"].nOnline", "sNeoDevNodeInfo["+i+"].nOnline = "+nAllOnline);
            }
        }
        else if(avIOCtrlMsgType == 1085) // triggered devices response
        {
            byte[] nCounts = new byte[4];
            byte[] nValue = new byte[4];

            System.arraycopy(data, 0, nCounts, 0, 4);
            // The count is stored as sent and does not limit how many values are read below.
            sNeoAlarmSystemData.count = Packet.byteArrayToInt_Little(nCounts);

            int offset = 4;
            // Always reads exactly four values from bytes 4..19, so the reply must be at least 20
            // bytes.
            for(int i=0;i<4;i++)
            {
                System.arraycopy(data, offset, nValue, 0, 4);
                sNeoAlarmSystemData.values[i] = Packet.byteArrayToInt_Little(nValue);
                offset += 4;
            }
        }
    }

    /**
     * Decodes the entire array as UTF-8, so zero padding after the text stays in the result as
     * U+0000 characters.
     */
    private static String getString(byte [] str)
    {
        String st;
        try {
            st = new String(str, 0, str.length, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The JVM always supports UTF-8, so this branch is not reached in practice; it returns
            // "" rather than null.
            st = "";
        }
        return st;
    }



}
