package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.List;

/**
 * The old device list: one row a camera of the device table with its state and event badge. A
 * row opens the live view (request 1), the row's card or a long press opens the device menu, and
 * the last row or the add button adds a device (request 0).
 */
public class MainActivity extends Activity implements IRegisterIOTCListener {
	/**
	 * The list screens' cameras and devices, index-aligned. They are the lists the live view and
	 * the multi-view read.
	 */
	public static List<MyCamera> cameraList = MultiViewActivity.cameraList;
	/**
	 * Index i of cameraList and deviceList is the same device; every add and clear must touch both
	 * lists.
	 */
	public static List<DeviceInfo> deviceList = MultiViewActivity.deviceList;
	/** Not 0: each row's status also shows the camera's AV index. */
	static int debugMode = 0;

	MyCamera selectedCamera = null;
	DeviceInfo selectedDevice = null;
	DeviceListAdapter2 deviceListAdapter;
	OptionsMenuDialog deviceMenu = null;
	private TextView countText;
	private DeviceEventReceiver eventReceiver;
	private Handler statusHandler = new DeviceStatusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		MyCamera.init();
		// The shared lists are loaded only once; a re-created screen only registers itself on the
		// cameras already there.
		if (deviceList.size() == 0) {
			loadDevices(this, this);
		} else {
			for (MyCamera camera : cameraList) {
				camera.registerIOTCListener(this);
			}
		}

		ListView listView = (ListView) findViewById(R.id.lstCameraList);
		listView.addFooterView(getLayoutInflater().inflate(R.layout.device_list_footer, null));
		deviceListAdapter = new DeviceListAdapter2(this, this);
		listView.setAdapter(deviceListAdapter);
		listView.setOnItemClickListener(new MainItemClickListener(this));
		listView.setOnItemLongClickListener(new MainItemLongClickListener(this));
		findViewById(R.id.btnAddDevice).setOnClickListener(new MainButtonClickListener(this));
		countText = (TextView) findViewById(R.id.txtDeviceCount);
		updateDeviceCountText(countMessage());

		// A broadcast with this class's name as action and a "dev_uid" extra counts an event.
		eventReceiver = new DeviceEventReceiver(this);
		// Not exported, so only broadcasts sent from inside this app reach the receiver.
		registerReceiver(eventReceiver, new IntentFilter(MainActivity.class.getName()), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		// Only this screen's listener is dropped; the cameras stay connected for the other
		// screens.
		unregisterReceiver(eventReceiver);
		for (MyCamera camera : cameraList) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Fills the lists from the device table (at most 128 rows, in _id order) and connects each
	 * camera, with the listener (if any) registered first.
	 */
	public static void loadDevices(Context context, IRegisterIOTCListener listener) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getDatabase();
		// "_id LIMIT 128" passed as the order clause also caps the rows; isActionAllowed uses the
		// same 128.
		Cursor cursor = db.query("device", new String[] {"_id", "dev_nickname", "dev_uid", "view_acc", "view_pwd",
				"event_notification", "camera_channel", "snapshot", "dev_videoQuality"}, null, null, null, null, "_id LIMIT 128");
		while (cursor.moveToNext()) {
			String uid = cursor.getString(2);
			String acc = cursor.getString(3);
			String pwd = cursor.getString(4);
			byte[] blob = cursor.getBlob(7);
			// A null or empty snapshot blob is never decoded; the device just has no snapshot.
			Bitmap snapshot = (blob != null && blob.length > 0) ? DatabaseHelper.bytesToBitmap(blob) : null;
			MyCamera camera = new MyCamera(cursor.getString(1), uid, acc, pwd);
			deviceList.add(new DeviceInfo(cursor.getLong(0), camera.getUUID(), cursor.getString(1), uid, acc, pwd, "",
					cursor.getInt(5), cursor.getInt(6), snapshot, cursor.getInt(8)));
			cameraList.add(camera);
			// The listener is registered before connect so the first session states reach it.
			if (listener != null) {
				camera.registerIOTCListener(listener);
			}
			camera.connect(uid);
			camera.start(0, acc, pwd);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Sets the device's status text and online flag from a session or channel-0 state (1 to 8);
	 * a late "connecting" does not overwrite a live connection. Returns whether it changed.
	 */
	public static boolean updateStatus(Context context, MyCamera camera, int state) {
		// The status lives at the camera's index in deviceList; a camera not in the list, or past
		// its end, changes nothing.
		int index = cameraList.indexOf(camera);
		if (index < 0 || index >= deviceList.size()) {
			return false;
		}
		int text = 0;
		switch (state) {
			case 1:
				// A "connecting" state that arrives once channel 0 is already up maps to 0 and is
				// dropped.
				text = camera.isChannelConnected(0) ? 0 : R.string.connstus_connecting;
				break;
			case 2:
				// A connected session counts only once channel 0 itself is connected.
				text = camera.isChannelConnected(0) ? R.string.connstus_connected : 0;
				break;
			case 3:
				text = R.string.connstus_disconnect;
				break;
			case 4:
				text = R.string.connstus_unknown_device;
				break;
			case 5:
				text = R.string.connstus_wrong_password;
				break;
			case 6:
				text = R.string.connection_timeout;
				break;
			case 8:
				text = R.string.connstus_connection_failed;
				break;
		}
		// States 7 and above 8, and the dropped cases above, leave the device untouched and return
		// false.
		if (text == 0) {
			return false;
		}
		DeviceInfo device = deviceList.get(index);
		device.status = context.getText(text).toString();
		// Only state 2 marks the device online; every other recognised state marks it offline.
		device.online = state == 2;
		return true;
	}

	public static void showAlert(Context context, CharSequence title, CharSequence message, CharSequence button) {
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
				.setMessage(message).setPositiveButton(button, new NoOpDialogListener()).show();
	}

	private String countMessage() {
		if (cameraList.size() == 0) {
			// With no device the hint names the app instead of giving a count.
			return String.format(getText(R.string.tips_no_device_add).toString(), getText(R.string.app_name).toString());
		}
		return String.format(getText(R.string.tips_device_quantity).toString(), cameraList.size());
	}

	/** Builds the device menu for selectedCamera; events only where channel 0 has an event list. */
	final void prepareDeviceMenu() {
		Resources resources = getResources();
		if (deviceMenu == null) {
			deviceMenu = new OptionsMenuDialog(this, 1);
		}
		deviceMenu.clear();
		deviceMenu.addItem(resources, getText(R.string.ctxReconnect), R.drawable.menu_icon_reconnect, 1);
		deviceMenu.addItem(resources, getText(R.string.ctxEditCamera), R.drawable.menu_icon_edit, 2);
		// selectedCamera must be set before this is called.
		if (selectedCamera.getEventListSupported(0)) {
			deviceMenu.addItem(resources, getText(R.string.ctxViewEvent), R.drawable.menu_icon_events, 3);
		}
		deviceMenu.addItem(resources, getText(R.string.ctxViewSnapshot), R.drawable.menu_icon_gallery, 4);
		deviceMenu.addItem(resources, getText(R.string.ctxRemoveCamera), R.drawable.menu_icon_delete, 5);
		deviceMenu.setListener(new DeviceMenuActionListener(this));
	}

	/** A device can be added while fewer than 128 cameras exist, as the device query's limit. */
	final boolean isActionAllowed() {
		// Capping at 128, as the load query does, keeps every added device in the list that the
		// next load reads.
		return cameraList.size() < 128;
	}

	final void performAction() {
		// Request code 0 is the only one onActivityResult acts on.
		startActivityForResult(new Intent(this, AddDeviceActivity.class), 0);
	}

	final void refreshView() {
		deviceListAdapter.notifyDataSetChanged();
	}

	final void updateDeviceCountText(String text) {
		countText.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.app_name))
				.setMessage(getText(R.string.dialog_Exit))
				.setPositiveButton(getText(R.string.btnExit), new DismissDialogListener(this))
				.setNeutralButton(getText(R.string.btnRunInBackground), new MoveToBackDialogListener(this))
				.setNegativeButton(getText(R.string.btnCancel), new DismissOnlyDialogListener(this)).show();
		return true;
	}

	/** Exit: every camera is disconnected and released, and the lists emptied. */
	final void onDialogConfirmed() {
		// Every camera is disconnected before the lists are cleared; they are shared, so the other
		// screens lose their devices too.
		for (MyCamera camera : cameraList) {
			camera.disconnect();
			camera.unregisterIOTCListener(this);
		}
		cameraList.clear();
		deviceList.clear();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK the add screen is expected to return its extras; data is read without a
		// null check.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String name = bundle.getString("dev_nickname");
			String uid = bundle.getString("dev_uid");
			String acc = bundle.getString("view_acc");
			String pwd = bundle.getString("view_pwd");
			MyCamera camera = new MyCamera(name, uid, acc, pwd);
			// A new device gets 3 where loaded rows take the event_notification column, and no
			// snapshot yet.
			deviceList.add(new DeviceInfo(bundle.getLong("db_id"), camera.getUUID(), name, uid, acc, pwd, "", 3,
					bundle.getInt("camera_channel"), null, bundle.getInt("video_quality")));
			cameraList.add(camera);
			camera.registerIOTCListener(this);
			camera.connect(uid);
			camera.start(0, acc, pwd);
			deviceListAdapter.notifyDataSetChanged();
			updateDeviceCountText(countMessage());
		}
	}

	/** Session and channel-0 states become the device's status; the handler redraws the list. */
	private void onState(Camera camera, int state) {
		updateStatus(this, (MyCamera) camera, state);
		Bundle bundle = new Bundle();
		// The handler finds the device by this UUID.
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = statusHandler.obtainMessage();
		msg.what = state;
		msg.setData(bundle);
		statusHandler.sendMessage(msg);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		onState(camera, resultCode);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Only channel 0 drives a device's status in the list.
		if (avChannel == 0) {
			onState(camera, resultCode);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo,
			byte[] frameInfo, boolean keyFrame, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {
	}
}
