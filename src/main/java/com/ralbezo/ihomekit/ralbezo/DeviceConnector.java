package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the release notes' container once the page has loaded completely.
 */
class DeviceConnector extends WebChromeClient {
	final DeviceInfoActivity activity;

	DeviceConnector(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only full progress shows the container; it is never hidden again here.
		if (newProgress == 100) {
			activity.webContainer.setVisibility(View.VISIBLE);
		}
	}
}
