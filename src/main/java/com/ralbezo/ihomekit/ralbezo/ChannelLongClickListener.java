/*
 * Long-click handler on a channel view that opens that channel's settings dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class ChannelLongClickListener implements View.OnLongClickListener
{
	final ContentsChannelActivity	activity;
	private final int				channel;

	ChannelLongClickListener(ContentsChannelActivity activity, int channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public boolean onLongClick(View v)
	{
		activity.showSettingsDialog(channel);
		// Returning false reports the long click as not consumed to the view system.
		return false;
	}

}
