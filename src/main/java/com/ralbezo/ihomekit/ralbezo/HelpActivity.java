/*
 * Runs an about screen: it reads device details from the launching intent, shows the app's version
 * name and the AV library's API version, and opens a web page when the link is tapped. The back
 * button and the hardware back key both end the screen through closeActivity. The IOTC listener
 * methods are all empty. The other onClick branches are each guarded by camera being non-null;
 * they copy deviceInfo fields into a bundle and start a settings screen for a result, or open a
 * time picker that feeds timeSetListener.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.Calendar;

public class HelpActivity extends Activity implements IRegisterIOTCListener, View.OnClickListener {

    /**
     * Static, so the value is shared across instances; it starts at -1 and nothing in this class
     * changes it.
     */
    public static int selectedPosition = -1;

    private String devUid;

    private MyCamera camera = null;


    private String connStatus = "";

    private String devUuid;
    TextView startTime;
    TextView endTime;
    private TextView websiteLink;

    private ImageButton backButton;

    private DeviceInfo deviceInfo = null;
    private int cameraChannel;

    private boolean isBusy = false;

    Calendar startCalendar;
    Calendar endCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logPackageName(this);

        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the reads below would throw.
        final Bundle bundle = this.getIntent().getExtras();
        devUid = bundle.getString("dev_uid");

        devUuid = bundle.getString("dev_uuid");
        connStatus = bundle.getString("conn_status");
        // getInt gives 0 when the key is absent.
        cameraChannel = bundle.getInt("camera_channel");

        // The action bar's custom view is installed before setContentView; findViewById searches
        // the whole window, so its title and back button are found here as well.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_back_interactive);
        // ActionBar中央显示的TextView
        TextView titleView = (TextView) findViewById(R.id.actionbar_back_interactive_title);
        titleView.setText(getText(R.string.about));

        setContentView(R.layout.loweractivity_about);

        backButton = (ImageButton) findViewById(R.id.actionbar_back_interactive_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.ui60_return_icon_selector);
        backButton.setOnClickListener(this);

        TextView infoVerTv = (TextView) findViewById(R.id.main_accounts_versionname);

        TextView infoJar = (TextView) findViewById(R.id.main_accounts_jar);

        websiteLink = (TextView) findViewById(R.id.about_main_website);

        String apkName = "";
        // versionName is looked up for this app's own package; if the lookup fails the label is
        // left empty.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            apkName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version name stays empty
        }
        infoVerTv.setText(apkName);
        infoJar.setText(getApiVersion());
        websiteLink.setOnClickListener(this);
    }

    private String getApiVersion() {
        byte[] temp = new byte[4];
        int output = AVAPIs.avGetAVApiVer();
        StringBuffer sBuffer = new StringBuffer();
        temp[3] = (byte) (output);
        // >>>= shifts without sign extension and updates output each time, so each line takes the
        // next byte up; the & 0xFF below turns a negative byte such as -1 back into 255.
        temp[2] = (byte) (output >>>= 8);
        temp[1] = (byte) (output >>>= 8);
        temp[0] = (byte) (output >>>= 8);
        sBuffer.append(temp[0] & 0xFF).append('.').append(temp[1] & 0xFF).append('.').append(temp[2] & 0xFF).append('.')
                .append(temp[3] & 0xFF);
        return sBuffer.toString();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen through closeActivity and is still passed to super, so
                // the default back handling also runs.
                this.closeActivity();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * These camera callbacks are required by IRegisterIOTCListener; this screen ignores frame,
     * session, channel and IO-control events.
     */
    @Override
    public void receiveFrameData(Camera arg0, int arg1, Bitmap arg2) {

    }


    @Override
    public void receiveFrameInfo(Camera arg0, int arg1, long arg2, int arg3, int arg4, int arg5, int arg6) {

    }


    @Override
    public void receiveSessionInfo(Camera arg0, int arg1) {
    }


    @Override
    public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {
    }


    @Override
    public void receiveIOCtrlData(Camera arg0, int arg1, int arg2, byte[] arg3) {
    }


    @Override
    public void onClick(View v) {
        // A new bundle and intent are built on each click; only the branches that launch another
        // screen fill them.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.actionbar_back_interactive_back:
                this.closeActivity();
                // Applies the zoom animation pair to the transition out of this screen.
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            case R.id.main_setting_camera_list_sub_network_quality:
                if (camera != null) {
                    // Hands the device's ids, nickname, status, view account and password, and
                    // channel to the quality selector, waiting for its result under request code
                    // 13.
                    bundle.putString("dev_uid", deviceInfo.uid);
                    bundle.putString("dev_uuid", deviceInfo.uuid);
                    bundle.putString("dev_nickname", deviceInfo.nickName);
                    bundle.putString("conn_status", deviceInfo.status);
                    bundle.putString("view_acc", deviceInfo.viewAccount);
                    bundle.putString("view_pwd", deviceInfo.viewPassword);
                    bundle.putInt("camera_channel", deviceInfo.channel);
                    intent.putExtras(bundle);
                    intent.setClass(this, SelectQualityActivity.class);
                    this.startActivityForResult(intent, 13);
                }
                break;
            case R.id.rl_sattingtime:
                if (camera != null) {
                    Calendar c = Calendar.getInstance();
                    // The picker opens at the current hour and minute in 12-hour mode (the last
                    // argument is false) and reports the choice to timeSetListener.
                    new TimePickerDialog(HelpActivity.this, timeSetListener, c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE), false).show();
                }
                break;
            case R.id.rl_film_date:
                if (camera != null) {
                    bundle.putString("dev_uid", deviceInfo.uid);
                    bundle.putString("dev_uuid", deviceInfo.uuid);
                    bundle.putString("dev_nickname", deviceInfo.nickName);
                    bundle.putString("conn_status", deviceInfo.status);
                    bundle.putString("view_acc", deviceInfo.viewAccount);
                    bundle.putString("view_pwd", deviceInfo.viewPassword);
                    bundle.putInt("camera_channel", deviceInfo.channel);
                    intent.putExtras(bundle);
                    intent.setClass(this, SelectDateActivity.class);
                    this.startActivityForResult(intent, 13);
                }

                break;
            case R.id.main_setting_def_sub_def_eq:

                if (camera != null) {
                    // Unlike the other device branches, this one also passes the database id and a
                    // type of 0, and leaves out the connection status.
                    bundle.putLong("db_id", deviceInfo.dbId);
                    bundle.putString("dev_uuid", deviceInfo.uuid);
                    bundle.putString("dev_uid", deviceInfo.uid);
                    bundle.putString("view_acc", deviceInfo.viewAccount);
                    bundle.putString("view_pwd", deviceInfo.viewPassword);
                    bundle.putString("dev_nickname", deviceInfo.nickName);
                    bundle.putInt("camera_channel", deviceInfo.channel);

                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    intent.setClass(this, SelectChannelActivity.class);
                    this.startActivityForResult(intent, 3);
                    this.startActivityForResult(intent, 0);
                }

                break;
            case R.id.rl_date_view:
                if (camera != null) {
                    bundle.putString("dev_uid", deviceInfo.uid);
                    bundle.putString("dev_uuid", deviceInfo.uuid);
                    bundle.putString("dev_nickname", deviceInfo.nickName);
                    bundle.putString("conn_status", deviceInfo.status);
                    bundle.putString("view_acc", deviceInfo.viewAccount);
                    bundle.putString("view_pwd", deviceInfo.viewPassword);
                    bundle.putInt("camera_channel", deviceInfo.channel);
                    // Same fields as the quality branch, plus a type of 1.
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    intent.setClass(this, SelectSettingTimeActivity.class);
                    startActivityForResult(intent, 13);
                }
                break;

            case R.id.about_main_website:
                Uri uri = Uri.parse("http://www.company.example/");
                // ACTION_VIEW on the fixed web address lets the system choose an app that handles
                // web links.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }


    /**
     * Both calendars start from the current date and time, then take the picked hour and minute,
     * with the end set ten minutes later. Calendar is lenient by default, so a pick of 10:55 gives
     * an end of 11:05. The labels show the raw numbers without zero padding, so 9:05 appears as
     * "9:5".
     */
    final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            startCalendar.set(Calendar.MINUTE, minute);

            endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            endCalendar.set(Calendar.MINUTE, minute + 10);

            startTime.setText(hourOfDay + ":" + minute);

            endTime.setText(hourOfDay + ":" + (minute + 10));
        }
    };


    /**
     * Shared exit for the back button and the hardware back key.
     */
    private void closeActivity() {
        this.finish();
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera arg0, int arg1, byte[] arg2, int arg3, int arg4, byte[] arg5,
                                              boolean arg6, int arg7) {

    }
}
