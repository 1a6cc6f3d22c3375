/*
 * Routes clicks from the confirm dialog's two buttons, by view id, to the dialog's positive or
 * negative handler; clicks from any other view are ignored.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class ConfirmClickHandler implements View.OnClickListener {

	final ConfirmDialog dialog;
	ConfirmClickHandler(ConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.positiveButton:
			dialog.onPositiveClick(dialog);
			break;
		case R.id.negativeButton:
			dialog.onNegativeClick(dialog);
			break;
		}
	}
}
