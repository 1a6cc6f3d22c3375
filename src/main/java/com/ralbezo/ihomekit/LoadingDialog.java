/*
 * Progress dialog that consumes every touch; the static show method dismisses the dialog it
 * created last before building and showing a new one.
 */
package com.ralbezo.ihomekit;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

public class LoadingDialog extends ProgressDialog {
	
	private static LoadingDialog currentDialog;
	
	/**
	 * Returning true consumes every touch, so touch events never reach the default dialog
	 * handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		return true;
	}
	
	public LoadingDialog(Context context) {
		super(context);
	}

	/** The message given as a string resource. */
	public void setMessage(int resId) {
		setMessage(getContext().getText(resId));
	}
	
	public static LoadingDialog show (
		Context context, CharSequence title,CharSequence message,
		boolean indeterminate, boolean cancelable
	) {
		if (currentDialog != null) {
			
			currentDialog.dismiss();
		}
		
		// The new dialog replaces the static reference, so the next show call dismisses this one.
		currentDialog = new LoadingDialog(context);
		// A null message or title leaves that part unset.
		if (message != null)
			currentDialog.setMessage(message);
		if (title != null)
			currentDialog.setTitle(title);
		
		currentDialog.setCancelable(cancelable);
		currentDialog.setIndeterminate(indeterminate);
		currentDialog.show();
		return currentDialog;
	}
}
