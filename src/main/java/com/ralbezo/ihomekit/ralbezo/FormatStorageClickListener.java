/*
 * Shows a confirmation dialog before formatting storage. The dialog is handed into its own
 * FormatConfirmListener so that either button can close it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class FormatStorageClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	FormatStorageClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this.activity,
				this.activity.getString(R.string.ensure_format_storage_msg),
				this.activity.getString(R.string.ensure_format_storage_positive),
				this.activity.getText(R.string.modify_name_negative).toString());
		// Touches outside the dialog are ignored, so the user has to pick a button.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setListener(new FormatConfirmListener(this, confirmDialog));
		confirmDialog.show();
	}
}
