package com.ralbezo.ihomekit.ralbezo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the release notes' links inside the page's view and shows the upgrade button once the
 * notes have loaded.
 */
class UpgradeWebViewClient extends WebViewClient {
	final DeviceInfoActivity activity;

	UpgradeWebViewClient(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps it in this view instead of handing it to
		// a browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs for every page that finishes, including links followed from the notes.
		activity.setUpgradeViewsVisible(true);
	}
}
