/*
 * Lets the user pick a channel of one device and passes the pick on to the record list screen.
 * onCreate finds the device by matching the "dev_uid" and "dev_uuid" extras, ignoring case,
 * against SingleMainActivity's shared camera and record lists. It then fills the list in one of
 * two ways: for type 0 it reuses RecordSettingActivity's channel snapshot, and for type 1 it reads
 * up to eight rows of the map_channel table. Taps go to ChannelItemClickListener. openRecordList
 * builds the extras and starts NeoRecordListActivity. The progress dialog and channelList are
 * static, so every instance shares them.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectChannelActivity extends Activity implements View.OnClickListener {
	
	private ImageButton backButton  = null;
	private ListView channelListView = null;
	ChannelListAdapter channelAdapter;
	final int requestCode = 206;
	private String devUid = null;
	private String devUuid = null;
	private String connStatus = "";
	private int cameraChannel;
	private MyCamera camera = null;
	private DeviceInfo deviceInfo = null;
	/**
	 * Shared by all instances; showMessage dismisses it and sets it back to null before showing a
	 * message.
	 */
	public static LoadingDialog progressDialog = null;
	Handler handler = new ChannelHandler(this);
	
	public List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	/**
	 * Cleared and refilled on each type 1 creation; each entry holds "flg" set to "0" and "name"
	 * set to the channel name.
	 */
	public static List<Map<String,String>> channelList = new ArrayList<Map<String,String>>();
	/**
	 * Bundle.getInt returns 0 for a missing key, so an intent without "type" takes the type 0
	 * path.
	 */
	int type = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.title_bar);
		
		// The launching intent must carry extras that include "dev_uid" and "dev_uuid", because
		// equalsIgnoreCase is called on both below.
		Bundle bundle = this.getIntent().getExtras();
		devUid = bundle.getString("dev_uid");
		devUuid = bundle.getString("dev_uuid");
		connStatus = bundle.getString("conn_status");
		cameraChannel = bundle.getInt("camera_channel");
		type = bundle.getInt("type");
		// The title view lives in the action bar custom view set just above, so it can be found
		// before setContentView.
		TextView barTitle = (TextView)this.findViewById(R.id.bar_title);
		barTitle.setText(this.getText(R.string.channel_title));
		setContentView(R.layout.select_item);
		// The first camera whose UID and UUID both match wins; camera stays null when none
		// matches.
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
		backButton = (ImageButton)this.findViewById(R.id.bar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.title_bar_button_back);
		backButton.setOnClickListener(this);

		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction(NeoAddDeviceActivity.class.getName());

		channelListView = (ListView)this.findViewById(R.id.select_list);
		// A type other than 0 or 1 builds no adapter, so channelAdapter stays null when it is
		// passed to setAdapter.
		if (type == 0) {
			channelAdapter = new ChannelListAdapter(this, RecordSettingActivity.channelMapsSnapshot);
		} else if (type == 1) {
			loadChannels();
			// An empty table still builds an empty list, after a 2000 ms message that is not
			// marked important.
			if (channels.size() == 0) {
				this.showMessage(this.getText(R.string.channel_not_set), 2000, false);
			}
			channelList.clear();
			for (int i=0; i<channels.size(); i++) {
				Map<String,String> tmpMap = new HashMap<String,String>();
				tmpMap.put("flg", "0");
				tmpMap.put("name", channels.get(i).getName());
				channelList.add(tmpMap);
			}
			channelAdapter = new ChannelListAdapter(this, channelList, true);
		}
		channelListView.setAdapter(channelAdapter);
		channelListView.setOnItemClickListener(new ChannelItemClickListener(this));
}

	public void showMessage(final CharSequence msg, final int duration, final boolean isImportant) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// runOnUiThread lets showMessage be called from any thread.
		runOnUiThread(new ShowMessageRunnable(this, msg, duration, isImportant));
	}
		 
	private void loadChannels() {
		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getDatabase();
		// "LIMIT 8" rides on the orderBy argument, so at most eight rows come back in ascending
		// _id order; getters below read columns by their position in this projection.
		Cursor c = db.query("map_channel", new String[] { "_id", "dev_uid", "camera_channel", "dev_name", "dev_pwd" }, null, null, null, null, "_id LIMIT 8");
		// Clearing first keeps a repeated load from appending duplicates.
		channels.clear();
		while (c.moveToNext()) {
			long dbId = c.getLong(0);
			String uid = c.getString(1);
			int channel = c.getInt(2);
			String nickname = c.getString(3);
			String pwd = c.getString(4);
			ChannelInfo cInfo = new ChannelInfo(dbId, uid, channel, nickname, pwd);
			channels.add(cInfo);
		}
		c.close();
		db.close();
	}

	/**
	 * Does nothing when no device record matched. The channel number and name come from the chosen
	 * ChannelInfo, and every other extra comes from the device record; the screen is started with
	 * request code 12.
	 */
	final void openRecordList(ChannelInfo info) {
		if (deviceInfo != null) {
			int videoChannel = info.getChannel();
			String videoName = info.getName();
			Bundle bundle = new Bundle();
			Intent mIntent = new Intent();
			bundle.putString("dev_uid", deviceInfo.uid);
			bundle.putString("dev_uuid", deviceInfo.uuid);
			bundle.putString("dev_nickname", deviceInfo.nickName);
			bundle.putString("conn_status", deviceInfo.status);
			bundle.putString("view_acc", deviceInfo.viewAccount);
			bundle.putString("view_pwd", deviceInfo.viewPassword);
			bundle.putInt("camera_channel", videoChannel);
			bundle.putString("camera_name", videoName);
			mIntent.putExtras(bundle);
			mIntent.setClass(this, NeoRecordListActivity.class);
			startActivityForResult(mIntent, 12);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			this.finish();
			// Called right after finish so the screen slides out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			//返回
			break;
		default:
			break;
		}

	}
	
	/**
	 * Results from NeoRecordListActivity are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}
}
