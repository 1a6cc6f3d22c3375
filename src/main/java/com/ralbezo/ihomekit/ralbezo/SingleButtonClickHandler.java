/*
 * Routes clicks on the dialog's single button to SingleButtonDialog.onConfirm; clicks from other
 * views are ignored.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class SingleButtonClickHandler implements View.OnClickListener {
	final SingleButtonDialog	dialog;

	SingleButtonClickHandler(SingleButtonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonlayout_button:
			dialog.onConfirm(dialog);
			break;
		default:
			break;
		}

	}
}
