/*
 * Checks push under Robolectric against a local PushServer that records each request it receives
 * as text. Starting the Baidu push work should make the app register the phone and then post every
 * stored camera's push interval; a sound change then sends one more request. await() polls the
 * recorded list until it has an exact count. The other two tests send the push receiver's message
 * broadcast and check the notification it posts and the screen its tap opens. The push host
 * property points at the server during each test and is restored afterwards.
 */
package com.ralbezo.ihomekit;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;

import example.pushserver.PushServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the phone registered and each camera's push flag synced with the push server stand-in; a push shown. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PushServer server;
	private String host;

	@Before
	public void startServer() throws Exception {
		// The port the server listens on is read back through port(). setProperty returns the
		// earlier value, which is kept in host for stopServer.
		server = new PushServer(0);
		host = System.setProperty("ihomekit.push.host", "127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
		// A null earlier value means the property was unset, so it is cleared; setProperty would
		// throw on a null value.
		if (host == null) {
			System.clearProperty("ihomekit.push.host");
		} else {
			System.setProperty("ihomekit.push.host", host);
		}
	}

	private List<String> await(int count) throws InterruptedException {
		// Up to 200 tries 50 ms apart, about 10 s. The exact-count assertion also fails when more
		// requests arrived than expected. The returned list is the server's own, so indexes follow
		// arrival order.
		for (int i = 0; i < 200 && server.requests.size() < count; i++) {
			Thread.sleep(50);
		}
		assertEquals(count, server.requests.size());
		return server.requests;
	}

	@Test
	public void bindRegistersThePhoneAndSyncsEachCamerasFlag() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		db.addDevice("Hall", "HALLHALLHALLHALLHAL1", "", "", "admin", "1", 3, 0, false);
		db.addDevice("Yard", "YARDYARDYARDYARDYAR2", "", "", "admin", "1", 3, 0, false);
		// Yard's push flag is false, which the sync is expected to send as interval -1; Hall's
		// untouched flag gives 0.
		PreferenceHelper.getInstance().setPushBoolean("YARDYARDYARDYARDYAR2", false);
		// The model contains a space, so the register request carries it encoded; the check
		// decodes the request before matching "&model=Pixel 7".
		ShadowBuild.setModel("Pixel 7");

		PushManager.startWork(app, 0, MessageDialog.getMetaValue(app, "api_key"));
		ShadowLooper.idleMainLooper();
		List<String> requests = await(2);
		// The first request is the register call, carrying the channel id from the push receiver
		// and the id from getUdid.
		assertTrue(requests.get(0), requests.get(0).startsWith("GET /apns/Client.register.php?cmd=reg_client&token="
				+ DatabaseHelper.channelId + "&appid=YOUR_APP_ID&dev=0&udid=" + DatabaseHelper.getUdid(app) + "&os=android"));
		assertTrue(URLDecoder.decode(requests.get(0), "UTF-8").endsWith("&model=Pixel 7"));
		assertTrue(requests.get(1).startsWith("POST /apns/Mapping.sync.php {"));
		// The JSON body starts at the first brace after the request line.
		JSONObject sync = new JSONObject(requests.get(1).substring(requests.get(1).indexOf('{')));
		assertEquals(DatabaseHelper.channelId, sync.getString("token"));
		JSONArray map = sync.getJSONArray("map");
		assertEquals(2, map.length());
		assertEquals("HALLHALLHALLHALLHAL1/0", map.getJSONObject(0).getString("uid") + "/" + map.getJSONObject(0).getString("interval"));
		assertEquals("YARDYARDYARDYARDYAR2/-1", map.getJSONObject(1).getString("uid") + "/" + map.getJSONObject(1).getString("interval"));
		// the token and the cameras' uids stay out of the log above debug level
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Log.DEBUG is 3, so info, warn, error and assert entries are the ones checked.
			assertFalse(item.msg, item.type > Log.DEBUG
					&& (item.msg.contains(DatabaseHelper.channelId) || item.msg.contains("YARDYARDYARDYARDYAR2")));
		}

		// The third request carries the sound as URL-encoded JSON; the colons stay literal in the
		// expected string.
		PushSyncManager.getInstance().setPushSound("angel.mp3");
		String sound = await(3).get(2);
		assertTrue(sound, sound.startsWith("GET /apns/Client.setPushSound.php?cmd=save_data&token=" + DatabaseHelper.channelId));
		assertTrue(sound, sound.endsWith("&data=%7B%22sound%22:%22angel.mp3%22%7D"));
	}

	@Test
	public void pushIsNotifiedWithTheChosenSoundAndOpensTheMainScreen() {
		// SoundIndex 3 in the "Preference" file is expected to pick the raw resource po as the
		// notification's sound.
		app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putInt("SoundIndex", 3).commit();
		// The message's custom_content holds uid, event_type and alert; setPackage limits the
		// broadcast to this app.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra("message",
				"{\"custom_content\":{\"uid\":\"HALLHALLHALLHALLHAL1\",\"event_type\":\"2\",\"alert\":\"Motion at Hall\"}}"));
		ShadowLooper.idleMainLooper();

		// The notification is looked up by id 1: its text is the alert and its tap intent targets
		// SingleMainActivity.
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Motion at Hall", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("android.resource://com.ralbezo.ihomekit/" + R.raw.po, notice.sound.toString());
		assertEquals(SingleMainActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void tappingAPushOpensItsAlarmPage() {
		new DatabaseHelper(app).addDevice("Hall", "HALLHALLHALLHALLHAL1", "", "", "admin", "1", 3, 0, false);
		// The static record and camera lists are emptied so the screen starts from the one stored
		// device.
		SingleMainActivity.records.clear();
		SingleMainActivity.cameras.clear();
		ActivityController<SingleMainActivity> main = Robolectric.buildActivity(SingleMainActivity.class).setup();
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName()).putExtra("message",
				"{\"custom_content\":{\"uid\":\"HALLHALLHALLHALLHAL1\",\"url\":\"http://hub/alarm.jpg\",\"alert\":\"Motion\"}}"));
		ShadowLooper.idleMainLooper();

		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		// The tap intent is delivered to the running screen through newIntent, which should start
		// Alarm_Webdav_activity with the push's url.
		main.newIntent(shadowOf(notice.contentIntent).getSavedIntent());
		Intent alarm = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Alarm_Webdav_activity.class.getName(), alarm.getComponent().getClassName());
		assertEquals("http://hub/alarm.jpg", alarm.getStringExtra("url"));
	}
}
