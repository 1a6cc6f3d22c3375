/*
 * Collects the new camera's name, UID and password, with the UID and the home Wi-Fi taken from the
 * Intent extras. The save and cancel buttons get listeners that hold this activity. IdleReceiver
 * is registered for broadcasts whose action is this class's name for as long as the screen exists.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

/**
 * Last step of the access-point setup: the camera's name, UID (the one the LAN search found, from
 * extra "dev_uid") and password. SaveDeviceListener checks and stores it; the home network's
 * "wifi_ssid" and "wifi_password" go back with the result.
 */
public class EasySettingAddDeviceActivity extends Activity {
	EditText nameEditText;
	EditText uidEditText;
	EditText passwordEditText;
	CheckBox checkBox;
	View inputView;
	String wifiSsid;
	String wifiPassword;
	private IdleReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_device_easy_wifi_setting);
		LogUtil.logPackageName(this);

		// getExtras returns null when the Intent carries no extras, so this screen must be started
		// with them. A missing key only yields a null string.
		Bundle extras = getIntent().getExtras();
		wifiSsid = extras.getString("wifi_ssid");
		wifiPassword = extras.getString("wifi_password");

		nameEditText = (EditText) findViewById(R.id.device_name);
		uidEditText = (EditText) findViewById(R.id.device_uid);
		uidEditText.setText(extras.getString("dev_uid"));
		passwordEditText = (EditText) findViewById(R.id.device_view_password);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		inputView = findViewById(R.id.inputView);
		inputView.setOnClickListener(new HideKeyboardListener(this));
		((Button) findViewById(R.id.btn_save)).setOnClickListener(new SaveDeviceListener(this));
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(this));

		IntentFilter filter = new IntentFilter();
		// The action is the fully qualified class name, so a broadcast must use exactly that
		// string to reach IdleReceiver.
		filter.addAction(EasySettingAddDeviceActivity.class.getName());
		receiver = new IdleReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate and must run once per create. Otherwise
		// Android reports a leaked receiver, or throws for a receiver it does not know.
		unregisterReceiver(receiver);
	}
}
