/*
 * Asks for confirmation before a reset. It shows a ConfirmDialog with the reset tip text, ignores
 * outside touches and passes the decision to ResetConfirmListener.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class ResetClickListener implements View.OnClickListener {
	final NeoSettingActivity activity;
	
	ResetClickListener(final NeoSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this.activity,
				this.activity.getString(R.string.reset_doorbell_tips),
				this.activity.getString(R.string.ensure_format_storage_positive),
				this.activity.getText(R.string.modify_name_negative).toString());
		confirmDialog.setCanceledOnTouchOutside(false);
		// The listener receives this object and reaches the activity through it.
		confirmDialog.setListener(new ResetConfirmListener(this));
		confirmDialog.show();
	}
}
