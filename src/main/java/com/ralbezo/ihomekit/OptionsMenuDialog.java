/*
 * Builds a titled list dialog from menu entries: addItem fills the shared adapter, setListener
 * sets who hears the choice, and createDialog wraps both in an AlertDialog. The dialog reads the
 * adapter itself rather than a copy, and a tapped row goes through ListDialogClickListener to the
 * listener.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;

public class OptionsMenuDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
	ListDialogAdapter adapter = null;
	Activity activity = null;
	MenuActionListener listener = null;
	
	public OptionsMenuDialog(Activity activity, int dialogId)
	{
		this.activity = activity;
		adapter = new ListDialogAdapter(this, this.activity);
	}
	
	public void addItem(Resources res, CharSequence title, int iconResId, int id)
	{
		adapter.add(new ListDialogItem(this,res, title, iconResId, id));
	}
	
	public void clear()
	{
		adapter.clear();
	}
	
	public void setListener(MenuActionListener listener)
	{
		this.listener = listener;
	}

	public Dialog createDialog(String title)
	{
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);

		builder.setAdapter(adapter, new ListDialogClickListener(this));
		builder.setInverseBackgroundForced(true);
		AlertDialog dialog = builder.create();
		// The theme is applied only on API level 14 and later; older devices keep the builder's
		// default look.
		if(Build.VERSION.SDK_INT>=14) {
			dialog.getContext().setTheme(2131296369);
		}
		// Cancel and dismiss both call back into this object; a cancel goes on to onCancelled.
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		return dialog;
	}
	
	public void onCancel(DialogInterface dialog) {
		onCancelled();
	}
	
	public void onDismiss(DialogInterface dialog) {
		/* Do Nothing */
	}
	
	private void onCancelled() {
	}
}
