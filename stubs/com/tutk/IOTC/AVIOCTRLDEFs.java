// Stand-in for the camera SDK (com.tutk): the IOCtrl message types and the byte layouts of the
// messages, written from this project's callers. Every message is little-endian: ints take 4 bytes,
// text sits NUL-padded in a fixed field (a camera UID 20 bytes, a name, password or zone 24, a
// sensor or sub-device id 12, a Wi-Fi SSID or key 32). Where the app parses a reply, the request
// that carries the same data uses the reply's layout.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class AVIOCTRLDEFs {

    public static final int IOTYPE_USER_IPCAM_GET_SUPPORT_STREAM_RESP = 809;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 816;
    public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP = 929;
    public static final int IOTYPE_USER_HOST_SET_CAMERA_PASSWORD_RESP = 1579;
    public static final int IOTYPE_USER_IPCAM_SETTIMINGPLUG_RESP = 1601;
    public static final int IOTYPE_USER_IPCAM_EVENT_REPORT = 8191;

    // Event codes of an event report; the app skips the two "passed" ones (4 and 6).
    public static final int AVIOCTRL_EVENT_MOTIONDECT = 1;
    public static final int AVIOCTRL_EVENT_IOALARM = 3;
    public static final int AVIOCTRL_EVENT_MOTIONPASS = 4;
    public static final int AVIOCTRL_EVENT_IOALARMPASS = 6;

    private static final int UID_SIZE = 20;
    private static final int NAME_SIZE = 24;
    private static final int ID_SIZE = 12;
    private static final int SSID_SIZE = 32;

    /** Writes one message, field after field; what is not written stays zero (reserved). */
    private static final class Fields {
        private final ByteBuffer buf;

        Fields(int size) {
            buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        Fields i(int value) {
            buf.putInt(value);
            return this;
        }

        Fields b(int value) {
            buf.put((byte) value);
            return this;
        }

        Fields l(long value) {
            buf.putLong(value);
            return this;
        }

        Fields text(String value, int size) {
            return raw(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8), size);
        }

        /** A sub-device id: its hex digits as bytes ("AA BB CC DD" is 4 bytes), other ids as text. */
        Fields id(String value) {
            String hex = value == null ? "" : value.replaceAll("\\s+", "");
            if (hex.length() == 0 || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]+")) {
                return text(value, ID_SIZE);
            }
            byte[] bytes = new byte[hex.length() / 2];
            for (int n = 0; n < bytes.length; n++) {
                bytes[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
            }
            return raw(bytes, ID_SIZE);
        }

        Fields raw(byte[] value, int size) {
            int n = value == null ? 0 : Math.min(value.length, size);
            if (n > 0) {
                buf.put(value, 0, n);
            }
            buf.position(buf.position() + size - n);
            return this;
        }

        byte[] bytes() {
            return buf.array();
        }
    }

    /** The 8-byte request that names a channel (or a sub-device index, a sound, a storage) and nothing else. */
    private static byte[] channelOnly(int channel) {
        return new Fields(8).i(channel).bytes();
    }

    private static int readInt(byte[] data, int offset) {
        return data != null && data.length >= offset + 4 ? Packet.byteArrayToInt_Little(data, offset) : 0;
    }

    public static class SMsgAVIoctrlAddCameraChannelReq {
        /** The layout of one record of the channel list (1168): channel, UID, name, password. */
        public static byte[] parseContent(int channel, String uid, String name, String password) {
            return new Fields(4 + UID_SIZE + 2 * NAME_SIZE).i(channel).text(uid, UID_SIZE).text(name, NAME_SIZE)
                    .text(password, NAME_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlAddNeoDevReq {
        /** Channel, device id, name, then the slot's paired, preset, outlet and activated values and three settings. */
        public static byte[] parseContent(int channel, String id, String name, int paired, int preset, int linkOutlet,
                int activated, int index, int version, int type) {
            return new Fields(4 + ID_SIZE + NAME_SIZE + 28).i(channel).id(id).text(name, NAME_SIZE).i(paired).i(preset)
                    .i(linkOutlet).i(activated).i(index).i(version).i(type).bytes();
        }
    }

    public static class SMsgAVIoctrlEditNeoDevReq {
        public static byte[] parseContent(int channel, String id, String name, int paired, int preset, int linkOutlet,
                int activated, byte level, int index, int type) {
            return new Fields(4 + ID_SIZE + NAME_SIZE + 28).i(channel).id(id).text(name, NAME_SIZE).i(paired).i(preset)
                    .i(linkOutlet).i(activated).i(level).i(index).i(type).bytes();
        }
    }

    public static class SMsgAVIoctrlRemoveNeoDevReq {
        public static byte[] parseContent(int channel, String id) {
            return parseContent(channel, id, new byte[4], 0);
        }

        public static byte[] parseContent(int channel, String id, byte[] type, int index) {
            return new Fields(4 + ID_SIZE + 8).i(channel).id(id).raw(type, 4).i(index).bytes();
        }
    }

    public static class SMsgAVIoctrlCamGetNameReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlCamRenameReq {
        public static byte[] parseContent(String name) {
            return new Fields(NAME_SIZE).text(name, NAME_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlSetIPCNameReq {
        public static byte[] parseContent(int channel, String name) {
            return new Fields(4 + NAME_SIZE).i(channel).text(name, NAME_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlDeleteTimingPlugREQ {
        public static byte[] parseContent(int sensorId, int index) {
            return new Fields(8).i(sensorId).i(index).bytes();
        }
    }

    public static class SMsgAVIoctrlGetTimingPlugREQ {
        public static byte[] parseContent(String uid) {
            return new Fields(ID_SIZE).text(uid, ID_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlSetTimingPlugREQ {
        /**
         * The plug's id, then one timer as the timer list (1599) holds it: index, switch, time (4
         * bytes), 7 weekday flags and the status, digits as numbers ("1010101" is 1,0,1,0,1,0,1).
         */
        public static byte[] parseContent(String uid, int index, int on, long seconds, String week, String status) {
            Fields f = new Fields(ID_SIZE + 20).text(uid, ID_SIZE).i(index).i(on).i((int) seconds);
            return f.raw(digits(week, 7), 7).raw(digits(status, 1), 1).bytes();
        }

        private static byte[] digits(String text, int size) {
            byte[] out = new byte[size];
            for (int n = 0; text != null && n < size && n < text.length(); n++) {
                out[n] = (byte) Character.digit(text.charAt(n), 10);
            }
            return out;
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return channelOnly(storage);
        }
    }

    public static class SMsgAVIoctrlGetAlarmRecordReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetAlarmRecordReq {
        public static byte[] parseContent(int sound) {
            return channelOnly(sound);
        }
    }

    public static class SMsgAVIoctrlGetChannelNumberReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlGetDefenseReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetDefenseReq {
        public static byte[] parseContent(int mode) {
            return channelOnly(mode);
        }
    }

    public static class SMsgAVIoctrlGetDevUTCTimeReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetDevUTCTimeReq {
        public static byte[] parseContent(int channel, long utcSeconds) {
            return new Fields(16).i(channel).i(0).l(utcSeconds).bytes();
        }
    }

    public static class SMsgAVIoctrlGetEnvironmentReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetEnvironmentReq {
        public static byte[] parseContent(int channel, byte mode) {
            return new Fields(8).i(channel).b(mode).bytes();
        }
    }

    public static class SMsgAVIoctrlGetEverydayExistEventListReq {
        public static byte[] parseContent(int year, int month) {
            return new Fields(8).i(year).i(month).bytes();
        }
    }

    public static class SMsgAVIoctrlGetGuardReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlGetIsOptZoomReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlGetNTPCfgReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    /** Daylight saving: on/off at 0 and the spinner's mode at 4, as the reply 1118 holds them; the channel at 8. */
    public static class SMsgAVIoctrlSetNTPCfgReq {
        public int bNTPFormat;
        public int bNTPEnable;

        public static byte[] parseContent(int channel, int format, int enable) {
            return new Fields(12).i(format).i(enable).i(channel).bytes();
        }

        public static SMsgAVIoctrlSetNTPCfgReq parseContent(byte[] data) {
            SMsgAVIoctrlSetNTPCfgReq cfg = new SMsgAVIoctrlSetNTPCfgReq();
            cfg.bNTPFormat = readInt(data, 0);
            cfg.bNTPEnable = readInt(data, 4);
            return cfg;
        }
    }

    public static class SMsgAVIoctrlGetNeoDevStatusReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlGetPasswdReq {
        public static byte[] parseContent(String password) {
            return new Fields(NAME_SIZE).text(password, NAME_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPassword, String newPassword) {
            return new Fields(2 * NAME_SIZE).text(oldPassword, NAME_SIZE).text(newPassword, NAME_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlPasswdResp {
        public int result;

        public static SMsgAVIoctrlPasswdResp parseContent(byte[] data) {
            SMsgAVIoctrlPasswdResp resp = new SMsgAVIoctrlPasswdResp();
            resp.result = readInt(data, 0);
            return resp;
        }
    }

    public static class SMsgAVIoctrlSetUserInfoReq {
        public static byte[] parseContent(int channel, String password) {
            return new Fields(4 + NAME_SIZE).i(channel).text(password, NAME_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlGetPresetReq {
        public static byte[] parseContent(int channel, int preset) {
            return new Fields(8).i(channel).i(preset).bytes();
        }
    }

    public static class SMsgAVIoctrlGetRecordSettingReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetRecordSettingReq {
        /** The layout of the reply 1541: channel, mode, five arrays of one int per weekday, a reserved int. */
        public static byte[] parseContent(int channel, int mode, int[] startTimes, int[] endTimes, int[] fileSizes,
                int[] intervals, int[] extra) {
            Fields f = new Fields(8 + 5 * 28 + 4).i(channel).i(mode);
            for (int[] days : new int[][] {startTimes, endTimes, fileSizes, intervals, extra}) {
                for (int n = 0; n < 7; n++) {
                    f.i(days != null && n < days.length ? days[n] : 0);
                }
            }
            return f.bytes();
        }
    }

    public static class SMsgAVIoctrlGetSensorDevReq {
        public static byte[] parseContent(int channel, int type) {
            return new Fields(8).i(channel).i(type).bytes();
        }
    }

    public static class SMsgAVIoctrlGetSensorPIRReq {
        public static byte[] parseContent(String id) {
            return new Fields(ID_SIZE).text(id, ID_SIZE).bytes();
        }
    }

    public static class SMsgAVIoctrlGetSensorSocketAlarmReq {
        public static byte[] parseContent(String id) {
            return new Fields(ID_SIZE).text(id, ID_SIZE).bytes();
        }
    }

    /** Sent as the request for the sensor count (1548). */
    public static class SMsgAVIoctrlGetSensorTotalResp {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetSensorAlarmReq {
        public static byte[] parseContent(String id, String name, int sensitivity) {
            return new Fields(ID_SIZE + NAME_SIZE + 4).text(id, ID_SIZE).text(name, NAME_SIZE).i(sensitivity).bytes();
        }
    }

    public static class SMsgAVIoctrlSetSensorSocketReq {
        public static byte[] parseContent(String id, String name, int type) {
            return new Fields(ID_SIZE + NAME_SIZE + 4).text(id, ID_SIZE).text(name, NAME_SIZE).i(type).bytes();
        }
    }

    public static class SMsgAVIoctrlSetSensorSOSReq {
        public static byte[] parseContent(String id, String name, int linkCamera, int level, String zone, int timeout) {
            return new Fields(ID_SIZE + NAME_SIZE + 8 + NAME_SIZE + 4).text(id, ID_SIZE).text(name, NAME_SIZE)
                    .i(linkCamera).i(level).text(zone, NAME_SIZE).i(timeout).bytes();
        }
    }

    public static class SMsgAVIoctrlSetSensorDoorSmokeReq {
        public static byte[] parseContent(String id, String name, int sensitivity, int linkCamera, int level, String zone,
                int timeout) {
            return new Fields(ID_SIZE + NAME_SIZE + 12 + NAME_SIZE + 4).text(id, ID_SIZE).text(name, NAME_SIZE)
                    .i(sensitivity).i(linkCamera).i(level).text(zone, NAME_SIZE).i(timeout).bytes();
        }
    }

    public static class SMsgAVIoctrlSetSensorPIRReq {
        public static byte[] parseContent(String id, String name, int sensitivity, int linkCamera, int level, String zone,
                int timeout, int duration) {
            return new Fields(ID_SIZE + NAME_SIZE + 12 + NAME_SIZE + 8).text(id, ID_SIZE).text(name, NAME_SIZE)
                    .i(sensitivity).i(linkCamera).i(level).text(zone, NAME_SIZE).i(timeout).i(duration).bytes();
        }
    }

    public static class SMsgAVIoctrlSetNeoSwitchReq {
        public static byte[] parseContent(String id, int on) {
            return new Fields(ID_SIZE + 4).text(id, ID_SIZE).i(on).bytes();
        }
    }

    public static class SMsgAVIoctrlSetPairedReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetAlarmRingReq {
        public static byte[] parseContent(int channel, int on) {
            return new Fields(8).i(channel).i(on).bytes();
        }
    }

    public static class SMsgAVIoctrlSetIRLightReq {
        public static byte[] parseContent(int channel, int on) {
            return new Fields(8).i(channel).i(on).bytes();
        }
    }

    public static class SMsgAVIoctrlGetTemperatureHumidityReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlRemoveCameraReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return new Fields(8).i(channel).b(quality).bytes();
        }
    }

    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            return new Fields(8).i(channel).b(mode).bytes();
        }
    }

    /** Command, speed, point, limit, aux and channel, one byte each. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new Fields(8).b(control).b(speed).b(point).b(limit).b(aux).b(channel).bytes();
        }
    }

    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            return new Fields(2 * SSID_SIZE + 4).raw(ssid, SSID_SIZE).raw(password, SSID_SIZE).b(mode).b(enctype).bytes();
        }
    }

    /** Channel, command (16 play, 1 stop), a parameter and the record's start time. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            return new Fields(24).i(channel).i(command).i(param).raw(time, 8).bytes();
        }
    }

    /** Channel, start and stop time, event type and status. */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startMillis, long stopMillis, byte event, byte status) {
            return new Fields(24).i(channel).raw(STimeDay.at(startMillis), 8).raw(STimeDay.at(stopMillis), 8).b(event)
                    .b(status).bytes();
        }
    }

    public static class SMsgAVIoctrlListEventNeoReq {
        public static byte[] parseConent(long startMillis, long stopMillis) {
            return new Fields(16).raw(STimeDay.at(startMillis), 8).raw(STimeDay.at(stopMillis), 8).bytes();
        }
    }

    /** The time zone query (928, 1137) and its reply (1138): the zone at 8 (24 = none), daylight saving at 12. */
    public static class SMsgAVIoctrlTimeZone {
        public int TZone;

        public static byte[] parseContent() {
            return new byte[16];
        }

        public static SMsgAVIoctrlTimeZone parseContent(byte[] data) {
            SMsgAVIoctrlTimeZone zone = new SMsgAVIoctrlTimeZone();
            zone.TZone = readInt(data, 8);
            return zone;
        }
    }

    /** Size (276), support, GMT offset, zone name (256 bytes), UTC seconds, then the daylight-saving flag. */
    public static class SMsgAVIoctrlTimeZoneExt {
        public static byte[] parseContent(int cbSize, int isSupport, int gmtDiff, byte[] zone, long utcSeconds, int flag) {
            return new Fields(280).i(cbSize).i(isSupport).i(gmtDiff).raw(zone, 256).l(utcSeconds).i(flag).bytes();
        }
    }

    /** One stream of the camera's stream list (809): its index and the AV channel that carries it. */
    public static class SStreamDef {
        private final int index;
        public int channel;

        public SStreamDef(byte[] data) {
            index = readInt(data, 0);
            channel = readInt(data, 4);
        }

        @Override
        public String toString() {
            return "CH" + (index + 1);
        }
    }

    /** A device time: year (2 bytes), month (1-12), day, weekday (1 = Sunday), hour, minute, second. */
    public static class STimeDay {
        private final byte[] data = new byte[8];

        public STimeDay(byte[] data) {
            System.arraycopy(data, 0, this.data, 0, Math.min(8, data.length));
        }

        static byte[] at(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            return new Fields(8).b(c.get(Calendar.YEAR)).b(c.get(Calendar.YEAR) >> 8).b(c.get(Calendar.MONTH) + 1)
                    .b(c.get(Calendar.DAY_OF_MONTH)).b(c.get(Calendar.DAY_OF_WEEK)).b(c.get(Calendar.HOUR_OF_DAY))
                    .b(c.get(Calendar.MINUTE)).b(c.get(Calendar.SECOND)).bytes();
        }

        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set((data[0] & 0xff) | (data[1] & 0xff) << 8, data[2] - 1, data[3], data[5], data[6], data[7]);
            return c.getTimeInMillis();
        }

        public byte[] toByteArray() {
            return data.clone();
        }
    }

    /** One access point of the Wi-Fi list (833): SSID (32 bytes), signal, mode, encryption, status. */
    public static class SWifiAp {
        public final byte[] ssid;
        public final byte signal;
        public final byte mode;
        public final byte enctype;
        public final byte status;

        public SWifiAp(byte[] ssid, byte signal, byte mode, byte enctype, byte status) {
            this.ssid = ssid;
            this.signal = signal;
            this.mode = mode;
            this.enctype = enctype;
            this.status = status;
        }

        public static int getTotalSize() {
            return SSID_SIZE + 4;
        }
    }

    /** One event of an event list (793, 1157): time (8 bytes), type, status, channel, level. */
    public static class SAvEvent {
        public static int getTotalSize() {
            return 12;
        }
    }
}
