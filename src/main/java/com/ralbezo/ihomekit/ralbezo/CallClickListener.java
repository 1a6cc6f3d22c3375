/*
 * Handles a dialog button press by starting a direct call to the number currently shown in the
 * about screen's detailText, passed as a tel: URI; which button was pressed is not checked.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements android.content.DialogInterface.OnClickListener {

	final AboutActivity aboutActivity;
	CallClickListener(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+aboutActivity.detailText.getText().toString()));
		aboutActivity.startActivity(phoneIntent);
	}
}
