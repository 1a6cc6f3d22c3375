/*
 * Checks a cloud login against the server before keeping it. onClick either skips, or reads the
 * fields, rejects an empty one with a toast and sends "login" through a CloudDeviceClient. The
 * client later calls onSuccess or onError. account and password are held between these two steps
 * so that onSuccess stores the values that were sent.
 */
package com.ralbezo.ihomekit.DeviceOnCloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud account login (request 7): the account and password are checked by the cloud server's
 * "login" command; on success they are stored through DatabaseHelper and RESULT_OK is returned.
 * Skip returns RESULT_CANCELED.
 */
public class LoginActivity extends Activity implements View.OnClickListener, ResultListener {

	EditText accountField;
	EditText passwordField;
	private String account;
	private String password;
	private CloudDeviceClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		accountField = (EditText) findViewById(R.id.email_edit);
		passwordField = (EditText) findViewById(R.id.password_edit);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.Skip_button).setOnClickListener(this);
		client = new CloudDeviceClient(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Skip_button) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Only the account is trimmed; the password is sent exactly as typed, so any spaces in it
		// count.
		account = accountField.getText().toString().trim();
		password = passwordField.getText().toString();
		if (account.length() == 0 || password.length() == 0) {
			Toast.makeText(this, getText(R.string.tips_all_field_can_not_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject payload = new JSONObject();
		try {
			payload.put("usr", account);
			payload.put("pwd", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		client.request("login", payload);
	}

	@Override
	public void onSuccess(int status) {
		// saveLogin deletes any earlier account row and updates DatabaseHelper's static login,
		// which CloudDeviceListActivity reads for its "list" request.
		new DatabaseHelper(this).saveLogin(account, password);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPending(int status) {
	}

	@Override
	public void onError(int error) {
		Toast.makeText(this, getText(R.string.txt_login_error), Toast.LENGTH_SHORT).show();
	}
}
