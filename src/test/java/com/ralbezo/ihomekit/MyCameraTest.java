/*
 * Feeds MyCamera.receiveIOCtrlData hand-built little-endian payloads and checks the fields,
 * counters and getters they fill, without any connection. The last test overrides
 * getChannelServiceType to return a single bit and checks every feature getter against it.
 */
package com.ralbezo.ihomekit;

import android.app.Application;

import com.tutk.IOTC.AVIOCTRLDEFs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MyCamera's reading of the device's replies, given as bytes, and its feature checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCameraTest {
	/**
	 * JUnit builds a new test instance for each method, so each test gets a fresh camera.
	 */
	private final MyCamera camera = new MyCamera("Hall", "ABCDEFGHIJKLMNOPQRST", "admin", "pwd");

	private static ByteBuffer reply(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private void receive(int type, ByteBuffer data) {
		// Every reply passed through here arrives on channel 0.
		camera.receiveIOCtrlData(camera, 0, type, data.array());
	}

	@Test
	public void streamListIsReadFromChannelZeroOnly() {
		// A count of 2 at offset 0, then ints at 4, 8, 12 and 16; the second stream reports
		// channel 3 and prints as "CH2".
		receive(809, reply(20).putInt(0, 2).putInt(4, 0).putInt(8, 0).putInt(12, 1).putInt(16, 3));
		AVIOCTRLDEFs.SStreamDef[] streams = camera.getSupportedStream();
		assertEquals(2, streams.length);
		assertEquals(3, streams[1].channel);
		assertEquals("CH2", streams[1].toString());

		// After a type-809 reply on channel 1, the earlier list of two is gone and no streams are
		// returned.
		camera.receiveIOCtrlData(camera, 1, 809, reply(12).putInt(0, 1).array());
		assertEquals(0, camera.getSupportedStream().length);
	}

	@Test
	public void timeZoneRepliesSetTheZone() {
		for (int type : new int[] {929, 945}) {
			// The same layout for both types: 276 at 0, 1 at 4, the offset at 8 (8 or -5), and the
			// zone name from byte 12.
			ByteBuffer data = reply(280).putInt(0, 276).putInt(4, 1).putInt(8, type == 929 ? 8 : -5);
			data.position(12);
			data.put("Asia/Taipei".getBytes());
			receive(type, data);
			assertEquals(1, camera.getIsSupportTimeZone());
			assertEquals(type == 929 ? 8 : -5, camera.getGMTDiff());
			assertEquals("Asia/Taipei", new String(camera.getTimeZoneString()).trim());
		}
	}

	@Test
	public void alarmConfigurationIsRead() {
		// Ints at fixed offsets, with a 4-byte mac and a name from byte 28 and a second name from
		// byte 144.
		ByteBuffer data = reply(424).putInt(4, 1).putInt(8, 2).putInt(12, 1).putInt(16, 3).putInt(56, 9)
				.putInt(76, 1).putInt(136, 1).putInt(416, 1);
		data.position(28);
		data.put(new byte[] {0x0a, 0x1b, 0x2c, 0x3d}).put("Siren".getBytes());
		data.position(144);
		data.put("Zone A".getBytes());
		receive(1057, data);
		AlarmConfig alarm = camera.sNeoAlarmSystemData;
		assertTrue(alarm.armed);
		assertEquals(2, alarm.mode);
		assertEquals(1, alarm.slot1.paired);
		assertEquals(3, alarm.slot1.preset);
		// This mac prints in lowercase hex, with spaces between bytes.
		assertEquals("0a 1b 2c 3d", alarm.slot1.detail.mac);
		assertEquals("Siren", alarm.slot1.detail.name.trim());
		assertEquals(9, alarm.slot1.detail.type);
		assertEquals(1, alarm.slot2.paired);
		assertTrue(alarm.soundEnabled);
		assertFalse(alarm.alarmEnabled);
		assertEquals("Zone A", alarm.name1.trim());
		assertTrue(alarm.flag3);
		assertFalse(alarm.flag4);
	}

	@Test
	public void subDeviceListIsRead() {
		// A count of 2 at byte 8, the first node's mac and name from byte 12, type 5 at 40 and
		// online 1 at 100.
		ByteBuffer data = reply(108).putInt(8, 2).putInt(40, 5).putInt(100, 1);
		data.position(12);
		data.put(new byte[] {(byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd}).put("PIR".getBytes());
		receive(1081, data);
		assertEquals(2, camera.nNumOfDev);
		// This mac prints in uppercase hex; the second node was left zeroed and reads as an empty
		// mac and offline.
		assertEquals("AA BB CC DD", camera.sNeoDevNodeInfo[0].info.mac);
		assertEquals("PIR", camera.sNeoDevNodeInfo[0].info.name.trim());
		assertEquals(5, camera.sNeoDevNodeInfo[0].info.type);
		assertEquals(1, camera.sNeoDevNodeInfo[0].online);
		assertEquals("", camera.sNeoDevNodeInfo[1].info.mac);
		assertEquals(0, camera.sNeoDevNodeInfo[1].online);
	}

	@Test
	public void triggeredDevicesAreRead() {
		// A count of 2, then 5, 0, 5, 0 at offsets 4 to 16.
		receive(1085, reply(20).putInt(0, 2).putInt(4, 5).putInt(12, 5));
		assertEquals(2, camera.sNeoAlarmSystemData.count);
		assertArrayEquals(new int[] {5, 0, 5, 0}, camera.sNeoAlarmSystemData.values);
	}

	@Test
	public void eventReportsCountEachNewAlarm() {
		int[] events = {AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT, AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT,
				AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS, AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT,
				AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM, AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM};
		for (int event : events) {
			// The event code sits at offset 12; these six reports leave a count of 3.
			receive(8191, reply(20).putInt(12, event));
		}
		assertEquals(3, camera.getEventCount());
		camera.resetEventCount();
		assertEquals(0, camera.getEventCount());
	}

	@Test
	public void featureChecksFollowServiceTypeBits() {
		// A one-element array, so the loop can change the value the anonymous override returns.
		final int[] bits = {0};
		MyCamera camera = new MyCamera("Hall", "ABCDEFGHIJKLMNOPQRST", "admin", "pwd") {
			@Override
			public int getChannelServiceType(int avChannel) {
				return bits[0];
			}
		};
		// In bit order; bit 0x1000 chooses the audio-out format instead.
		List<Predicate<MyCamera>> checks = Arrays.asList(c -> c.getAudioInSupported(0), c -> c.getAudioOutSupported(0),
				c -> c.getPanTiltSupported(0), c -> c.getEventListSupported(0), c -> c.getPlaybackSupported(0),
				c -> c.getWiFiSettingSupported(0), c -> c.getEventSettingSupported(0),
				c -> c.getRecordSettingSupported(0), c -> c.getSDCardFormatSupported(0),
				c -> c.getVideoFlipSupported(0), c -> c.getEnvironmentModeSupported(0),
				c -> c.getMultiStreamSupported(0), null, c -> c.getVideoQualitySettingSupport(0),
				c -> c.getDeviceInfoSupport(0), c -> c.getTimeZone(0));
		// Each pass sets one bit, 0 to 15, and expects check n to be false only when n equals that
		// bit. Entry 12 is null and skipped, and bit 12 instead switches the audio-out format from
		// 141 to 139.
		for (int bit = 0; bit < 16; bit++) {
			bits[0] = 1 << bit;
			for (int n = 0; n < 16; n++) {
				if (checks.get(n) != null) {
					assertEquals("bit " + bit + ", check " + n, n != bit, checks.get(n).test(camera));
				}
			}
			assertEquals(bit == 12 ? 139 : 141, camera.getAudioOutEncodingFormat(0));
		}
	}
}
