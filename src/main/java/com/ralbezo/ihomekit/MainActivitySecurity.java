package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-devices (sensors, remotes) paired with a hub: the list comes from the hub's 1081 reply
 * to 1080. The last row or the add button pairs one (request 4), a row's menu edits (request 2)
 * or removes one; each done reply makes SecurityStatusHandler ask for the list again. The hub is
 * the device named by the "dev_uid" extra, else the first of the device list.
 */
public class MainActivitySecurity extends Activity implements IRegisterIOTCListener {
	/** The same lists as MainActivity's, where the add and edit screens look the hub up. */
	static List<MyCamera> cameraList = MainActivity.cameraList;
	static List<DeviceInfo> deviceList = MainActivity.deviceList;
	/**
	 * nodeList is static and shared, so each new screen clears it and starts from an empty list.
	 */
	static List<DeviceNode> nodeList = new ArrayList<DeviceNode>();

	MyCamera neoCamera = null;
	DeviceInfo neoDevice = null;
	DeviceNode selectedNode = null;
	int nodeCount = 0;
	int selectedPosition = -1;
	/** The AV channel the hub's requests go on. */
	int avIndex = 0;
	DeviceListAdapter nodeAdapter;
	OptionsMenuDialog actionMenu = null;
	private Handler handler = new SecurityStatusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_security);
		MyCamera.init();
		if (deviceList.size() == 0) {
			// Loaded with no listener: this screen registers only on the hub it picks below.
			MainActivity.loadDevices(this, null);
		}
		String uid = getIntent().getStringExtra("dev_uid");
		// Bounded by both list sizes; with no "dev_uid" extra the first device is the hub.
		for (int i = 0; i < deviceList.size() && i < cameraList.size(); i++) {
			// The uid is matched without regard to case.
			if (uid == null || uid.equalsIgnoreCase(deviceList.get(i).uid)) {
				neoDevice = deviceList.get(i);
				neoCamera = cameraList.get(i);
				break;
			}
		}

		nodeList.clear();
		nodeCount = 0;
		ListView listView = (ListView) findViewById(R.id.lstDevicesNeoList);
		listView.addFooterView(getLayoutInflater().inflate(R.layout.device_list_footer, null));
		nodeAdapter = new DeviceListAdapter(this, this);
		listView.setAdapter(nodeAdapter);
		listView.setOnItemClickListener(new SecurityItemClickListener(this));
		listView.setOnItemLongClickListener(new SecurityItemLongClickListener(this));
		findViewById(R.id.btnAddDevice).setOnClickListener(new SecurityButtonClickListener(this));

		// With no hub the list stays empty and isActionAllowed refuses pairing.
		if (neoCamera != null) {
			neoCamera.registerIOTCListener(this);
			// The first 1080 request; the 1081 reply comes back through receiveIOCtrlData to the
			// handler.
			neoCamera.sendIOCtrl(avIndex, 1080, AVIOCTRLDEFs.SMsgAVIoctrlGetNeoDevStatusReq.parseContent(0));
		}
	}

	@Override
	protected void onDestroy() {
		if (neoCamera != null) {
			neoCamera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	public static void showAlert(Context context, CharSequence title, CharSequence message, CharSequence button) {
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
				.setMessage(message).setPositiveButton(button, new NoOpSecurityDialogListener()).show();
	}

	/** A sub-device's reported status: 0 is quiet, anything else a raised alarm. */
	final CharSequence getStatusText(int status) {
		return getText(status == 0 ? R.string.node_status_normal : R.string.node_status_alarm);
	}

	/** The menu of selectedNode: edit, remove and the channel choice. */
	final void prepareMenu() {
		Resources resources = getResources();
		if (actionMenu == null) {
			actionMenu = new OptionsMenuDialog(this, 1);
		}
		actionMenu.clear();
		actionMenu.addItem(resources, getText(R.string.ctxEditCamera), R.drawable.menu_icon_edit, 1);
		actionMenu.addItem(resources, getText(R.string.ctxRemoveCamera), R.drawable.menu_icon_delete, 2);
		actionMenu.addItem(resources, getText(R.string.title_select_channel), R.drawable.menu_icon_reconnect, 3);
		actionMenu.setListener(new SecurityMenuListener(this));
	}

	/** The same menu for the node at selectedPosition. */
	final void prepareNodeMenu() {
		// selectedPosition must be a valid index into nodeList here.
		selectedNode = nodeList.get(selectedPosition);
		prepareMenu();
	}

	/** Pairing needs the hub, and fewer than 100 cameras, as a tap on the last row. */
	final boolean isActionAllowed() {
		// The limit counts cameras in the shared list, not the hub's nodes.
		return neoCamera != null && cameraList.size() < 100;
	}

	final void performAction() {
		Intent intent = new Intent(this, AddDeviceSecurityActivity.class);
		// neoDevice is set together with neoCamera, so it is present whenever isActionAllowed
		// passes.
		intent.putExtra("dev_uuid", neoDevice.uuid);
		intent.putExtra("dev_uid", neoDevice.uid);
		startActivityForResult(intent, 4);
	}

	/** Every callback goes to the handler with the hub's UUID; IO replies carry their bytes. */
	private void post(Camera camera, int what, byte[] data) {
		Bundle bundle = new Bundle();
		// data is null for session and channel states.
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// The state code itself becomes msg.what, the same field IO replies use for their message
		// type.
		post(camera, resultCode, null);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Unlike MainActivity, states from every channel are forwarded.
		post(camera, resultCode, null);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		post(camera, avIOCtrlMsgType, data);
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
