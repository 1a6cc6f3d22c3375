/*
 * Collects the Wi-Fi name and password the camera should join and passes them on as extras
 * "wifi_ssid" and "wifi_password". When wifiHelper.d() is true, the name field is filled from
 * wifiHelper.g(). A RESULT_OK coming back from SeclectAPActivity is forwarded with its data and
 * this screen closes, so the setup screens close one after another.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

/**
 * First step of the access-point setup: the home network the camera is to join (the phone's
 * current one) and its password, handed to SeclectAPActivity. Its result (request 0) is passed back.
 */
public class NOWAPActivity extends Activity implements View.OnClickListener {
	private EditText ssidEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.easy_setting_wifi_nowap);
		LogUtil.logPackageName(this);

		ssidEdit = (EditText) findViewById(R.id.WIFI_txt);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		((Button) findViewById(R.id.Next_Button)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);

		com.velrevia.a wifiHelper = new com.velrevia.a(this);
		if (wifiHelper.d()) {
			// Double quotes are stripped, so a value of "Home" in quotes shows as Home.
			ssidEdit.setText(wifiHelper.g().replace("\"", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Next_Button:
			Intent intent = new Intent(this, SeclectAPActivity.class);
			intent.putExtra("wifi_ssid", ssidEdit.getText().toString());
			intent.putExtra("wifi_password", passwordEdit.getText().toString());
			// Request code 0 is what onActivityResult checks; starting with another code would
			// stop the success result from being passed back.
			startActivityForResult(intent, 0);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or back from the next screen leaves this one open, so the name or password can
		// be corrected and sent again.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
