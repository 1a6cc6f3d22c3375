/*
 * A themed dialog whose layout is set only in onCreate, so its text views exist only once show()
 * has created it. The title fills both the window title and the aboutName view.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

/**
 * The popup menu's "about": the app's name and version.
 */
class AboutDialog extends Dialog {
	private final String title;
	private final String version;

	AboutDialog(MultiViewActivity activity, String title, String version) {
		super(activity, R.style.AboutDialogStyle);
		this.title = title;
		this.version = version;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.dialog_about);
		setTitle(title);
		((TextView) findViewById(R.id.aboutName)).setText(title);
		((TextView) findViewById(R.id.txtVersion)).setText(version);
	}
}
