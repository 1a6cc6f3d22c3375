package com.ralbezo.ihomekit.view;

import android.content.Context;

import com.ralbezo.ihomekit.ralbezo.LoadingDialog;

/**
 * The message dialog of ralbezo.LoadingDialog without a duration: the message, with the spinner
 * when showProgress is set.
 */
public class LoadingDialog2 extends LoadingDialog {

	public LoadingDialog2(Context context, CharSequence msg, boolean showProgress) {
		// Passes 0 where LoadingDialog takes a duration.
		super(context, msg, 0, showProgress);
	}
}
