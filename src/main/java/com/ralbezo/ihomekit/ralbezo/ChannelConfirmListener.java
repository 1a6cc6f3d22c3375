/*
 * Confirm handler that opens the password dialog for its channel and then closes itself; cancel
 * only closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class ChannelConfirmListener implements ConfirmDialogListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	ChannelConfirmListener(ContentsChannelActivity activity, int channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void onConfirm(DialogInterface dialog)
	{
		activity.showPasswordDialog(channel);
		dialog.dismiss();
	}

}
