/*
 * Six-button alert dialog. The constructor stores one label per button, and onCreate applies them
 * to a custom layout and points every button at one shared SixButtonClickHandler. That handler
 * calls the matching onXButton method, which forwards to the SixButtonListener set by setListener.
 * The listener decides whether to close the dialog.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralbezo.ihomekit.R;

public class SixButtonDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * The labels are applied only in onCreate, so changing them after the dialog is first shown
	 * does not reach the buttons.
	 */
	String						label1 = "", label2 = "", label3 = "", label4 = "", label5 = "", label6 = "";
	SixButtonListener			listener;
	Context						context;
	/**
	 * One handler serves all six buttons and tells them apart by view id.
	 */
	private View.OnClickListener	buttonClickListener	= new SixButtonClickHandler(this);

	public SixButtonDialog(Context context, String label1, String label2, String label3, String label4, String label5, String label6) {
		super(context, 2131296370);
		this.context = context;
		this.label1 = label1;
		this.label2 = label2;
		this.label3 = label3;
		this.label4 = label4;
		this.label5 = label5;
		this.label6 = label6;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903141);
		Button btn1 = (Button) findViewById(R.id.buttonlayout_first_button);
		btn1.setText(label1);
		btn1.setOnClickListener(buttonClickListener);
		Button btn2 = (Button) findViewById(R.id.buttonlayout_second_button);
		btn2.setText(label2);
		btn2.setOnClickListener(buttonClickListener);
		Button btn3 = (Button) findViewById(R.id.buttonlayout_third_button);
		btn3.setText(label3);
		btn3.setOnClickListener(buttonClickListener);
		Button btn4 = (Button) findViewById(R.id.buttonlayout_fourth_button);
		btn4.setText(label4);
		btn4.setOnClickListener(buttonClickListener);
		Button btn5 = (Button) findViewById(R.id.buttonlayout_fifth_button);
		btn5.setText(label5);
		btn5.setOnClickListener(buttonClickListener);
		Button btn6 = (Button) findViewById(R.id.buttonlayout_sixth_button);
		btn6.setText(label6);
		btn6.setOnClickListener(buttonClickListener);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * Each forwarder needs a listener set through setListener before any button is pressed. The
	 * dialog passes itself so the listener can dismiss it.
	 */
	public void onFirstButton(DialogInterface dialog) {
		listener.onFirstButton(dialog);
	}

	public void onSecondButton(DialogInterface dialog) {
		listener.onSecondButton(dialog);
	}

	public void onThirdButton(DialogInterface dialog) {
		listener.onThirdButton(dialog);
	}

	public void onFourthButton(DialogInterface dialog) {
		listener.onFourthButton(dialog);
	}

	public void onFifthButton(DialogInterface dialog) {
		listener.onFifthButton(dialog);
	}

	public void onSixthButton(DialogInterface dialog) {
		listener.onSixthButton(dialog);
	}

	public void setListener(SixButtonListener listener) {
		this.listener = listener;
	}
}
