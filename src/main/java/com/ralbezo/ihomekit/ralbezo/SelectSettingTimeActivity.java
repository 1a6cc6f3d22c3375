/*
 * Offers two tappable rows that each open RecordSettingActivity for the device named in the
 * extras. onCreate first resolves the camera and the device record by a case-insensitive UID and
 * UUID match in SingleMainActivity's shared lists, then builds the title bar and layout. Both rows
 * route to onClick and differ in the extras they send and in their request codes, 0 and 12. Every
 * IOTC listener callback is empty, so camera events that reach this object have no effect. The
 * lifecycle and key overrides only call through to super.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class SelectSettingTimeActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener {
	
	private ImageButton backButton = null;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private String devUid = null;
	private String devUuid = null;
	private String connStatus = "";
	private int cameraChannel;
	private MyCamera camera = null;
	private DeviceInfo deviceInfo = null;
	private boolean isReady = false;
	
	private View.OnClickListener firstClickListener = new FirstSettingClickListener(this);
	private View.OnClickListener secondClickListener = new SecondSettingClickListener(this);
	
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logPackageName(this);
        Bundle bundle = this.getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");
		// Lookups run before any view is built; the first match in each list wins.
		for (MyCamera cam : SingleMainActivity.cameras) {
			if (devUid.equalsIgnoreCase(cam.getUID()) && devUuid.equalsIgnoreCase(cam.getUUID())) {
				camera = cam;
				break;
			}
		}
		for (DeviceInfo devInfo : SingleMainActivity.records) {
			if (devUid.equalsIgnoreCase(devInfo.uid) && devUuid.equalsIgnoreCase(devInfo.uuid)) {
				deviceInfo = devInfo;
				break;
			}
		}
        
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.title_bar);
        // Found in the action bar custom view set just above, which is why this works before
        // setContentView.
        TextView barTitle = (TextView)this.findViewById(R.id.bar_title);
        barTitle.setText(this.getText(R.string.record_setting_title));
        this.setContentView(R.layout.nighthack_main);
        backButton = (ImageButton)this.findViewById(R.id.bar_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.title_bar_button_back);
        backButton.setOnClickListener(this);
        firstLayout = (LinearLayout)this.findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout)this.findViewById(R.id.secondLayout);
        // Both rows use this activity as their listener, and onClick tells them apart by view id.
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction(NeoAddDeviceActivity.class.getName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * IOTC callbacks: all are no-ops.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {}
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {}
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onLineNumber, int frameCount, int incompleteFrameCount) {}
	@Override
	public void receiveFrameData(Camera camera, int avChannel,Bitmap bmp) {}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIFrame, int codecId) {}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {}

	@Override
	public void onClick(View v) {
		// Built fresh on each click; only the two row cases fill and send them.
		Bundle bundle = new Bundle();
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.bar_back:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			//返回
			break;
		case R.id.firstLayout:
			// A row does nothing unless a camera matched the extras in onCreate.
			if(camera != null) {
				// The first row sends the database id and leaves out conn_status.
				bundle.putLong("db_id", deviceInfo.dbId);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				// The channel comes from the device record, not from the "camera_channel" extra
				// read in onCreate.
				bundle.putInt("camera_channel", deviceInfo.channel);
				mIntent.putExtras(bundle);

				mIntent.setClass(SelectSettingTimeActivity.this, RecordSettingActivity.class);
				startActivityForResult(mIntent, 0);
			}
			break;
		case R.id.secondLayout:
			if(camera != null) {
				// The second row sends conn_status and no database id, and uses request code 12 so
				// its result can be told apart from the first row's code 0.
				bundle.putString("dev_uid", deviceInfo.uid);
				bundle.putString("dev_uuid", deviceInfo.uuid);
				bundle.putString("dev_nickname", deviceInfo.nickName);
				bundle.putString("conn_status", deviceInfo.status);
				bundle.putString("view_acc", deviceInfo.viewAccount);
				bundle.putString("view_pwd", deviceInfo.viewPassword);
				bundle.putInt("camera_channel", deviceInfo.channel);
				mIntent.putExtras(bundle);
				
				mIntent.setClass(SelectSettingTimeActivity.this, RecordSettingActivity.class);
				startActivityForResult(mIntent, 12);
			}
			break;
		default:
			break;
		}

	}
	
}
