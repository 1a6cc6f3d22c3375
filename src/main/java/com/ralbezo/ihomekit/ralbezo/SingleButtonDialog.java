/*
 * One-button alert dialog. onCreate fills a custom layout with the title and button text and hooks
 * the button to SingleButtonClickHandler. That handler calls onConfirm, which forwards to the
 * listener set by setListener.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

public class SingleButtonDialog extends AlertDialog implements DialogInterface.OnClickListener {
	String							title			= "";
	String							note			= "";
	String							buttonText		= "";
	SingleButtonListener			listener;
	Context							context;
	private View.OnClickListener	buttonClickListener	= new SingleButtonClickHandler(this);

	public SingleButtonDialog(Context context, String title, String buttonText) {
		super(context, 2131296370);
		this.context = context;
		this.title = title;
		this.buttonText = buttonText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903161);
		TextView txtTitle = (TextView) findViewById(R.id.buttonlayout_message);
		txtTitle.setText(this.title);
		Button btn1 = (Button) findViewById(R.id.buttonlayout_button);
		btn1.setOnClickListener(buttonClickListener);
		btn1.setText(buttonText);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	public void onConfirm(DialogInterface dialog) {
		// setListener must be called before the button is pressed. The dialog itself is passed as
		// the DialogInterface.
		listener.onConfirm(dialog);
	}

	public void setListener(SingleButtonListener listener) {
		this.listener = listener;
	}
}
