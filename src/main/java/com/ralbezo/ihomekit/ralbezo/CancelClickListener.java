/*
 * Negative button of the delete-device alert. It does nothing, because an AlertDialog closes
 * itself after a button click.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final DeviceMenuListener owner;
	
	CancelClickListener(final DeviceMenuListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
