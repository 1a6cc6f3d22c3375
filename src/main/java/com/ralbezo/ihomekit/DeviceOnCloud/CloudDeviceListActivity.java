/*
 * Lists the cloud account's devices so one can be picked. onCreate sends the stored login as the
 * "list" command through a CloudDeviceClient. On success, onSuccess rebuilds items and
 * checkedStates from the reply's "devices" array and then posts to refreshHandler; OK returns the
 * device at selectedIndex. Any error only shows a toast asking the user to log in, and the list
 * stays as it was.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the logged-in cloud account (the server's "list" command) in a single-choice
 * list; OK returns the chosen one as "dev_nickname" and "dev_uid".
 */
public class CloudDeviceListActivity extends Activity implements ResultListener, View.OnClickListener {

	/**
	 * Parallel lists: entry i of checkedStates belongs to items[i]. onSuccess refills both
	 * together, so each device starts unchecked.
	 */
	List<CloudDevice> items = new ArrayList<CloudDevice>();
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Both start at -1, meaning nothing is chosen. onClick reads only selectedIndex and returns a
	 * device only once it is 0 or more.
	 */
	int selectedPosition = -1;
	int selectedIndex = -1;
	CloudDeviceAdapter adapter;
	private CloudDeviceClient client;
	private RefreshHandler refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_devicelistactivty);
		adapter = new CloudDeviceAdapter(this, this);
		refreshHandler = new RefreshHandler(this);
		ListView list = (ListView) findViewById(R.id.lstCameraList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new CloudItemClickListener(this));
		findViewById(R.id.btnOK).setOnClickListener(this);

		// The login that DatabaseHelper loaded or that LoginActivity saved. While logged out, both
		// values are empty strings.
		JSONObject payload = new JSONObject();
		try {
			payload.put("usr", DatabaseHelper.getAccount());
			payload.put("pwd", DatabaseHelper.getPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		client = new CloudDeviceClient(this);
		client.request("list", payload);
	}

	@Override
	public void onClick(View v) {
		// With no choice the screen still closes without setting a result, so the caller gets
		// Activity's default RESULT_CANCELED.
		if (selectedIndex >= 0) {
			CloudDevice device = items.get(selectedIndex);
			Intent intent = new Intent();
			intent.putExtra("dev_nickname", device.name);
			intent.putExtra("dev_uid", device.uid);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onSuccess(int status) {
		// optJSONArray gives null when "devices" is missing or is not an array, and the loop then
		// leaves both lists empty.
		JSONArray devices = client.reply.optJSONArray("devices");
		items.clear();
		checkedStates.clear();
		for (int i = 0; devices != null && i < devices.length(); i++) {
			JSONObject device = devices.optJSONObject(i);
			items.add(new CloudDevice(device.optString("name"), device.optString("uid")));
			checkedStates.add(false);
		}
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onPending(int status) {
	}

	@Override
	public void onError(int error) {
		Toast.makeText(this, getText(R.string.txt_please_login_your_cloud_account), Toast.LENGTH_SHORT).show();
	}
}
