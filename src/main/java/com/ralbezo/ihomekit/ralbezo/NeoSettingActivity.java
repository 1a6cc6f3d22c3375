/*
 * Shows and edits the settings of one camera, chosen by the dev_uid and dev_uuid extras from the
 * shared SingleMainActivity.cameras and records lists. onCreate finds the camera and its
 * DeviceInfo, loads the saved icon, attaches listener objects to the setting rows and sends two
 * IOCTRL queries. Replies come back through receiveIOCtrlData and are posted to a SettingHandler.
 * A new icon is chosen by picking or capturing a picture and then cropping it; onActivityResult
 * request codes 2, 3 and 1 drive this, and the crop saves to filesDir/<UID>.png. Pressing back
 * renames the device if the name changed, and the static loadingDialog is shared with
 * showProgress.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.TowDimenstionActivity;
import com.ralbezo.ihomekit.crop_picture.ui.CropImageUI;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PreferenceHelper;
import com.ralbezo.ihomekit.util.PrefsHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;
import com.ralbezo.ihomekit.util.TextWatcherInstaller;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NeoSettingActivity extends Activity implements
		View.OnClickListener, IRegisterIOTCListener {
	private LinearLayout backLayout;
	private String deviceName;
	private RelativeLayout rlPicture, rlName, rlShare, rlSound, rlAlarm,
			rlRecord, rlPassword, rlDelete;
	RelativeLayout rlPreview;
	private ImageButton pictureButton;
	private Button button1, button2, button3, resetButton;
	/**
	 * At 0, the back key renames the device and finishes; at 1, the back key is swallowed.
	 * onActivityResult sets it back to 0 after a crop.
	 */
	int mode = 0;
	MyCamera camera;
	DeviceInfo device;
	private String fileName;
	/**
	 * Read from PrefsHelper.isNotResetIcon. The saved icon file is shown only when this is true,
	 * so a reset hides the icon without deleting the file.
	 */
	private boolean hasPicture;
	private Bitmap picture;
	private Bitmap croppedPicture;
	/**
	 * Output file of the capture intent. It is saved across recreation so that request 3 can still
	 * decode it.
	 */
	private Uri pictureUri;
	/**
	 * Static, so it outlives this instance. showProgress and onKeyDown dismiss it and set it to
	 * null before replacing it or leaving.
	 */
	public static LoadingDialog loadingDialog;
	InputMethodManager inputMethodManager;
	private boolean hasSetting;
	EditText nameEdit;
	private Boolean isSet = false;
	Boolean isAlarmOn = false;
	Boolean isRecording = false;
	private String[] soundFiles = { "angel.mp3", "city.mp3", "doorbell.mp3",
			"gappy.mp3", "hardman.mp3", "midnight.mp3", "neoalarmsound.mp3",
			"relax.mp3", "subway.mp3", "telring.mp3", "whitelight.mp3" };
	int soundIndex = 1;
	String oldName;
	private int count1 = 0;
	private int count2 = 0;
	ImageButton alarmButton, soundButton;
	int flgBjts;

	/**
	 * Turns the setting controls on or off together. rlPicture, rlSound and pictureButton are left
	 * unchanged.
	 */
	void setControlsEnabled(boolean enabled) {
		nameEdit.setEnabled(enabled);
		rlName.setEnabled(enabled);
		alarmButton.setEnabled(enabled);
		soundButton.setEnabled(enabled);
		rlShare.setEnabled(enabled);
		rlRecord.setEnabled(enabled);
		rlPassword.setEnabled(enabled);
		rlDelete.setEnabled(enabled);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture output URI if the activity was recreated, for example while the
		// camera app was in front.
		if (savedInstanceState != null) {
			pictureUri = savedInstanceState.getParcelable("pictureUri");
		}
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(1 << 4);
		actionBar.setCustomView(R.layout.signgle_actionbar);
		// The content view isn't set yet, so these lookups find the title and close views in the
		// custom action bar layout set just above.
		TextView mTextView = (TextView) findViewById(R.id.tv);
		mTextView.setText(getText(R.string.str_Device_Set).toString());
		ImageView imageView = (ImageView) findViewById(R.id.img);
		imageView.setVisibility(View.VISIBLE);
		imageView.setBackgroundResource(R.drawable.title_close_btn);
		imageView.setOnClickListener(new CloseClickListener(this));

		setContentView(R.layout.neo_setting);
		final TextView mTitleTextView = (TextView) findViewById(R.id.textDeviceTitle);
		LogUtil.logPackageName(this);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		// 获取Intent 携带的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String dev_uuid = bundle.getString("dev_uuid");
		String dev_uid = bundle.getString("dev_uid");
		// Keeps the first camera whose uuid and uid both match, ignoring case, and registers this
		// activity as its IOTC listener. If no camera matches, camera stays null.
		for (MyCamera mCamera : SingleMainActivity.cameras) {
			if (!dev_uuid.equalsIgnoreCase(mCamera.getUUID())
					|| !dev_uid.equalsIgnoreCase(mCamera.getUID()))
				continue;
			camera = mCamera;
			camera.registerIOTCListener(this);
			break;
		}

		if (camera != null) {
			hasPicture = PrefsHelper.isNotResetIcon(this, camera.getUID());
		}

		// The same matching rule picks the stored DeviceInfo for this device.
		for (DeviceInfo mDeviceInfo : SingleMainActivity.records) {
			if (!dev_uuid.equalsIgnoreCase(mDeviceInfo.uuid)
					|| !dev_uid.equalsIgnoreCase(mDeviceInfo.uid))
				continue;
			device = mDeviceInfo;
			break;
		}
		LogUtil.logDebug(this, "mDevice.UID = " + device.uid);

		if (device != null) {
			deviceName = device.nickName;
			mTitleTextView.setText(device.uid);
		}
		pictureButton = (ImageButton) findViewById(R.id.button_edit_picture);

		File path = getFilesDir();
		if (!path.exists()) {
			path.mkdir();
		}
		// The icon path filesDir/<UID>.png is the same savePicturePath that createCropIntent
		// passes to the crop screen.
		File pictureFile = new File(path, camera.getUID() + ".png");
		LogUtil.logWarn(this, pictureFile.getAbsolutePath() + "");
		LogUtil.logWarn(this, pictureFile.getPath() + "");
		// If the flag is cleared or the decode fails, the default image is shown.
		if (pictureFile.exists() && hasPicture) {
			picture = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
			if (picture != null) {
				pictureButton.setBackground(new BitmapDrawable(getResources(),
						picture));
			} else {
				pictureButton.setBackgroundResource(R.drawable.defaultvideo);
			}
		} else {
			pictureButton.setBackgroundResource(R.drawable.defaultvideo);
		}
		rlPicture = (RelativeLayout) findViewById(R.id.button_picture);
		rlName = (RelativeLayout) findViewById(R.id.button_name);
		rlShare = (RelativeLayout) findViewById(R.id.button_device_share);
		rlSound = (RelativeLayout) findViewById(R.id.button_sound);
		rlAlarm = (RelativeLayout) findViewById(R.id.button_device_alarm);
		rlRecord = (RelativeLayout) findViewById(R.id.button_alarm_recording);
		rlPassword = (RelativeLayout) findViewById(R.id.devset_mod_pwda_vs);
		rlDelete = (RelativeLayout) findViewById(R.id.button_device_delete);
		nameEdit = (EditText) findViewById(R.id.edit_text_name);
		// Limits the device name to 18 characters through TextWatcherInstaller.
		TextWatcherInstaller.addLengthLimit(this, nameEdit, 18, false);
		rlPreview = (RelativeLayout) findViewById(R.id.layout_picture_preview);
		button1 = (Button) findViewById(R.id.button_picture_capture);
		button2 = (Button) findViewById(R.id.button_picture_select);
		button3 = (Button) findViewById(R.id.button_picture_cancel);
		resetButton = (Button) findViewById(R.id.button_reset);
		resetButton.setOnClickListener(this);
		alarmButton = (ImageButton) findViewById(R.id.button_alarm);
		soundButton = (ImageButton) findViewById(R.id.button_record);
		rlPicture.setOnTouchListener(new TouchHideListener(this));
		// Whether the controls are enabled depends on whether the camera session is connected now.
		// The name field starts disabled in both cases.
		if (camera.isSessionConnected()) {
			rlName.setEnabled(true);
			alarmButton.setEnabled(true);
			soundButton.setEnabled(true);
			rlShare.setEnabled(true);
			rlRecord.setEnabled(true);
			rlPassword.setEnabled(true);
			rlDelete.setEnabled(true);
		} else {
			rlName.setEnabled(false);
			alarmButton.setEnabled(false);
			soundButton.setEnabled(false);
			rlShare.setEnabled(false);
			rlRecord.setEnabled(false);
			rlPassword.setEnabled(false);
			rlDelete.setEnabled(false);
		}
		nameEdit.setEnabled(false);

		pictureButton.setOnClickListener(new ToggleVisibilityClickListener(this));
		button1.setOnClickListener(new PickerClickListener(this));
		button2.setOnClickListener(new SelectPictureClickListener(this));
		button3.setOnClickListener(new HideViewClickListener(this));

		// Opens a long-lived progress dialog (2000000 ms), then asks the camera for its name and
		// its alarm-record setting. The replies arrive in receiveIOCtrlData.
		if (camera != null) {
			showProgress(getText(2131231404), 2000000, true);
			Log.i("AAAA", "send");
			camera.sendIOCtrl(0, 1105,
					AVIOCTRLDEFs.SMsgAVIoctrlCamGetNameReq.parseContent(0));
			camera.sendIOCtrl(
					0,
					1544,
					AVIOCTRLDEFs.SMsgAVIoctrlGetAlarmRecordReq
							.parseContent(0));
		}

		// On the first visit for this uid, the stored alarm value starts at 1 and the first-start
		// flag is set, so this block runs once per device.
		hasSetting = PrefsHelper.isFirstStart(this, device.uid);
		if (!hasSetting) {
			PrefsHelper.setCommInt(this, device.uid, 1);
			PrefsHelper.setFirstStart(this, true, device.uid);
		}
		flgBjts = PrefsHelper.getCommInt(this, device.uid);

		LogUtil.logDebug(this, "flg_bjts = " + flgBjts);
		// The push flag, which defaults to true, then overrides that value: it rewrites the stored
		// int to 1 or 0 and picks the button image. Push sync restarts in both cases.
		boolean flgBj1 = PreferenceHelper.getInstance().getPushBoolean(
				device.uid, true);
		if (flgBj1) {
			alarmButton.setBackgroundResource(R.drawable.btn_circle_on);
			PreferenceHelper.getInstance().setPushBoolean(device.uid, true);
			PrefsHelper.setCommInt(this, device.uid, 1);
			PushSyncManager.getInstance().startSync();
			LogUtil.logVerbose(this, "Alarm on");
		} else {
			alarmButton.setBackgroundResource(R.drawable.btn_circle_off);
			PreferenceHelper.getInstance().setPushBoolean(device.uid, false);
			PrefsHelper.setCommInt(this, device.uid, 0);
			PushSyncManager.getInstance().startSync();
			LogUtil.logVerbose(this, "Alarm off");
		}
		// Each row and button gets its own listener object, which holds this activity.
		alarmButton.setOnClickListener(new AlarmToggleClickListener(this));
		soundButton.setOnClickListener(new AlarmRecordClickListener(this));
		rlName.setOnClickListener(new UpdatePwdClickListener(this, dev_uid, dev_uuid));
		rlShare.setOnClickListener(new SelectSoundClickListener(this, dev_uid));
		rlPassword.setOnClickListener(new FormatStorageClickListener(this));
		rlRecord.setOnClickListener(new TimeZoneClickListener(this, dev_uid, dev_uuid));
		rlDelete.setOnClickListener(new ResetClickListener(this));

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("pictureUri", pictureUri);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds an image capture intent that writes to external storage/<UID>/aaa.png and records
	 * that file in pictureUri. When external storage isn't mounted, it shows a toast and still
	 * returns the intent, but without EXTRA_OUTPUT, and pictureUri keeps its old value.
	 */
	protected Intent createImageCaptureIntent() {
		Intent i = null;
		String sdState = Environment.getExternalStorageState();
		i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileName = "aaa" + ".png";
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File external = new File(Environment
						.getExternalStorageDirectory() + "/" + camera.getUID());
				if (!external.exists()) {
					external.mkdirs();
				}
				File camFile = new File(external, fileName);
				pictureUri = Uri.fromFile(camFile);
				i.putExtra("orientation", 0);
				i.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
				LogUtil.logDebug(this, "uri = " + pictureUri.getPath());
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, getString(R.string.not_fond_camera),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this,
					getString(R.string.sdcard_not_supported_message),
					Toast.LENGTH_LONG).show();
		}
		return i;
	}

	/**
	 * Renames only when the edited text differs from both oldName and deviceName, and returns
	 * early if the text or oldName is null. For example, with deviceName "Door", the text "Door"
	 * returns at once and the text "" shows an alert. Otherwise it sends a rename IOCTRL, updates
	 * the camera, the DeviceInfo and the database row, and shows a short success message.
	 */
	final void renameDevice() {
		String newName = nameEdit.getText().toString();
		if (newName != null && oldName != null) {
			if (((oldName.equals(newName))) || (deviceName.equals(newName))) {
				return;
			}
		} else {
			return;
		}
		if (newName.length() == 0) {
			SingleMainActivity.showAlertDialog(this, getText(R.string.str_picture_name),
					getText(R.string.name_not_empty),
					getText(R.string.hint_confirm));
			return;
		}

		if (camera != null) {
			showProgress(getText(2131231405), 200000, true);
			camera.sendIOCtrl(0, 1107,
					AVIOCTRLDEFs.SMsgAVIoctrlCamRenameReq.parseContent(newName));
			camera.setName(newName);
			device.nickName = newName;
			DatabaseHelper db = new DatabaseHelper(this);
			db.updateDevice(device.dbId, device.uid, newName, "", "", device.viewAccount,
					device.viewPassword, device.eventNotification,
					device.channel, device.videoQuality);
		}

		showProgress(getText(R.string.operation_success), 2000, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is a picked gallery image. Its file path is read from the DATA column and sent
		// to the crop screen as request 1.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				if (cursor != null) {
					cursor.moveToFirst();
				}
				cursor.close();

				LogUtil.logVerbose(this, "type & 2 & picturePath = " + picturePath);
				startActivityForResult(createCropIntent(picturePath), 1);
			}
		} else if (requestCode == 1) {
			// Request 1 means the crop finished. It marks the icon as custom, shows the cropped
			// file, hides the preview and re-enables the controls.
			if (resultCode == Activity.RESULT_OK && null != data) {
				String picturePath = data.getStringExtra("cropImagePath");
				PrefsHelper.setNotResetIcon(this, true, camera.getUID());
				pictureButton.setBackground(Drawable.createFromPath(picturePath));
				LogUtil.logVerbose(this, "picturePath = " + picturePath);
				rlPreview.setVisibility(View.GONE);
				mode = 0;
				setControlsEnabled(true);
			}
		} else if (requestCode == 3) {
			// Request 3 is a finished capture.
			if (resultCode == Activity.RESULT_OK) {
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {

					String pictureName;
					File picturePath;
					File targetPath;
					File targetFile;
					File floder;
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMddhhmmss");
					pictureName = simpleDateFormat.format(new Date()) + ".png";
					File mFile = Environment.getExternalStorageDirectory();
					String mPath = mFile.getPath() + "/" + camera.getUID();
					floder = new File(mPath);
					if (!floder.exists()) {
						floder.mkdirs();
					}
					// targetPath is the capture output aaa.png, which goes to the crop screen.
					// picturePath is a new timestamped file that receives a reduced copy of the
					// capture.
					fileName = "aaa" + ".png";
					targetPath = new File(floder.getPath() + "/" + fileName);
					LogUtil.logVerbose(this, "type & 3 & fileName = " + targetPath);
					picturePath = new File(floder.getPath() + "/" + pictureName);
					targetFile = new File(picturePath.toString());
					if (targetFile.exists()) {
						targetFile.delete();
					}
					LogUtil.logDebug(this, "uri.getPath() = " + pictureUri.getPath());
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves each side, so a 4000x3000 capture decodes to 2000x1500
					// and needs a quarter of the memory.
					options.inSampleSize = 2;
					croppedPicture = BitmapFactory.decodeFile(
							pictureUri.getPath(), options);
					try {
						targetFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					FileOutputStream fos = null;
					try {
						// The crop screen reads targetPath, not the file being written here, so it
						// starts without waiting for the copy.
						fos = new FileOutputStream(targetFile);
						startActivityForResult(
								createCropIntent(targetPath.getPath()), 1);
						// The saveBitmap thread now owns fos and closes it. Setting the local to
						// null keeps the finally block from closing the stream under that thread.
						saveBitmap(croppedPicture, fos);
						fos = null;
						LogUtil.logWarn(this, "pictureFile = " + targetFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					}
				} else {
					LogUtil.logError(this,
							"SD card is not avaiable/writeable right now.");
					Toast.makeText(this,
							getString(R.string.sdcard_not_supported_message),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Compresses to PNG on a background thread. This thread flushes and closes the stream once
	 * the write ends.
	 */
	private void saveBitmap(final Bitmap bitmap,
			final FileOutputStream mOutputStream) {
		new Thread(new Runnable() {
			public void run() {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, mOutputStream);
				try {
					mOutputStream.flush();
					mOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The crop screen reads the image at path and saves its result to filesDir/<UID>.png, the same
	 * file onCreate loads as the icon.
	 */
	private Intent createCropIntent(String path) {
		Intent i;
		File dir = getFilesDir();
		if (!dir.exists()) {
			dir.mkdir();
		}
		i = new Intent(getBaseContext(), CropImageUI.class);
		i.putExtra("picturePath", path);
		i.putExtra("savePicturePath", dir.getPath() + "/" + camera.getUID()
				+ ".png");
		LogUtil.logVerbose(this, "savePicturePath = " + dir.getPath() + "/"
				+ camera.getUID() + ".png");
		return i;
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel,
			int infoNumber) {
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveIOCtrlData(Camera mCamera, int avChannel, int avIOCtrlMsgType,
			byte[] data) {
		Message msg = null;
		// Forwards replies only from the camera found in onCreate, compared by reference. The
		// message type goes in what, and the channel and payload go in the bundle, so the
		// handler's looper does the processing.
		if (camera == mCamera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	/**
	 * Decodes the whole array as UTF-8, then trims it. trim also drops trailing zero characters
	 * because they sort below space, so {'C','a','m',0,0} becomes "Cam". On a decoding error it
	 * returns an empty string.
	 */
	static String bytesToString(byte[] b) {
		byte[] b3 = b;
		String s = "";
		try {
			s = new String(b3, 0, b3.length, "utf-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		return s.trim();
	}

	/**
	 * Created along with the instance, so it exists before onCreate sends the IOCTRL queries.
	 */
	Handler handler = new SettingHandler(this);

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf,
			int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe,
			int codecId) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the key in every mode. Outside mode 1, it saves a changed name, drops the
		// shared dialog and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode != 1) {
				renameDevice();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Uses rlPicture's window token to name the window whose soft keyboard is hidden.
	 */
	public void hideKeyboard() {
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(rlPicture.getWindowToken(),
				0);

	}

	/**
	 * Replaces any existing dialog. loadingDialog is static and shared across instances, and the
	 * new dialog is created on the UI thread.
	 */
	public void showProgress(CharSequence message, int ms,
			final boolean cancellable) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		
		ShowDialogRunnable2 showDialogRunnable = new ShowDialogRunnable2(
				NeoSettingActivity.this, message, ms, cancellable);
		runOnUiThread(showDialogRunnable);
	}

	// Shows a dialog when the device is offline or its status blocks the
	// settings; returns true if a dialog was shown.
	boolean checkAccess(final Context context) {
		// An online device is blocked only for the listed statuses. They are compared, ignoring
		// case, with localized strings, so the check follows the current language.
		if (device.online) {
			if (device.status.equalsIgnoreCase(getText(
					R.string.str_notification_Shared).toString())
					|| device.status.equalsIgnoreCase(getText(
							R.string.str_Default_net).toString())
					|| device.status.equalsIgnoreCase(getText(
							R.string.str_Default_internet).toString())
					|| device.status.equalsIgnoreCase(getText(
							R.string.str_Range_Wi_Fi).toString())) {
				ConfirmDialog infoDialog = new ConfirmDialog(context,
						getString(R.string.text_offline_instruction),
						getString(R.string.hint_confirm), getText(
								R.string.str_Confirmation).toString());
				infoDialog.setCanceledOnTouchOutside(false);
				infoDialog.setListener(new DefenseReconnectListener(this));
				infoDialog.show();

				return true;
			} else if (device.status.equalsIgnoreCase(getText(
					R.string.str_non_compliant).toString())) {
				ConfirmDialog infoDialog = new ConfirmDialog(context,
						getString(R.string.str_Defense_mode),
						getString(R.string.hint_confirm), getText(
								R.string.str_Confirmation).toString());
				infoDialog.setCanceledOnTouchOutside(false);
				infoDialog.setListener(new DefenseRetryListener(this));
				infoDialog.show();

				return true;
			} else if (device.status.equalsIgnoreCase(getText(
					R.string.str_ptd_error).toString())) {
				// The password-error branch shows an input dialog and then falls through to return
				// true.
				InputDialog passwordDialog = new InputDialog(context,
						getString(R.string.password_error), "password",
						getString(R.string.hint_confirm), getText(
								R.string.str_Confirmation).toString(), true);
				passwordDialog.setCanceledOnTouchOutside(false);
				passwordDialog.setCallback(new PasswordInputListener2(this));
				passwordDialog.show();
			} else {
				return false;
			}
		} else {
			// An offline device always gets the reconnect dialog.
			ConfirmDialog infoDialog = new ConfirmDialog(context,
					getString(R.string.text_offline_instruction),
					getString(R.string.hint_confirm), getText(
							R.string.str_Confirmation).toString());
			infoDialog.setCanceledOnTouchOutside(false);
			infoDialog.setListener(new DefenseReconnectListener(this));
			infoDialog.show();
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Reset shows the default image and clears the custom-icon flag. The saved file remains,
		// but onCreate won't load it while the flag is false.
		case R.id.button_reset:
			rlPreview.setVisibility(View.GONE);
			pictureButton.setBackgroundResource(R.drawable.defaultvideo);
			PrefsHelper.setNotResetIcon(this, false, camera.getUID());
			break;
		// Opens TowDimenstionActivity with the same extras this activity received; this activity
		// stays open.
		case R.id.back_layout:
			Bundle bundle = getIntent().getExtras();
			Intent intent = new Intent(this, TowDimenstionActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees both bitmaps and unregisters the listener, so the camera stops calling back into
		// this finished activity.
		if (picture != null) {
			picture.recycle();
		}
		if (croppedPicture != null) {
			croppedPicture.recycle();
		}
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}

		super.onDestroy();
	}

}
