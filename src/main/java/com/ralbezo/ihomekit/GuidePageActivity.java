/*
 * Guide screen with a Wi-Fi button that opens ComfirmWifiActivity and an add-device text that
 * opens NeoAddDeviceActivity, both with request code 1 and the extras this screen was started
 * with. A dialog with an OK button appears as soon as the screen is created. When either child
 * screen returns RESULT_OK, its result data goes back to this screen's caller and the guide
 * closes.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;
import com.ralbezo.ihomekit.util.LogUtil;

public class GuidePageActivity extends Activity implements View.OnClickListener {


	private Button wifiButton;
	private TextView addDeviceView;
	private ImageButton closeButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_page_layout);

		LogUtil.logPackageName(this);

		getIntent();
		
		
		wifiButton = (Button) findViewById(R.id.wifi_button);
		wifiButton.setOnClickListener(this);

		addDeviceView = (TextView) findViewById(R.id.add_iotdevice);
		addDeviceView.setOnClickListener(this);
		
		closeButton = (ImageButton) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage(getString(R.string.confirm_wifi_title))
				.setPositiveButton(android.R.string.ok,
						new ErrorDialogOkListener(this)).create().show();
	}

	@Override
	public void onClick(final View view) {
		// The starting intent's extras are read on each click and copied unchanged into the next
		// screen's intent.
		final Bundle bundle = getIntent().getExtras();
		switch (view.getId()) {
		case R.id.add_iotdevice: // 增加设备
			final Intent addDeviceIntent = new Intent(this,
					NeoAddDeviceActivity.class);
			addDeviceIntent.putExtras(bundle);
			startActivityForResult(addDeviceIntent, 1);
			break;
		case R.id.wifi_button:
			final Intent confirmWifiIntent = new Intent(this,
					ComfirmWifiActivity.class);
			confirmWifiIntent.putExtras(bundle);
			startActivityForResult(confirmWifiIntent, 1);
			break;
		case R.id.close_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens share request code 1, so a RESULT_OK from either one is forwarded
		// with its data, and any other result leaves the guide open.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
					setResult(RESULT_OK, data);
					finish();
				break;
			}
			break;
		}
	}


}
