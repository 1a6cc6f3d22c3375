/*
 * Maps the six buttons of a channel's action dialog to follow-up dialogs. The first opens rename,
 * the second opens password, the fifth opens delete and the sixth just closes.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class ChannelActionListener implements SixButtonListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	ChannelActionListener(ContentsChannelActivity activity, int channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onFirstButton(DialogInterface dialog)
	{
		// Each handler that opens another dialog closes this one before the activity shows the
		// next.
		dialog.dismiss();
		activity.showNameDialog(channel);
	}

	@Override
	public void onSecondButton(DialogInterface dialog)
	{
		dialog.dismiss();
		activity.showPasswordDialog(channel);
	}

	/**
	 * The third and fourth buttons take no action and leave the dialog open.
	 */
	@Override
	public void onThirdButton(DialogInterface dialog)
	{
	}

	@Override
	public void onFourthButton(DialogInterface dialog)
	{
	}

	@Override
	public void onFifthButton(DialogInterface dialog)
	{
		dialog.dismiss();
		activity.showDeleteChannelDialog(channel);
	}

	@Override
	public void onSixthButton(DialogInterface dialog)
	{
		dialog.dismiss();
	}

}
