package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

/**
 * The no-network page's button: checks the network again and, once it is there, builds the
 * device pager.
 */
class RetryClickListener implements View.OnClickListener {
	final SingleMainActivity activity;

	RetryClickListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a network the click does nothing; the user can press again.
		if (activity.isNetworkAvailable()) {
			activity.initViewPager();
			// The activity becomes the shared listener only once its pager exists.
			SingleMainActivity.sharedListener = activity;
		}
	}
}
