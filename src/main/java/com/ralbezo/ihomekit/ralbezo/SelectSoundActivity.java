/*
 * A picker for the alert sound, offering eleven bundled tones. The list shows the file names, and
 * the starting choice is the "SoundIndex" value stored in the "Preference" shared preferences.
 * Confirm stops any playback and hands the chosen file name to PushSyncManager. Cancel writes the
 * index that was read at start back into preferences. Playback uses the static mediaPlayer, which
 * stopPlayer releases.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.PushSyncManager;
import com.ralbezo.ihomekit.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSoundActivity extends Activity implements View.OnClickListener {
	
	private ImageButton confirmButton = null;
	private ImageButton cancelButton = null;
	private ListView soundListView = null;
	SoundListAdapter soundAdapter;
	public List<Map<String,String>> soundList = new ArrayList<Map<String,String>>();
	/**
	 * soundFiles, soundNames and soundResIds are parallel, eleven entries each in the same order,
	 * so a single index picks a file, a name and a raw resource; they must stay aligned.
	 */
	private String[] soundFiles = { "angel.mp3",  "city.mp3",  "doorbell.mp3",  "happy.mp3",  "hardman.mp3",  "midnight.mp3",  "neoalarmsound.mp3",  "relax.mp3",  "subway.mp3",  "telring.mp3",  "whitelight.mp3" };
	private String[] soundNames = { "angel",  "city",  "doorbell",  "happy",  "hardman",  "midnight",  "neoalarmsound",  "relax",  "subway",  "telring",  "whitelight" };
	public static int[] soundResIds = { R.raw.angel, R.raw.city, R.raw.doorbell, R.raw.happy, R.raw.hardman, R.raw.midnight, R.raw.neoalarmsound, R.raw.relax, R.raw.subway, R.raw.telring, R.raw.whitelight };
	private String cameraUid = null;
	private int lastPlayed = -1;
	static MediaPlayer mediaPlayer = null;
	
	/**
	 * Starts at the stored index and is read on confirm to choose the file name; it must stay
	 * within 0 to 10.
	 */
	int selectedIndex;
	/**
	 * The index as it was on opening, restored on cancel.
	 */
	private int savedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sound_list);
		confirmButton = (ImageButton)this.findViewById(R.id.btn_confirm);
		cancelButton = (ImageButton)this.findViewById(R.id.btn_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		Intent intent = getIntent();
		cameraUid = intent.getStringExtra("uid");
		for (int i=0; i<soundFiles.length; i++) {
			Map<String,String> tmpMap = new HashMap<String,String>();
			tmpMap.put("flg", "0");
			// Rows show the full file name, .mp3 included.
			tmpMap.put("name", soundFiles[i]);
			soundList.add(tmpMap);
		}
		int tmpIndex = 0;
		SharedPreferences settings = this.getSharedPreferences("Preference", MODE_PRIVATE);
		// Falls back to 0, the first sound, when nothing is stored yet.
		tmpIndex = settings.getInt("SoundIndex", 0);
		savedIndex = tmpIndex;
		selectedIndex = tmpIndex;
		soundListView = (ListView)this.findViewById(R.id.select_list);
		soundAdapter = new SoundListAdapter(this, soundList, cameraUid);
		soundListView.setAdapter(soundAdapter);
		soundListView.setOnItemClickListener(new SoundItemClickListener(this));
	}

	/**
	 * Releasing and then clearing the reference makes repeated calls harmless.
	 */
	public void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home both stop playback and close the screen. Every key returns false and super
		// is never called, so other keys get no default handling here.
		if ((keyCode == KeyEvent.KEYCODE_HOME)||(keyCode == KeyEvent.KEYCODE_BACK)) {
			stopPlayer();
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			stopPlayer();
			// Only the file name is sent, selected by the current index; here the example index 2
			// would send "doorbell.mp3".
			PushSyncManager.getInstance().setPushSound(soundFiles[selectedIndex]);
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			//返回
			break;
		case R.id.btn_cancel:
			stopPlayer();
			// Rewrites "SoundIndex" with the index read in onCreate, undoing any value stored
			// while the screen was open; commit writes synchronously before finish.
			SharedPreferences settings = SelectSoundActivity.this.getSharedPreferences("Preference", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("SoundIndex", savedIndex);
			editor.commit();
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		default:
			break;
		}

	}
	

}
