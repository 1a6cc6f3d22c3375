package com.ralbezo.ihomekit;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Told by the media scanner once a saved snapshot is indexed; then tells the user, on the UI
 * thread, that the snapshot was saved.
 */
class SnapshotScanListener implements MediaScannerConnection.OnScanCompletedListener, Runnable {
	final LiveViewActivity activity;

	SnapshotScanListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// The scanner may report off the UI thread, so the toast is posted to it.
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		activity.showToast(activity.getText(R.string.tips_snapshot_ok));
	}
}
