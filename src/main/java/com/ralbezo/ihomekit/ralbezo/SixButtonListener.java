/*
 * Callbacks for the six buttons of SixButtonDialog in order, each given the dialog so the handler
 * can close it or leave it open.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

public interface SixButtonListener {
	void onFirstButton(DialogInterface dialog);

	void onSecondButton(DialogInterface dialog);

	void onThirdButton(DialogInterface dialog);

	void onFourthButton(DialogInterface dialog);

	void onFifthButton(DialogInterface dialog);

	void onSixthButton(DialogInterface dialog);
}
