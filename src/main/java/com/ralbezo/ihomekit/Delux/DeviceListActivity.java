package com.ralbezo.ihomekit.Delux;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ralbezo.ihomekit.MainActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ui.MultiViewActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Delux's device list over the shared lists (filled from the device table when empty): each row
 * shows a camera's state; the edit button turns on edit mode, where each row has a delete button.
 */
public class DeviceListActivity extends Activity implements IRegisterIOTCListener, View.OnClickListener, Handler.Callback {
	/** 0 shows each device's status; other values add the camera's AV index. */
	static int viewMode = 0;

	/**
	 * The edit button toggles this and redraws the list, so the rows show or hide their delete
	 * buttons.
	 */
	boolean editMode = false;
	/** This screen, as the context of its views and the listener of its cameras. */
	DeviceListActivity context;
	Handler handler;
	View emptyView;
	View addView;
	View hintView;
	private DeviceListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelistactivty);
		context = this;
		handler = new Handler(this);
		// This runs before the shared device lists are read or filled.
		MyCamera.init();
		// Empty shared lists are filled from the device table with this screen as listener.
		// Otherwise the existing cameras just get this listener added.
		if (MultiViewActivity.deviceList.size() == 0) {
			MainActivity.loadDevices(this, this);
		} else {
			for (MyCamera camera : MultiViewActivity.cameraList) {
				camera.registerIOTCListener(this);
			}
		}
		// emptyView holds the device ListView itself, which gets the adapter.
		emptyView = findViewById(R.id.lstDevicesList);
		addView = findViewById(R.id.txt_null_device);
		hintView = findViewById(R.id.device_list_hint);
		adapter = new DeviceListAdapter(this, this);
		((ListView) emptyView).setAdapter(adapter);
		findViewById(R.id.device_list_edit).setOnClickListener(this);
		// Posted, so it runs only after onCreate has returned.
		handler.post(new UpdateVisibilityRunnable(adapter));
	}

	@Override
	protected void onDestroy() {
		// The shared cameras outlive this screen, so each one drops it as a listener.
		for (MyCamera camera : MultiViewActivity.cameraList) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	/** The edit button: turns edit mode on or off. */
	@Override
	public void onClick(View v) {
		editMode = !editMode;
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message is only a signal to redraw, handled on the thread the handler was made on in
		// onCreate.
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// The redraw goes through the handler, and only when updateStatus returns true.
		if (MainActivity.updateStatus(this, (MyCamera) camera, resultCode)) {
			handler.sendEmptyMessage(resultCode);
		}
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Only AV channel 0 updates the status; reports for other channels are ignored.
		if (avChannel == 0 && MainActivity.updateStatus(this, (MyCamera) camera, resultCode)) {
			handler.sendEmptyMessage(resultCode);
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
