/*
 * Shows a network name in the name field and, on confirm, looks up a capability string for that
 * name, turns it into an auth code and passes the name, the typed password and that code to
 * HiSmartWifiSet.HiStartSmartConnection while a progress dialog is up. The next button instead
 * forwards this screen's extras to NeoAddDeviceActivity, and an OK result from it is passed back
 * to this screen's caller before finishing. The ssid field is filled once in onCreate and read on
 * every confirm, and one Handler runs both the delayed confirm task and the timed dismissal of
 * messages.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevia.HiSmartWifiSet;
import com.velrevia.a;
import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.view.LoadingDialog2;

public class ComfirmWifiActivity extends Activity implements View.OnClickListener {
	private EditText wifiNameEdit, passwordEdit;
	private Button confirmButton;
	private ImageButton backButton;

	private a wifiHelper;

	private LoadingDialog2 loadingDialog;
	private TextView nextView;

	/**
	 * Stays empty when isWifiReady is false in onCreate, so a later confirm queries with "".
	 */
	private String ssid = "";
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_device_wifi_setting);

		LogUtil.logPackageName(ComfirmWifiActivity.this);

		nextView = (TextView) ComfirmWifiActivity.this.findViewById(R.id.btn_next);
		nextView.setOnClickListener(this);

		wifiNameEdit = (EditText) this.findViewById(R.id.wifiEdit0);
		passwordEdit = (EditText) this.findViewById(R.id.pwdEdit);
		confirmButton = (Button) this.findViewById(R.id.wifiNext);
		confirmButton.setOnClickListener(this);
		backButton = (ImageButton) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);

		wifiHelper = new a(this.getApplicationContext());
		if (isWifiReady()) {
			loadSsid();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// The extras this screen was started with are copied unchanged, so the next screen
			// sees the same device data.
			Bundle bundle = getIntent().getExtras();
			Intent intent = new Intent(ComfirmWifiActivity.this, NeoAddDeviceActivity.class);
			intent.putExtras(bundle);
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(intent, 1);
			break;
		case R.id.wifiNext:

			progressDialog = new ProgressDialog(ComfirmWifiActivity.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			progressDialog.getWindow().setContentView(R.layout.loading_progress);

			// The task is posted 40 seconds ahead before any check below, so it still runs after
			// the null and WEP exits.
			handler.postDelayed(new WifiConfirmTask(ComfirmWifiActivity.this), 40 * 1000);
			

			String cap = wifiHelper.a(ssid);

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			// A null string means no entry was found for the name: a two-second message is shown
			// and the progress dialog closes without starting a connection.
			if (cap == null) {
				showMessage(getString(R.string.ssid_disappear), false, 2000);
				progressDialog.cancel();
				break;
			}

			// map the network's capabilities to the smart-connection auth mode
			int auth = 0;
			// For example, "[WPA-PSK][WPA2-PSK]" contains both and gives 12, "[WPA-PSK]" gives 6,
			// and a string with none of the keywords gives 0.
			if (cap.contains("WPA") && cap.contains("WPA2")) {
				auth = 12;
			} else if (cap.contains("WPA")) {
				auth = 6;
			} else if (cap.contains("WPA2")) {
				auth = 9;
			} else if (cap.contains("WEP")) {
				Toast.makeText(ComfirmWifiActivity.this, getText(R.string.wep_encryption_unsupported), Toast.LENGTH_LONG)
						.show();
				break;
			} else {
				auth = 0;
			}

			// The password is read at click time and sent as typed, and the auth code is narrowed
			// to a byte.
			HiSmartWifiSet.HiStartSmartConnection(ssid, passwordEdit.getText().toString(), (byte) auth);
			break;
		case R.id.back:
			finish();
			break;

		}

	}

	/**
	 * Created when the activity object is constructed, before onCreate, so onClick and showMessage
	 * can always use it.
	 */
	Handler handler = new WifiDialogHandler(ComfirmWifiActivity.this);
	

	/**
	 * Keeps at most one message dialog: any earlier one is dismissed and dropped before the new
	 * one is shown.
	 */
	private void showMessage(CharSequence message, boolean cancelable, long delay) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog2(ComfirmWifiActivity.this, message, cancelable);
		loadingDialog.show();
		// The method reference binds the dialog created here, so a timer left from an earlier call
		// dismisses only its own dialog.
		handler.postDelayed(loadingDialog::dismiss, delay);
	}

	private boolean isWifiReady() {
		return wifiHelper.d();
	}

	private void loadSsid() {
		// Every double quote is removed, so "\"Home\"" becomes "Home", and that value is both
		// shown and used on confirm.
		ssid = wifiHelper.g().toString().replace("\"", "");
		wifiNameEdit.setText(ssid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 1 with RESULT_OK is handled; any other result leaves this screen open.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				this.setResult(RESULT_OK, data);
				this.finish();
				break;
			}
			break;
		default:
			break;
		}
	}

}
