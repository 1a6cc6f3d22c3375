/*
 * Shows one device from the intent extras: its id, an editable name, its index, and a type label
 * taken from the last character of the id, which also sets securityLevel and shows or hides the
 * two extra layouts. It finds the matching MyCamera in MainActivity.cameraList and DeviceInfo in
 * MainActivity.deviceList by uuid and uid, and registers itself as that camera's IOTC listener
 * until onDestroy. The save, cancel and spinner handlers are separate classes built with this
 * activity, and the fields camera, deviceNameEdit, devId, index and securityLevel are
 * package-visible and set in onCreate.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class EditDeviceSecurityActivity extends Activity implements IRegisterIOTCListener {

	private final int deviceType = 0;
	private TextView typeText, indexText;
	EditText deviceNameEdit;
	private Button saveButton, cancelButton;
	private IntentFilter filter;

	String devId;
	private String devName;
	TextView deviceIdText;
	int index;
	MyCamera camera = null;
	/**
	 * Stays 0 unless the type branch sets it; types "7" and "B" leave it at 0.
	 */
	byte securityLevel = 0;

	private LinearLayout advancedLayout, detailLayout;
	private Spinner spinner;

	private DeviceInfo deviceInfo;

	int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.title_layout);

		setContentView(R.layout.null_list_layout);
		TextView textView = (TextView) findViewById(R.id.nothing_of_list_item);
		textView.setText(getText(R.string.network_device_loading));

		// Replaces the layout set just above, and every view looked up below comes from this
		// layout.
		setContentView(R.layout.edit_device_security_layout);

		LogUtil.logPackageName(EditDeviceSecurityActivity.this);

		Bundle bundle = getIntent().getExtras();

		// The extras must hold these keys: a missing id, uuid or uid is null, and the later length
		// check or equalsIgnoreCase call then throws.
		String szDevID = bundle.getString("NeoDevNodeInfo_szDevID");
		String szDevName = bundle.getString("NeoDevNodeInfo_szDevName");
		int nIndex = bundle.getInt("NeoDevNodeInfo_nIndex");

		String uuid = bundle.getString("dev_uuid");
		String uid = bundle.getString("dev_uid");

		devId = szDevID;
		devName = szDevName;
		index = nIndex;

		// Both uuid and uid must match, ignoring case; with no match camera stays null, so nothing
		// is registered and onDestroy skips the unregister call.
		for (MyCamera myCamera : MainActivity.cameraList) {
			// The listener is registered here and unregistered in onDestroy.
			if (uuid.equalsIgnoreCase(myCamera.getUUID()) && uid.equalsIgnoreCase(myCamera.getUID())) {
				this.camera = myCamera;
				this.camera.registerIOTCListener(this);
				break;
			}
		}

		// Uses the same uuid and uid rule as the camera lookup; with no match deviceInfo stays
		// null.
		for (DeviceInfo info : MainActivity.deviceList) {
			if (uuid.equalsIgnoreCase(info.uuid) && uid.equalsIgnoreCase(info.uid)) {
				deviceInfo = info;
				break;
			}
		}

		filter = new IntentFilter();
		filter.addAction(EditDeviceSecurityActivity.class.getName());

		deviceIdText = (TextView) findViewById(R.id.dev_id);
		deviceNameEdit = (EditText) findViewById(R.id.dev_name_edit);

		deviceIdText.setText(szDevID);
		deviceNameEdit.setText(szDevName);

		indexText = (TextView) findViewById(R.id.index_text);
		indexText.setText(String.valueOf(nIndex));

		typeText = (TextView) findViewById(R.id.type_text);
		advancedLayout = (LinearLayout) findViewById(R.id.dev_hline);
		detailLayout = (LinearLayout) findViewById(R.id.dev_hline2);
		// Both layouts start hidden, and only the "A" type makes them visible.
		advancedLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);

		// the device type is encoded in the last character of the device id
		String idVar = null;
		// Only 11- and 8-character ids are decoded. For example, "ABCDEFGHIJ5" gives "5". Any
		// other length leaves idVar null, and no type is shown.
		if (szDevID.length() == 11) {
			idVar = szDevID.substring(10, 11);
		} else if (szDevID.length() == 8) {
			idVar = szDevID.substring(7, 8);
		}

		// Matching ignores case, so "...a" is handled like "...A", which gives the
		// personal-control label, level 0x1 and both layouts visible. A character in no branch,
		// such as "0" or "E", keeps its raw value, so that character itself is shown as the type.
		if (idVar != null && idVar.length() > 0) {
			if (idVar.equalsIgnoreCase("1") || idVar.equalsIgnoreCase("2") || idVar.equalsIgnoreCase("3")
					|| idVar.equalsIgnoreCase("4") || idVar.equalsIgnoreCase("8")) {
				idVar = (String) getText(R.string.device_type_closed);
				securityLevel = 0x0;
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("5")) {
				idVar = (String) getText(R.string.device_type_specify_internal);
				securityLevel = 0x4;
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("6")) {
				idVar = (String) getText(R.string.device_type_specify_external);
				securityLevel = 0x3;
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("7")) {
				idVar = (String) getText(R.string.device_type_specify_both);
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("9")) {
				idVar = (String) getText(R.string.device_type_specify_911);
				securityLevel = 0x2;
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("A")) {
				idVar = (String) getText(R.string.device_type_personal_ctrl);
				securityLevel = 0x1;
				advancedLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.VISIBLE);
			} else if (idVar.equalsIgnoreCase("B")) {
				idVar = (String) getText(R.string.device_type_peephole);
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("C")) {
				idVar = (String) getText(R.string.device_type_water);
				securityLevel = 0xC;
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (idVar.equalsIgnoreCase("D")) {
				idVar = (String) getText(R.string.device_type_smoke);
				securityLevel = 0xD;
				advancedLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			}
		}
		// A null idVar, from an id of another length, shows empty text.
		typeText.setText(idVar);

		saveButton = (Button) findViewById(R.id.saveBt);
		saveButton.setOnClickListener(saveListener);

		cancelButton = (Button) findViewById(R.id.cancelBt);
		cancelButton.setOnClickListener(cancelListener);

		spinner = (Spinner) findViewById(R.id.security_spinner);
		setupSpinner();

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Entries come from R.array.security_times, and the first one is selected.
	 */
	public void setupSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.security_times,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0);
		spinner.setEnabled(true);
		spinner.setOnItemSelectedListener(new SecurityTypeSelectListener(EditDeviceSecurityActivity.this));
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so both listeners
	 * exist by the time the buttons are wired.
	 */
	private View.OnClickListener saveListener = new SecuritySaveClickListener(EditDeviceSecurityActivity.this);

	private View.OnClickListener cancelListener = new FinishClickListener(EditDeviceSecurityActivity.this);

	/**
	 * Removes the listener added in onCreate so the shared camera stops calling back into a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}



	/**
	 * These callbacks and the ones below are empty, so anything the registered camera delivers is
	 * ignored here.
	 */
	@Override
	public void receiveFrameData(Camera camera, int i, Bitmap bitmap) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int i, long l, int j, int k, int m, int n) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int i) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int i, int j) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int i, int j, byte[] data) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] data, int j, int k, byte[] frameInfo,
			boolean flag, int l) {

	}


}
