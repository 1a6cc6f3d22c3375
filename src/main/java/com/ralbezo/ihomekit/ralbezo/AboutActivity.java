/*
 * Shows the app's about screen with the app version and the IOTC and AV library versions. The
 * activity is the click listener for each clickable widget. onClick dispatches on the view id to
 * open the direction or product screens, finish, show a two-button dialog titled with the detail
 * text, or open a web page. initViews must run before anything that reads the cached widget
 * fields.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.VersionInfo;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

public class AboutActivity extends Activity implements View.OnClickListener {

	private TextView appInfoText;
	private TextView iotcVersionText;
	private TextView avVersionText;
    private LinearLayout directionLayout, productLayout;
    private ImageButton directionButton, productButton, backButton;
	private Button websiteButton;

	TextView detailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903040);
        // initViews fills the fields that fillVersionInfo and the back-button line below read, so
        // it has to run first.
        initViews();
        initData();
        fillVersionInfo();
        
        this.backButton.setOnClickListener(this);

        LogUtil.logPackageName(this);
	}

    /**
     * Caches each widget by id and registers this activity as the click listener on all of them
     * except the back button, which onCreate wires separately.
     */
    private void initViews() {
        appInfoText     = (TextView) this.findViewById(R.id.tv_about_version);
        iotcVersionText = (TextView) this.findViewById(R.id.tv_about_iotc_version);
        avVersionText   = (TextView) this.findViewById(R.id.tv_about_av_version);

        directionLayout = (LinearLayout) findViewById(R.id.ll_direction);
        productLayout = (LinearLayout) findViewById(R.id.ll_product);

        detailText = (TextView) findViewById(R.id.tv_about_detail);
        websiteButton = (Button) findViewById(R.id.btn_about_website);

        directionButton = (ImageButton) findViewById(R.id.ib_direction);
        productButton = (ImageButton) findViewById(R.id.ib_product);
        backButton = (ImageButton) findViewById(R.id.ib_about_back);

        directionButton.setOnClickListener(this);
        productButton.setOnClickListener(this);
        this.directionLayout.setOnClickListener(this);
        this.productLayout.setOnClickListener(this);
        this.detailText.setOnClickListener(this);
        this.websiteButton.setOnClickListener(this);
    }

    private void initData() {

    }

	private void fillVersionInfo() {
		VersionInfo versionInfo = new VersionInfo(this);
		appInfoText.setText(versionInfo.getVersionName());
		iotcVersionText.setText(getIotcVersion());
		avVersionText.setText(getAvVersion());
	}

	@Override
	public void onClick(View v) {
		// A row and its icon share one case, so tapping either of them opens the same screen.
		switch (v.getId()) {
			case R.id.ll_direction:
			case R.id.ib_direction:
				Intent direction = new Intent();
				direction.setClass(AboutActivity.this, DirectionActivity.class);
				startActivity(direction);
				break;
			case R.id.ll_product:
			case R.id.ib_product:
				Intent productIntro = new Intent();
				productIntro.setClass(AboutActivity.this, Product_Introduction.class);
				startActivity(productIntro);
				break;
		case R.id.ib_about_back:
			closeActivity();
			break;

		// The dialog title is whatever text the detail view shows at the moment of the click.
		case R.id.tv_about_detail:
				showInfoDialog(detailText.getText().toString(),
						this.getResources().getString(2131230996),
						this.getResources().getString(2131230997));
			break;
		case R.id.btn_about_website:

			// If no activity can handle the link, startActivity throws ActivityNotFoundException,
			// which is caught here and turned into a short toast.
			try
			{
				Uri uri = Uri.parse("http://www.company.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			} catch (Exception exception)
			{
				Toast.makeText(this, getText(2131231496), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows a light-themed dialog with a centered custom title. The negative button has
	 * no listener, so it only dismisses the dialog; the positive one is handled by a
	 * CallClickListener given this activity. The title size of 20 is in sp and the 40 padding is
	 * in pixels.
	 */
	private AlertDialog showInfoDialog(String title, String negtiveButton, String positiveButton) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		if (builder == null) {
			TextView titleTextView = new TextView(this);
			titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleTextView.setText(title);
			titleTextView.setTextColor(Color.rgb(0x2d, 0xa5, 0xfc));
			titleTextView.setTextSize(20);
			titleTextView.setPadding(0, 40, 0, 40);
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setCustomTitle(titleTextView)
					.setNegativeButton(negtiveButton, null)
					.setPositiveButton(positiveButton, new CallClickListener(this));
		}
		dialog = builder.create();

		dialog.show();

		return (AlertDialog) dialog;
	}
	
	private void closeActivity() {
		this.finish();
	}

	// the packed version holds one byte per component, most significant first
	private String getIotcVersion() {
		byte[] tmp = new byte[4];
		// IOTC_Get_Version returns its value through this one-element array.
		int[] version = new int[1];
		IOTCAPIs.IOTC_Get_Version(version);
		int i = 0;
		i = version[0];
		StringBuffer sb = new StringBuffer();
		tmp[3] = (byte) (0xff & i);
		tmp[2] = (byte) (0xff & (i >>> 8));
		tmp[1] = (byte) (0xff & (i >>> 16));
		tmp[0] = (byte) (0xff & (i >>> 24));
		sb.append(tmp[0] & 0xff).append('.')
				.append(tmp[1] & 0xff).append('.')
				.append(tmp[2] & 0xff).append('.').append(tmp[3] & 0xff);

		return sb.toString();

	}

	/**
	 * Same unpacking as getIotcVersion, applied to the int that avGetAVApiVer returns directly.
	 */
	private String getAvVersion() {
		byte[] tmp = new byte[4];
		int version = AVAPIs.avGetAVApiVer();

		StringBuffer sb = new StringBuffer();
		tmp[3] = (byte) (0xff & version);
		tmp[2] = (byte) (0xff & (version >>> 8));
		tmp[1] = (byte) (0xff & (version >>> 16));
		tmp[0] = (byte) (0xff & (version >>> 24));
		sb.append(tmp[0] & 0xff).append('.')
				.append(tmp[1] & 0xff).append('.')
				.append(tmp[2] & 0xff).append('.').append(tmp[3] & 0xff);

		return sb.toString();

	}

}
