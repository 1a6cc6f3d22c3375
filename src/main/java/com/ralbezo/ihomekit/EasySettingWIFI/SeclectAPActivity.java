/*
 * Screen for choosing a Wi-Fi network. onCreate reads the wifi_ssid and wifi_password extras, sets
 * a custom title bar with a back button, and fills a UITableView with one TextCell per ScanResult
 * SSID from the scanner. When there are no entries, it shows an empty message instead. Row clicks
 * go to SsidSelectListener. A RESULT_OK result for request code 0 passes its extras back unchanged
 * as this screen's result and closes the screen.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.EasySettingWIFI.UITable.TextCell;
import com.ralbezo.ihomekit.EasySettingWIFI.UITable.UITableView;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.Logger.Glog;

public class SeclectAPActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView emptyText;
	private ProgressBar progressBar;
	private RelativeLayout scanLayout;

	private UITableView tableView;
	com.velrevia.a wifiScanner;
	String ssid = "";
	String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.title);
		final TextView titleTextView=(TextView) findViewById(R.id.title_string);
		titleTextView.setText(getText(R.string.EasySettingWIFI));
		
		setContentView(R.layout.activity_select_ap);
		LogUtil.logPackageName(this);
		super.onCreate(savedInstanceState);
		// getExtras returns null when the launching Intent carries no extras, so this screen must
		// be started with extras, and a missing key just leaves the field null.
		Bundle bundle = getIntent().getExtras();
		ssid = bundle.getString("wifi_ssid");
		password = bundle.getString("wifi_password");
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.icon_back_normal);
		backButton.setOnClickListener(SeclectAPActivity.this);

		// Must run before the scan results are shown because it assigns tableView, scanLayout,
		// progressBar and emptyText.
		initViews();

		wifiScanner = new com.velrevia.a(this);
		wifiScanner.c();

		// With entries, the table is cleared and rebuilt and the scan layout hidden, and reload()
		// redraws it. No filtering is done, so a duplicate SSID gets its own row.
		if (wifiScanner.e().size() != 0) {

			tableView.clear();
			scanLayout.setVisibility(View.GONE);
			for (ScanResult item : wifiScanner.e()) {
				Glog.D("NOWAPActivity", "" + item.SSID);

				TextCell t = new TextCell(item.SSID);
				tableView.addItem(t);

			}

			tableView.reload();

		} else {
			// With no entries, only the spinner is hidden and the empty text shown, while
			// scanLayout stays visible.
			progressBar.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {

		scanLayout = (RelativeLayout) findViewById(R.id.scanLayout);
		tableView = (UITableView) findViewById(R.id.tableView);
		// Row clicks are handed to an SsidSelectListener that holds a reference to this activity.
		SsidSelectListener clickListener = new SsidSelectListener(this);
		tableView.setClickListener(clickListener);
		emptyText = (TextView) findViewById(R.id.empty);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK acts: the returned extras are copied into a new
		// Intent, set as this activity's result, and the activity finishes so the caller receives
		// them.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case Activity.RESULT_CANCELED:
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Finishing through the back button sets no result, so the caller receives
		// RESULT_CANCELED.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}

}
