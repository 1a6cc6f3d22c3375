package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralbezo.ihomekit.R;

/**
 * Builds the main screens' drop-down menu from a menu layout: each item of the layout (about, exit,
 * add, logout) closes the menu and calls its PopupActionListener callback. The caller shows it.
 */
public class PopupMenuFactory {
	private static final int[] ITEM_IDS = {R.id.popmenu_about, R.id.popmenu_exit, R.id.popmenu_add, R.id.popmenu_logout};

	public static PopupWindow createPopup(Activity activity, LinearLayout menuView, PopupActionListener listener) {
		// Focusable true lets the menu take key presses such as Back.
		PopupWindow popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the back key close the menu.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		PopupItemClickListener click = new PopupItemClickListener(popup, listener);
		for (int id : ITEM_IDS) {
			View item = menuView.findViewById(id);
			// A layout may leave items out; missing ones are skipped.
			if (item != null) {
				item.setOnClickListener(click);
			}
		}
		// onPopupShown runs on creation, before the caller shows the menu.
		listener.onPopupShown(popup);
		return popup;
	}
}
