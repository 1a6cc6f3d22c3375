/*
 * A single-button dialog action that only dismisses the dialog passed to it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class DismissListener implements SingleButtonListener {

	@Override
	public void onConfirm(DialogInterface dialog) {
		dialog.dismiss();
	}

}
