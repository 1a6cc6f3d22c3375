/*
 * Alert dialog with a message and an optional spinner, built from a custom layout when it is first
 * created.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

public class LoadingDialog extends AlertDialog {
	CharSequence	message			= "";
	long			duration		= 0;
	boolean			showProgress	= false;

	public LoadingDialog(Context context, CharSequence msg, long dur, boolean show) {
		super(context, 2131296370);
		message = msg;
		duration = dur;
		showProgress = show;
	}

	/**
	 * Same as the main constructor with a duration of 0.
	 */
	public LoadingDialog(Context context, CharSequence msg, boolean show) {
		this(context, msg, 0, show);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fields are applied in onCreate, so they must be set before the dialog is first
		// shown.
		super.onCreate(savedInstanceState);
		setContentView(2130903160);
		TextView title = (TextView) findViewById(R.id.buttonlayout_message);
		title.setText(message);
		ProgressBar progress = (ProgressBar) findViewById(R.id.buttonlayout_progress);
		// The spinner is made visible only when requested; otherwise it keeps the visibility set
		// in the layout.
		if (showProgress)
			progress.setVisibility(View.VISIBLE);
	}

}
