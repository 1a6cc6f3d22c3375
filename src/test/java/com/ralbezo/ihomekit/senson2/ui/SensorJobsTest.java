/*
 * Drives the hub's sensor screens end to end under Robolectric. A camera subclass records every
 * request it sends and then forwards it, while the hub's answers are written beforehand as files,
 * named by request type, in a temporary folder passed through a system property. Each test writes
 * replies with the helpers, opens screens with the extras the app passes, clicks views and lets
 * replies reach the main looper with settle(). It then checks the recorded payloads against the
 * library's parseContent encoders, the sensor table and the screens' static id lists. setUp resets
 * those statics because they outlive each test.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.OptionRepeatWeekActivity;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.TimerSettingActivity;
import com.ralbezo.ihomekit.ralbezo.ContentsDeviceActivity;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.senson2.database.SensorDao;
import com.ralbezo.ihomekit.senson2.entity.SensorDevice;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sensor jobs from the hub's sensor list (SensorActivity, opened with the extras the device menu
 * passes), with the hub's replies given as files to the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorJobsTest {
	/**
	 * Used as the hub's uid for the camera, the database row and the pairing screen's extras, so
	 * all of them point at the same device.
	 */
	private static final String UID = "HUB00000000000000001";
	/**
	 * A fresh folder per test, so reply files written by one test are never read by the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Taken once per instance; JUnit builds a new instance for each test, so this is the current
	 * test's application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** The requests the hub got: type, then payload. */
	private final List<Object[]> sent = new ArrayList<Object[]>();
	/**
	 * Created in setUp and disconnected in tearDown; the screens find it through
	 * SingleMainActivity.cameras.
	 */
	private MyCamera camera;
	/**
	 * Holds the database id and credentials that openSensors copies into the intent extras.
	 */
	private DeviceInfo record;

	@Before
	public void setUp() {
		// Must be set before the camera is built and connected, so its replies come from this
		// test's folder.
		System.setProperty("standin.camera.replies", folder.getRoot().getPath());
		camera = new MyCamera("Hub", UID, "admin", "pwd") {
			@Override
			public void sendIOCtrl(int channel, int type, byte[] data) {
				// The list is appended here and read by requests(), possibly from different
				// threads, so both sides lock the same object.
				synchronized (sent) {
					sent.add(new Object[] {type, data});
				}
				// The request is recorded before it is forwarded, so it stays recorded even when
				// the forward produces no reply.
				super.sendIOCtrl(channel, type, data);
			}
		};
		camera.connect(UID);
		camera.start(0, "admin", "pwd");
		// The returned row id becomes record.dbId and is what the password test later queries by.
		long dbId = new DatabaseHelper(app).addDevice("Hub", UID, "", "", "admin", "pwd", 0, 0, true);
		record = new DeviceInfo(dbId, camera.getUUID(), "Hub", UID, "admin", "pwd",
				app.getString(R.string.connstus_connected), 0, 0, null, 0);
		record.online = true;
		// Clearing before adding leaves exactly one camera and one record, so index-based lookups
		// in the screens land on this hub.
		SingleMainActivity.cameras.clear();
		SingleMainActivity.records.clear();
		SingleMainActivity.cameras.add(camera);
		SingleMainActivity.records.add(record);
		// Each screen reads the sensor table through this static, so it is pointed at a DAO on
		// this test's application.
		ContentsDeviceActivity.sensorManager = new SensorDao(app);
		// the screens keep their dialogs and flags in statics
		SensorActivity.editMode = false;
		SensorActivity.progressDialog = null;
		AddSensorActivity.busy = false;
		AddSensorActivity.dialog = null;
		SensorSettingActivity.waitDialog = null;
		SensorListActivity.loadingDialog = null;
	}

	@After
	public void tearDown() {
		// Clearing both properties keeps the replies folder and the accepted password from leaking
		// into the next test.
		System.clearProperty("standin.camera.replies");
		System.clearProperty("standin.camera.password");
		camera.disconnect();
	}

	// ---- the hub's side

	private static ByteBuffer reply(int size) {
		// Every reply is little-endian, so putInt(0, 2) writes the bytes 02 00 00 00.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private void hub(int type, ByteBuffer data) throws Exception {
		// The file name is just the decimal type, e.g. "1549", and the whole backing array is
		// written, including any zero padding.
		Files.write(new File(folder.getRoot(), String.valueOf(type)).toPath(), data.array());
	}

	/** The 1549 total: the sensors' ids, 12 bytes each. */
	private void total(String... ids) throws Exception {
		// Layout is a count followed by 12-byte id slots: two ids give 28 bytes, with the second
		// id starting at offset 16.
		ByteBuffer data = reply(4 + 12 * ids.length).putInt(0, ids.length);
		for (int n = 0; n < ids.length; n++) {
			// Only the id's own bytes are written; the rest of each 12-byte slot stays zero.
			data.position(4 + 12 * n);
			data.put(ids[n].getBytes());
		}
		hub(1549, data);
	}

	/** A per-type list reply, stored column-wise: ids, names, then int columns (the third is the switch). */
	private void list(int type, int size, String id, String name, int... columns) throws Exception {
		// Count 1 at offset 0, id at 4, name at 124, and int column k at 364 + 40k, so the third
		// column (the switch) sits at 444. The size must reach past the last column used.
		ByteBuffer data = reply(size).putInt(0, 1);
		data.position(4);
		data.put(id.getBytes());
		data.position(124);
		data.put(name.getBytes());
		for (int k = 0; k < columns.length; k++) {
			data.putInt(364 + 40 * k, columns[k]);
		}
		hub(type, data);
	}

	/** The 1599 timer list: index, action, time, 7 repeat flags, status per timer. */
	private void timers(int... indexes) throws Exception {
		// Each timer takes 20 bytes after the count. For the second timer (n = 1) the index is at
		// 24, action at 28, time at 32, the set repeat flag at 37 and the status at 43.
		ByteBuffer data = reply(4 + 20 * indexes.length).putInt(0, indexes.length);
		for (int n = 0; n < indexes.length; n++) {
			data.putInt(4 + 20 * n, indexes[n]).putInt(8 + 20 * n, 1).putInt(12 + 20 * n, 36000);
			// Of the seven repeat flags starting at 16 + 20n, only the second is set.
			data.put(16 + 20 * n + 1, (byte) 1);
			data.put(23 + 20 * n, (byte) 1);
		}
		hub(1599, data);
	}

	/** Lets the stand-in answer and the main thread handle the answers. */
	private static void settle() throws InterruptedException {
		// Eight rounds of 40 ms, about 320 ms in all, giving background replies time to arrive and
		// posting their handling on the main looper each round.
		for (int n = 0; n < 8; n++) {
			Thread.sleep(40);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Returns payloads in send order, so the last element is the newest request of that type.
	 */
	private List<byte[]> requests(int type) {
		List<byte[]> found = new ArrayList<byte[]>();
		synchronized (sent) {
			for (Object[] request : sent) {
				if ((Integer) request[0] == type) {
					found.add((byte[]) request[1]);
				}
			}
		}
		return found;
	}

	private byte[] last(int type) {
		List<byte[]> found = requests(type);
		// Fails with the type in the message instead of an index error when nothing of that type
		// was sent.
		assertFalse("no request " + type, found.isEmpty());
		return found.get(found.size() - 1);
	}

	private String shownMessage() {
		// Reads the message view of whichever dialog was shown most recently, so it must be called
		// right after the action that raises it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.buttonlayout_message)).getText().toString();
	}

	/** SensorActivity as the device menu's sensor button opens it. */
	private SensorActivity openSensors() throws Exception {
		// The extras mirror the record's fields, so the screen opens on the same hub that setUp
		// registered.
		Intent intent = new Intent(app, SensorActivity.class);
		intent.putExtra("db_id", record.dbId).putExtra("dev_uuid", record.uuid).putExtra("dev_uid", record.uid)
				.putExtra("view_acc", record.viewAccount).putExtra("view_pwd", record.viewPassword)
				.putExtra("dev_nickname", record.nickName).putExtra("camera_channel", record.channel);
		SensorActivity activity = Robolectric.buildActivity(SensorActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * setup() runs create, start and resume; settle() then lets the first requests made on opening
	 * be answered.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent started) throws Exception {
		T activity = Robolectric.buildActivity(type, started).setup().get();
		settle();
		return activity;
	}

	/**
	 * Builds a new row from the adapter with no convert view, so clicks on it reach the listeners
	 * the adapter binds for that position.
	 */
	private View row(SensorActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.sensor_lv);
		return activity.sensorAdapter.getView(position, null, list);
	}

	/**
	 * Type prefixes are read as hex: "0A" is stored as sensor id 10 and "06" as id 6. Each id also
	 * lands in its type's static list.
	 */
	@Test
	public void sensorsOfTwoTypesAreListedAndStored() throws Exception {
		total("0A123456", "06ABCDEF");
		list(1170, 884, "0A123456", "Hall", 1, 0, 1, 9, 1);
		list(1172, 844, "06ABCDEF", "Front door", 1, 0, 0, 9, 1);
		SensorActivity activity = openSensors();

		assertEquals(1, requests(1169).size());
		assertEquals(1, requests(1171).size());
		assertEquals(2, activity.sensorAdapter.getCount());
		assertEquals("Hall", ((TextView) row(activity, 0).findViewById(R.id.contentName)).getText().toString());
		List<SensorDevice> stored = new SensorDao(app).loadAll();
		assertEquals(10, stored.get(0).getSensorId());
		assertEquals(6, stored.get(1).getSensorId());
		assertEquals(Arrays.asList("0A123456"), SensorActivity.pirIdList);
		assertEquals(Arrays.asList("06ABCDEF"), SensorActivity.doorIdList);
	}

	/**
	 * Row 0 is the plug and row 1 the bell. The plug's switch state is also kept in the sensor
	 * table's sensitivity column, and the bell keeps its alert dialog up until the hub answers.
	 */
	@Test
	public void plugAndBellAreSwitchedOnFromTheirRows() throws Exception {
		total("3C000001", "BD000001");
		list(1561, 524, "3C000001", "Lamp", 1, 0, 0);
		list(1176, 484, "BD000001", "Bell", 1, 0, 0);
		SensorActivity activity = openSensors();
		row(activity, 0).findViewById(R.id.radioON).performClick();
		settle();
		assertArrayEquals(AVIOCTRLDEFs.SMsgAVIoctrlSetNeoSwitchReq.parseContent("3C000001", 1), last(1086));
		assertEquals(1, new SensorDao(app).loadAll().get(0).getSensitivity());

		row(activity, 1).findViewById(R.id.btnOn).performClick();
		assertTrue(activity.alertDialog.isShowing());
		settle();
		assertArrayEquals(AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(1, 1), last(1102));
		assertFalse(activity.alertDialog.isShowing());
		row(activity, 1).findViewById(R.id.btnOff).performClick();
		settle();
		assertArrayEquals(AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmRingReq.parseContent(1, 0), last(1102));
	}

	/**
	 * bar_right_btn enters edit mode, which exposes the delete icon. After deletion, the adapter,
	 * the table and the door id list are all empty, and edit mode is off again.
	 */
	@Test
	public void sensorIsDeletedInEditMode() throws Exception {
		total("06ABCDEF");
		list(1172, 844, "06ABCDEF", "Front door", 1, 0, 0, 9, 1);
		SensorActivity activity = openSensors();
		activity.findViewById(R.id.bar_right_btn).performClick();
		row(activity, 0).findViewById(R.id.del_iv).performClick();
		settle();

		assertArrayEquals(AVIOCTRLDEFs.SMsgAVIoctrlRemoveNeoDevReq.parseContent(0, "06ABCDEF"), last(1082));
		assertEquals(0, activity.sensorAdapter.getCount());
		assertTrue(new SensorDao(app).loadAll().isEmpty());
		assertTrue(SensorActivity.doorIdList.isEmpty());
		assertFalse(SensorActivity.editMode);
	}

	/**
	 * The property makes the camera accept only "secret", and the record's status marks the stored
	 * password as refused, so pressing add asks for a password first. Confirming reconnects
	 * channel 0, sends 1152 and writes the new password to the device row.
	 */
	@Test
	public void refusedPasswordIsAskedForAndSaved() throws Exception {
		System.setProperty("standin.camera.password", "secret");
		record.status = app.getString(R.string.connstus_wrong_password);
		SensorActivity activity = openSensors();
		activity.findViewById(R.id.sensor_add_btn).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.edittext_input)).setText("secret");
		prompt.findViewById(R.id.button_confirm).performClick();
		settle();

		assertTrue(camera.isChannelConnected(0));
		assertFalse(requests(1152).isEmpty());
		Cursor cursor = new DatabaseHelper(app).getDatabase().rawQuery("SELECT view_pwd FROM device WHERE _id = ?",
				new String[] {String.valueOf(record.dbId)});
		assertTrue(cursor.moveToFirst());
		assertEquals("secret", cursor.getString(0));
		cursor.close();
	}

	/**
	 * Robolectric does not start the next activity by itself, so the intent the add button asked
	 * for is taken and built here.
	 */
	private AddSensorActivity openAddSensor(SensorActivity sensors) throws Exception {
		sensors.findViewById(R.id.sensor_add_btn).performClick();
		return open(AddSensorActivity.class, shadowOf(sensors).getNextStartedActivityForResult().intent);
	}

	/**
	 * Every save writes both fields fresh, so one screen can be reused for several codes in the
	 * same test.
	 */
	private void save(AddSensorActivity add, String name, String code) throws Exception {
		add.nameInput.setText(name);
		add.codeInput.setText(code);
		add.findViewById(R.id.sensor_act_right_btn).performClick();
		settle();
	}

	/**
	 * "0A12345611" carries checksum 11 instead of the correct 1F, so no add request is sent and
	 * the code prompt message is shown instead. The result code is only set once the clock moves 2
	 * s ahead.
	 */
	@Test
	public void sensorIsAddedByCodeAndAWrongChecksumRefused() throws Exception {
		AddSensorActivity add = openAddSensor(openSensors());
		save(add, "Hall", "0A12345611");
		assertTrue(requests(1078).isEmpty());
		assertEquals(app.getString(R.string.sensor_mag_input_qr_code), shownMessage());

		// 0+A+1+2+3+4+5+6 = 0x1F; type 0A is index 10 and carries the IR sensitivity (index 3 = 7)
		save(add, "Hall", "0A1234561F");
		assertArrayEquals(AVIOCTRLDEFs.SMsgAVIoctrlAddNeoDevReq.parseContent(0, "0A1234561F", "Hall", 0, 0, 0, 0, 10, 0, 7),
				last(1078));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(add.isFinishing());
		assertEquals(302, shadowOf(add).getResultCode());
	}

	/**
	 * Both refused codes carry correct checksums (0+6+1 = 07, B+D+4 = 0x1C), so they are refused
	 * only because their type is full. The int at offset 56 of each add request holds the code's
	 * first byte: 0x3C = 60, and 0xBD read as a signed byte gives -67.
	 */
	@Test
	public void codePrefixGivesTheTypeAndEachTypeIsCapped() throws Exception {
		AddSensorActivity add = openAddSensor(openSensors());
		// 3+C+1 = 0x10 and B+D+1 = 0x19
		save(add, "Lamp", "3C00000110");
		save(add, "Bell", "BD00000119");
		List<byte[]> added = requests(1078);
		assertEquals(2, added.size());
		assertEquals(60, ByteBuffer.wrap(added.get(0)).order(ByteOrder.LITTLE_ENDIAN).getInt(56));
		assertEquals(-67, ByteBuffer.wrap(added.get(1)).order(ByteOrder.LITTLE_ENDIAN).getInt(56));

		for (int n = 0; n < 10; n++) {
			SensorActivity.doorIdList.add("0600000" + n);
		}
		SensorActivity.alarmIdList.add("BD000002");
		SensorActivity.alarmIdList.add("BD000003");
		save(add, "Door", "0600000107");
		assertEquals(app.getString(R.string.sensor_mgr_magnet_sensor_too_many), shownMessage());
		save(add, "Bell2", "BD0000041C");
		assertEquals(app.getString(R.string.sensor_mgr_bell_sensor_too_many), shownMessage());
		assertEquals(2, requests(1078).size());
	}

	@Test
	public void pairedSensorFillsTheCodeWithItsChecksum() throws Exception {
		// The cast is needed because Buffer.position returns Buffer on older Java. The id is
		// placed at offset 4 of a 12-byte reply.
		hub(1538, (ByteBuffer) reply(12).position(4).put("06123456".getBytes()));
		AddSensorActivity add = openAddSensor(openSensors());
		add.findViewById(R.id.sensorlist_button).performClick();
		Intent listIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		SensorListActivity list = open(SensorListActivity.class, listIntent);
		list.findViewById(R.id.imageView_sensor_door).performClick();
		Intent matchIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		SensorMatchActivity match = open(SensorMatchActivity.class, matchIntent);

		assertFalse(requests(1537).isEmpty());
		assertTrue(match.isFinishing());
		// the finished pairing screen is no longer the camera's listener
		assertFalse(camera.unregisterIOTCListener(match));
		// Results are handed back by hand, innermost screen first, because the activities are
		// built separately and are not linked to one another.
		shadowOf(list).receiveResult(matchIntent, shadowOf(match).getResultCode(), shadowOf(match).getResultIntent());
		shadowOf(add).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// 0+6+1+2+3+4+5+6 = 0x1b
		assertEquals("061234561b", add.codeInput.getText().toString());
		assertEquals(app.getString(R.string.sensor_type_magnet), add.typeText.getText().toString());
	}

	/**
	 * Without a 1537 reply file, the pairing screen's background thread keeps waiting, so it is
	 * still alive when the back button is pressed.
	 */
	@Test
	public void leavingPairingStopsItsTimeoutThread() throws Exception {
		// no sensor found yet: the hub answers 1537 with zeros
		Intent intent = new Intent(app, SensorMatchActivity.class).putExtra("sensor_type", 3)
				.putExtra("dev_uid", UID).putExtra("dev_uuid", record.uuid);
		SensorMatchActivity match = open(SensorMatchActivity.class, intent);
		Thread thread = match.matchThread;
		assertTrue(thread.isAlive());
		match.findViewById(R.id.imageView_sensor_back_button).performClick();
		// The bounded join keeps the test from hanging if the thread never stops; the assertion
		// that follows then fails.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	/**
	 * Clicking the list item makes the sensor screen ask for the settings screen, and this helper
	 * opens that intent.
	 */
	private SensorSettingActivity openSetting(SensorActivity sensors) throws Exception {
		ListView list = (ListView) sensors.findViewById(R.id.sensor_lv);
		list.performItemClick(row(sensors, 0), 0, 0);
		return open(SensorSettingActivity.class, shadowOf(sensors).getNextStartedActivityForResult().intent);
	}

	/**
	 * Row 1 of the IR list is chosen and then sent as 2. After the result code comes back, the
	 * list is requested once more, which makes two 1548 requests in all.
	 */
	@Test
	public void sensorIsEditedAndTheListReloaded() throws Exception {
		total("0A123456");
		list(1170, 884, "0A123456", "Hall", 1, 0, 1, 9, 1);
		SensorActivity sensors = openSensors();
		((ListView) sensors.findViewById(R.id.sensor_lv)).performItemClick(row(sensors, 0), 0, 0);
		Intent settingIntent = shadowOf(sensors).getNextStartedActivityForResult().intent;
		SensorSettingActivity setting = open(SensorSettingActivity.class, settingIntent);
		setting.findViewById(R.id.ir_sen_llyt).performClick();
		Intent irIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
		IrSensityListActivity ir = open(IrSensityListActivity.class, irIntent);
		ListView irList = (ListView) ir.findViewById(R.id.ir_sen_list);
		irList.performItemClick(irList.getAdapter().getView(1, null, irList), 1, 1);
		shadowOf(setting).receiveResult(irIntent, shadowOf(ir).getResultCode(), shadowOf(ir).getResultIntent());
		setting.nameEdit.setText("Stairs");
		setting.findViewById(R.id.right_imgbtn).performClick();
		settle();

		// switch 1, camera none (9), preset 0 sent as 1, no outlet, IR sensitivity index 1 sent as 2
		assertArrayEquals(AVIOCTRLDEFs.SMsgAVIoctrlSetSensorPIRReq.parseContent("0A123456", "Stairs", 1, 9, 1, "", 0, 2),
				last(1178));
		SensorDevice saved = new SensorDao(app).loadAll().get(0);
		assertEquals("Stairs", saved.getName());
		assertEquals(1, saved.getDuration());
		// The settings screen sets its result only after a delay, so the clock is moved on 2 s
		// before it is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(238, shadowOf(setting).getResultCode());
		shadowOf(sensors).receiveResult(settingIntent, 238, shadowOf(setting).getResultIntent());
		assertEquals(2, requests(1548).size());
	}

	/**
	 * Deleting timer 0 sends 1602 with index 1. The 1599 file is rewritten with only timer 2
	 * before settle(), so the reload that follows sees one timer left.
	 */
	@Test
	public void plugTimersAreListedDeletedAndAdded() throws Exception {
		total("3C000001");
		list(1561, 524, "3C000001", "Lamp", 1, 0, 0);
		timers(1, 2);
		SensorSettingActivity setting = openSetting(openSensors());
		assertEquals(2, setting.timerList.size());

		CheckBox edit = (CheckBox) setting.findViewById(R.id.timer_plug_checkbox);
		edit.setChecked(true);
		ListView timerList = (ListView) setting.findViewById(R.id.timer_plug_listview);
		setting.timerAdapter.getView(0, null, timerList).findViewById(R.id.rowEdit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Written before settle() because the delete's reply triggers a reload that reads this
		// file.
		timers(2);
		settle();
		assertEquals(1, ByteBuffer.wrap(last(1602)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
		assertEquals(1, setting.timerList.size());
		assertEquals(2, setting.timerList.get(0).getIndex());

		edit.setChecked(false);
		setting.findViewById(R.id.add_devBt).performClick();
		Intent timerIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
		TimerSettingActivity timer = open(TimerSettingActivity.class, timerIntent);
		// confirming the repeat chooser with no day chosen leaves the timer a new one
		timer.findViewById(R.id.repeat_week_layout).performClick();
		Intent noDayIntent = shadowOf(timer).getNextStartedActivityForResult().intent;
		OptionRepeatWeekActivity noDay = open(OptionRepeatWeekActivity.class, noDayIntent);
		noDay.findViewById(R.id.actionBarRight).performClick();
		shadowOf(timer).receiveResult(noDayIntent, shadowOf(noDay).getResultCode(), shadowOf(noDay).getResultIntent());
		timer.findViewById(R.id.repeat_week_layout).performClick();
		Intent repeatIntent = shadowOf(timer).getNextStartedActivityForResult().intent;
		OptionRepeatWeekActivity repeat = open(OptionRepeatWeekActivity.class, repeatIntent);
		ListView days = (ListView) repeat.findViewById(R.id.schedule_list);
		// row 0 is the "every day" header
		days.getAdapter().getView(2, null, days).findViewById(R.id.cbSelectedDay).performClick();
		repeat.findViewById(R.id.actionBarRight).performClick();
		shadowOf(timer).receiveResult(repeatIntent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
		timer.findViewById(R.id.actionBarRight).performClick();
		settle();
		// the first free slot, switching on, repeated on Mondays
		ByteBuffer added = ByteBuffer.wrap(last(1600)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(1, added.getInt(12));
		assertEquals(1, added.getInt(16));
		assertArrayEquals(new byte[] {0, 1, 0, 0, 0, 0, 0}, Arrays.copyOfRange(added.array(), 24, 31));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(timer.isFinishing());
		// Counted before the result is delivered, so the assertion shows that exactly one reload
		// follows it.
		int reloads = requests(1598).size();
		shadowOf(setting).receiveResult(timerIntent, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
		assertEquals(reloads + 1, requests(1598).size());
	}
}
