package com.ralbezo.ihomekit.ralbezo;

import android.widget.PopupWindow;

/**
 * Callbacks of the main screens' popup menu; each screen overrides the items it offers.
 */
public interface PopupActionListener {

	/**
	 * All callbacks are empty by default, so a screen overrides only the items and events it uses.
	 */
	default void onPopupShown(PopupWindow window) {
	}

	default void onPopupHidden(PopupWindow window) {
	}

	default void onPopupDismissed(PopupWindow window) {
	}

	default void openAboutPage(PopupWindow window) {
	}

	default void openAddDevice(PopupWindow window) {
	}

	default void onMenuExit(PopupWindow window) {
	}

	default void onLogoutRequested(PopupWindow window) {
	}
}
