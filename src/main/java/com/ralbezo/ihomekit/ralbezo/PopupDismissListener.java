/*
 * When the popup window is dismissed, however it closes, resets the activity's menu button
 * background to the right_menu_background drawable.
 */
package com.ralbezo.ihomekit.ralbezo;

import com.ralbezo.ihomekit.R;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener
{
	final NeoSingleMainActivity activity;
	
	PopupDismissListener(final NeoSingleMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss()
	{
		activity.menuButton.setBackgroundResource(R.drawable.right_menu_background);
	}
}
