/*
 * Screen for changing a camera's password. onCreate sets up an action bar with cancel and OK
 * icons, finds the camera and device record matching the uuid and uid extras, and reads the
 * camera's current password. OK checks the three fields, then sends a request built by
 * SMsgAVIoctrlSetPasswdReq followed by one from SMsgAVIoctrlGetPasswdReq. Their replies reach
 * receiveIOCtrlData, which posts them to UpdatePwdResponseHandler.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.NameInputFilter;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetPasswdReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * 修改密码
 *
 */
@SuppressLint("HandlerLeak")
public class UpdatePwdActivity extends Activity implements IRegisterIOTCListener {

	/**
	 * Static, so every instance shares it; showMessage closes the old dialog before showing a new
	 * one.
	 */
	public static LoadingDialog loadingDialog;

	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	MyCamera camera;
	DeviceInfo deviceInfo;
	/**
	 * The camera's password as read in onCreate, which the old-password field must equal.
	 */
	String currentPassword;
	/**
	 * Holds the new password from the moment the change is sent.
	 */
	String pendingPassword;
	private ImageButton clearOldButton;
	
	Boolean passwordChanged = false;

	/**
	 * Used only on the old-password field; the new and confirm fields use NameInputFilter instead.
	 */
	private InputFilter nameFilter = new PasswordSpaceFilter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logPackageName(this);

		ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.item_actionbar);
		
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getText(R.string.setting_change_passwd).toString());
		
		ImageView leftImageView = (ImageView) findViewById(R.id.img_left);
		
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setBackgroundResource(R.drawable.all_icon_left_cancel);
		leftImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
			}
		});
		
		ImageView rightImageView = (ImageView) findViewById(R.id.img_right);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setBackgroundResource(R.drawable.all_icon_right_ok);
		rightImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oldPassword = oldPasswordEdit.getText().toString();
				String password = newPasswordEdit.getText().toString();
				String password2 = confirmPasswordEdit.getText().toString();

				// Checks run in order and stop at the first failure: an empty new or confirm
				// field, then a mismatch between them, then an old password different from
				// currentPassword.
				if (password.length() < 1 || password2.length() < 1) {
					showToast(getText(R.string.tip_password_is_null).toString());
					return;
				} 
				else if (!password.equals(password2)) {
					showToast(getText(R.string.tip_two_passwords_input_not_matched).toString());
					return;
				} 
				else if (!oldPassword.equals(currentPassword)) 
				{
					showToast(getText(R.string.tip_old_password_error).toString());
					return;
				}

				// The new password is kept before the requests go out. The set request carries
				// both the old and new passwords, and the get request that follows carries the new
				// one.
				showMessage(getText(R.string.get_waiting), 20 * 1000, true);
				pendingPassword = password;
				camera.sendIOCtrl(0, Camera.IOTYPE_USER_IPCAM_DEVICEPASSWORD_REQ, SMsgAVIoctrlSetPasswdReq.parseContent(oldPassword, password));
				camera.sendIOCtrl(0, Camera.IOTYPE_USER_IPCAM_GETPASSWORD_REQ, SMsgAVIoctrlGetPasswdReq.parseContent(password));
			}
		});

		setContentView(R.layout.activity_updatepwd);

		Intent intent = getIntent();

		String uuid = intent.getStringExtra("uuid");
		String uid = intent.getStringExtra("uid");

		// Both uuid and uid must match, ignoring case; camera must be found, because its password
		// is read further down.
		for (MyCamera camera : SingleMainActivity.cameras) {
			if (uuid.equalsIgnoreCase(camera.getUUID()) && uid.equalsIgnoreCase(camera.getUID())) {
				this.camera = camera;
				this.camera.registerIOTCListener(this);
				break;
			}
		}
		
		// Matched the same way; deviceInfo stays null when no record matches.
		for (DeviceInfo deviceInfo : SingleMainActivity.records) {
			if (uuid.equalsIgnoreCase(deviceInfo.uuid) && uid.equalsIgnoreCase(deviceInfo.uid)) {
				this.deviceInfo = deviceInfo;
				break;
			}
		}

		oldPasswordEdit = (EditText) findViewById(R.id.oldpasswordEdit);
		newPasswordEdit = (EditText) findViewById(R.id.newpasswordEdit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirmnewpasswordEdit);
		clearOldButton = (ImageButton) findViewById(R.id.oldpwdClearButton);
		clearOldButton.setVisibility(View.GONE);

		// LengthFilter(15) caps each field at 15 characters, and the filters run in array order on
		// every edit.
		oldPasswordEdit.setFilters(new InputFilter[] { nameFilter, new InputFilter.LengthFilter(15) });
		newPasswordEdit.setFilters(new InputFilter[] { NameInputFilter.getInstance(this), new InputFilter.LengthFilter(15) });
		confirmPasswordEdit.setFilters(new InputFilter[] { NameInputFilter.getInstance(this), new InputFilter.LengthFilter(15) });
		
		ImageButton clearNewButton = (ImageButton) findViewById(R.id.newpwdClearButton);
		ImageButton clearConfirmButton = (ImageButton) findViewById(R.id.confirmpwdClearButton);
		
		clearNewButton.setVisibility(View.GONE);
		clearConfirmButton.setVisibility(View.GONE);

		// Read once here, so the old-password check compares against the password the camera held
		// when the screen opened.
		currentPassword = camera.getPassword();

		oldPasswordEdit.addTextChangedListener(new ClearButtonWatcher(this, this, oldPasswordEdit,clearOldButton));
		newPasswordEdit.addTextChangedListener(new ClearButtonWatcher(this, this, newPasswordEdit,clearNewButton));
		confirmPasswordEdit.addTextChangedListener(new ClearButtonWatcher(this, this, confirmPasswordEdit,clearConfirmButton));
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so replies stop being routed to this activity.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Shows the text through the same dialog path, with time 2000 and revert false.
	 */
	final void showToast(String text) {
		showMessage(text,2000,false);
	}

	@Override
	public void receiveFrameDataForMediaCodec( Camera camera, int i, byte[] arrayOfByte, int j, int k, byte[] arrayOfByte1, boolean paramBoolean, int frameCount) 
	{
		
	}
	
	@Override
	public void receiveFrameInfo( Camera camera, int avChannel, long bitRate,
	                             int frameRate, int onlineNm,int framCount, int incompleteFrameCount) 
	{
		
	}

	@Override
	public void receiveSessionInfo( Camera camera, int resultCode) 
	{
		
	}

	@Override
	public void receiveChannelInfo( Camera camera, int avChannel, int resultCode) 
	{
		
	}

	@Override
	public void receiveFrameData( Camera camera, int avChannel, Bitmap bmp) 
	{
		
	}

	@Override
	public void receiveIOCtrlData( Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

		// Only replies from this activity's camera go on, posted to messageHandler with the type
		// in what and the payload under "data".
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);

			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			
			messageHandler.sendMessage(msg);
		}
	}
	
	Handler messageHandler = new UpdatePwdResponseHandler(this);
	
	/**
	 * Closes any current loading dialog, then posts an UpdatePwdDialogShower to the UI thread to
	 * show the next one.
	 */
	public void showMessage(CharSequence title, int time, boolean revert) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		this.runOnUiThread(new UpdatePwdDialogShower(this, title, time, revert));
	}
}
