/*
 * Full-screen QR scanner that opens the camera once the preview surface exists and creates a
 * CaptureActivityHandler after the camera opens. handleDecode receives the decoded result and
 * returns its text to the caller with RESULT_OK. The camera opens on resume or on surface
 * creation, whichever comes last, and closes on pause together with the handler. A decode beeps,
 * only when the ringer is in normal mode, and vibrates; back returns RESULT_CANCELED.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.zxing.CameraManager;
import com.ralbezo.ihomekit.zxing.CaptureActivityHandler;
import com.ralbezo.ihomekit.zxing.InactivityTimer;
import com.ralbezo.ihomekit.zxing.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class qr_codeActivity extends Activity implements Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	
	@Override
	public void onCreate(Bundle icicle) {
		LogUtil.logPackageName(this);
		super.onCreate(icicle);
		this.setContentView(R.layout.qr_code);
		// Initialised once per creation, before onResume and onPause call CameraManager.get().
		CameraManager.init(getApplication());
		inactivityTimer = new InactivityTimer(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		// If the surface survived a pause the camera opens now; otherwise opening waits for
		// surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer mode turns the beep off for this resume; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the handler lets the next initCamera build a fresh one, since it only creates a
		// handler when the field is null.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}
	

	private SurfaceHolder surfaceHolder;
	
	/**
	 * If opening the driver throws, it returns without creating a handler, so nothing is decoded
	 * until a later resume or surface creation succeeds.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag prevents a second open for the same surface and tells onResume that the surface
		// already exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
		// destroyed surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void refreshViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Handle scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		playBeepAndVibrate();
		
        	Intent intent = new Intent();
    		Bundle curBundle = new Bundle(); 
    		// The decoded text goes under SCAN_RESULT, the extra name the external zxing scanner
    		// also uses, so the caller can read both the same way.
    		curBundle.putString("SCAN_RESULT", result.getText());		
    		intent.putExtras(curBundle);
    		
    		setResult(RESULT_OK, intent);
    	    finish();
	}
	
	private void initBeepSound() {
		// Prepared once and reused; an IOException while loading the beep leaves mediaPlayer null,
		// so later decodes skip the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
	
	@Override
	public void onBackPressed() {
		// The result carries no SCAN_RESULT, so the caller sees a cancel with no code.
		setResult(RESULT_CANCELED, new Intent().setClass(this, AddDeviceActivity.class));
		finish();
	}
}
