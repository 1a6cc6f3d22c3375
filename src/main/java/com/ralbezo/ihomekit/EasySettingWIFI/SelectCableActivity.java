/*
 * Screen offering two ways to add a device: one button opens NeoAddDeviceActivity with addMode 1,
 * the other opens NOWAPActivity, both under request code 0. When either child returns RESULT_OK,
 * its extras are copied into a new Intent and returned to this activity's caller before it
 * finishes with a slide-out animation. The close button ends the screen with RESULT_CANCELED.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.NeoAddDeviceActivity;
import com.ralbezo.ihomekit.util.LogUtil;

public class SelectCableActivity extends Activity implements View.OnClickListener {
    private Button addDeviceButton;
    private Button wifiApButton;
    private ImageButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title text and close button looked up next belong to this custom action bar layout,
        // not to activity_select_cable.
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.actionbar_layout);
        ((TextView) findViewById(R.id.title_text)).setText(getText(R.string.title_network_cabling));
        closeButton = (ImageButton)findViewById(R.id.close_button);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setBackgroundResource(R.drawable.back_btn);
        // The close button shares this activity's onClick with the two option buttons, which tells
        // them apart by view id.
        closeButton.setOnClickListener(this);
        LogUtil.logPackageName(this);
        setContentView(R.layout.activity_select_cable);
        super.onCreate(savedInstanceState);
        initButtons();
    }

    /**
     * Must run after setContentView, since both buttons are in activity_select_cable.
     */
    private void initButtons() {
        addDeviceButton = (Button)findViewById(R.id.wifi_add_device_button);
        addDeviceButton.setOnClickListener(this);
        wifiApButton = (Button)findViewById(R.id.wifi_connect_ap_button);
        wifiApButton.setOnClickListener(this);
    }

    /**
     * These lifecycle overrides, through onStop, only call the superclass.
     */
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
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.wifi_add_device_button:
                Bundle bundle = new Bundle();
                bundle.putInt("addMode", 1);
                intent.putExtras(bundle);
                intent.setClass(this, NeoAddDeviceActivity.class);
                // Both children use request code 0, so onActivityResult treats their results
                // alike.
                startActivityForResult(intent, 0);
                break;
            case R.id.wifi_connect_ap_button:
                intent.setClass(this, NOWAPActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.close_button:
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        // Pass the added device's data back to the caller
                        Bundle bundle = data.getExtras();
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;
                    // A canceled child leaves this screen open so the user can pick the other
                    // option.
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
