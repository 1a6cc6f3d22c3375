/*
 * The tapped position serves as the adapter's selection, the saved preference and the index into
 * SelectSoundActivity.soundResIds, so the row order must match that array.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped sound as chosen, saves it as "SoundIndex" and plays it as a preview.
 */
class SoundItemClickListener implements AdapterView.OnItemClickListener {
	final SelectSoundActivity activity;

	SoundItemClickListener(SelectSoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.soundAdapter.select(position);
		// commit writes synchronously, so the index is stored before the preview starts.
		activity.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
				.putInt("SoundIndex", position).commit();
		// The previous preview is stopped before the static mediaPlayer is replaced.
		activity.stopPlayer();
		SelectSoundActivity.mediaPlayer = MediaPlayer.create(activity, SelectSoundActivity.soundResIds[position]);
		// MediaPlayer.create returns null when the resource cannot be prepared, and the preview is
		// then skipped.
		if (SelectSoundActivity.mediaPlayer != null) {
			SelectSoundActivity.mediaPlayer.start();
		}
	}
}
