package com.ralbezo.ihomekit.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the plain wait dialogs shown while a camera request is pending. The dialog is returned
 * unshown; a null title leaves the dialog without one.
 */
public class DialogFactory {

	public static AlertDialog createDialog(Context context, CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// create() does not show the dialog; the caller shows and dismisses it.
		return builder.create();
	}
}
