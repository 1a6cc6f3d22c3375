/*
 * One listener is shared by all the menu items: each tap closes the popup, reports it hidden and
 * dismissed, then calls the callback matching the tapped view's id.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.PopupWindow;

import com.ralbezo.ihomekit.R;

/**
 * One tap on an item of the popup menu: the menu closes, then the item's callback runs.
 */
class PopupItemClickListener implements View.OnClickListener {
	private final PopupWindow popup;
	private final PopupActionListener listener;

	PopupItemClickListener(PopupWindow popup, PopupActionListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		listener.onPopupHidden(popup);
		listener.onPopupDismissed(popup);
		// An id not listed here still closes the menu and fires both closing callbacks.
		switch (v.getId()) {
			case R.id.popmenu_about:
				listener.openAboutPage(popup);
				break;
			case R.id.popmenu_exit:
				listener.onMenuExit(popup);
				break;
			case R.id.popmenu_add:
				listener.openAddDevice(popup);
				break;
			case R.id.popmenu_logout:
				listener.onLogoutRequested(popup);
				break;
		}
	}
}
