/*
 * Builds a styled two-button confirmation dialog whose title and button labels are given at
 * construction and applied when the dialog is created. Both buttons share one ConfirmClickHandler,
 * which calls onPositiveClick or onNegativeClick. Those forward to the ConfirmDialogListener given
 * through setListener, so setListener has to be called before either button is pressed.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

public class ConfirmDialog extends AlertDialog
					implements DialogInterface.OnClickListener {
	
	ConfirmDialogListener listener;
	String title = "";
	String positiveText = "";
	String negativeText = "";
	Context context = null;

	/**
	 * Shared by both buttons; it tells them apart by view id.
	 */
	private View.OnClickListener clickHandler = new ConfirmClickHandler(this);
	public void onClick(DialogInterface dialog, int button) {}

	public ConfirmDialog(Context context, String title,
						 String positiveText,	String negativeText){

		super(context, R.style.CustomDialog);
		
		this.context = context;
		View dialogContent = ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.dialog_confirm, null);
		
		this.setView(dialogContent);

		this.title = title;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the view set in the constructor with a fresh inflation of the same layout, so
		// the views looked up below come from this content.
		setContentView(R.layout.dialog_confirm);

		TextView titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(title);

		Button positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(clickHandler);
		positiveButton.setText(positiveText);
		
		Button negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(clickHandler);
		negativeButton.setText(negativeText);
	}

	public void onPositiveClick(DialogInterface dialog) {
		listener.onConfirm(dialog);
	}

	public void onNegativeClick(DialogInterface dialog) {
		listener.onCancel(dialog);
	}
	
	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}
}
