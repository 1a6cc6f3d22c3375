/*
 * Rejects typed or pasted text that is not made only of word characters and warns with a modal
 * dialog. One shared instance serves all fields. getInstance rebinds it to the latest context,
 * which the dialog is built on.
 */
package com.ralbezo.ihomekit.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.ralbezo.ihomekit.R;

public class NameInputFilter implements InputFilter {
	private static NameInputFilter instance;
	private Context context;
	
	public static NameInputFilter getInstance(Context context) {
		if (instance == null) {
			instance = new NameInputFilter(context);
		} else {
			instance.setContext(context);
		}
		return instance;
	}
	
	private NameInputFilter(Context context) {
		this.context = context;
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String str = source.toString();
		// The whole source is checked, ignoring start and end. Java's \w covers ASCII letters,
		// digits and underscore only, so "a-b" or Chinese characters are dropped. An empty source,
		// as in deletions, passes.
		if (!str.matches("\\w+") && !str.equals("")) {
			str = "";
			showInvalidInputDialog();
		}
		return str;
	}
	
	private void showInvalidInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setIcon(android.R.drawable.ic_dialog_alert)
		 .setTitle(R.string.invalid_input_title)
		 .setMessage(R.string.invalid_input_text)
		 .setPositiveButton(R.string.ok_dialog_button, new InvalidInputDismissListener());
		 AlertDialog dialog = builder.create();
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.show();
	}
}
