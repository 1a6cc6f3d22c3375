/*
 * Closes the given dialog on any item tap, whatever position was chosen. SecurityMenuListener
 * attaches it to its channel list.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DismissOnItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	private final AlertDialog dialog;
	final SecurityMenuListener owner;
    DismissOnItemClickListener(SecurityMenuListener owner, AlertDialog dialog)
    {
    	super();
    	this.owner = owner;
        this.dialog = dialog;
    }

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.dismiss();
	}
}
