/*
 * Dispatches clicks from the six layout buttons of SixButtonDialog to the matching dialog method
 * by view id, passing the dialog itself. Unknown ids are ignored.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class SixButtonClickHandler implements View.OnClickListener
{
	final SixButtonDialog	dialog;

	SixButtonClickHandler(SixButtonDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// All six buttons share this single handler, so the view id is the only way to tell them
		// apart.
		switch (v.getId())
		{
			case R.id.buttonlayout_first_button:
				dialog.onFirstButton(dialog);
				break;
			case R.id.buttonlayout_second_button:
				dialog.onSecondButton(dialog);
				break;
			case R.id.buttonlayout_third_button:
				dialog.onThirdButton(dialog);
				break;
			case R.id.buttonlayout_fourth_button:
				dialog.onFourthButton(dialog);
				break;
			case R.id.buttonlayout_fifth_button:
				dialog.onFifthButton(dialog);
				break;
			case R.id.buttonlayout_sixth_button:
				dialog.onSixthButton(dialog);
				break;
			default:
				break;
		}

	}
}
