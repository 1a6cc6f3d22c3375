/*
 * When the popup is dismissed, resets the activity's menu button to a fixed background drawable
 * resource.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
  final MultiViewActivity activity;

  PopupDismissListener(MultiViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    activity.menuButton.setBackgroundResource(2130837748);
  }
}
