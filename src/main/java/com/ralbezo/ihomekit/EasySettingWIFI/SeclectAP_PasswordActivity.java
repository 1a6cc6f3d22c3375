package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

/**
 * Waits for the camera set up through its access point (extra "select_device_ssid") to appear on
 * the home network: a LAN search (LanSearchThread) against a 25 s timeout (SearchTimeoutThread).
 * A camera found opens EasySettingAddDeviceActivity with its UID; otherwise a warning is shown and
 * the add button opens it empty. Its result (request 0) is passed back.
 */
public class SeclectAP_PasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Stays empty until a search fills it. The add button passes whatever it holds at that moment.
	 */
	volatile String searchedUid = "";
	volatile boolean isSearching;
	Handler handler = new LanSearchHandler(this);

	private ProgressBar progressBar;
	private TextView warningText;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.easy_setting_wifi_selectap_password);
		LogUtil.logPackageName(this);

		extras = getIntent().getExtras();
		((TextView) findViewById(R.id.Title)).setText(extras.getString("select_device_ssid"));
		progressBar = (ProgressBar) findViewById(R.id.LodingProgressBar);
		warningText = (TextView) findViewById(R.id.txt_not_connect_wifi);
		((Button) findViewById(R.id.btn_add)).setOnClickListener(this);

		// Set before either thread starts. onSearchResult clears it.
		isSearching = true;
		new LanSearchThread(this).start();
		new SearchTimeoutThread(this).start();
	}

	/** Called on the main thread with the search's outcome: 2 found, 1 not found, 0 timed out. */
	void onSearchResult(int what) {
		isSearching = false;
		progressBar.setVisibility(View.GONE);
		// Only 2 moves on by itself. After 1 or 0, the add button is the user's way on.
		if (what == 2) {
			openAddDevice();
		} else {
			warningText.setVisibility(View.VISIBLE);
		}
	}

	private void openAddDevice() {
		Intent intent = new Intent(this, EasySettingAddDeviceActivity.class);
		// All incoming extras, select_device_ssid among them, go on to the add screen together
		// with dev_uid.
		intent.putExtras(extras);
		intent.putExtra("dev_uid", searchedUid);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		openAddDevice();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// As in the first step, only RESULT_OK for request 0 closes this screen, so the result is
		// passed back step by step.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
