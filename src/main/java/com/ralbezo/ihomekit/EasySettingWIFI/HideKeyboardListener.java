/*
 * Click handler that hides the soft keyboard for EasySettingAddDeviceActivity, using the window
 * token of its inputView, so inputView must be attached to a window when a click arrives.
 */
package com.ralbezo.ihomekit.EasySettingWIFI;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {

    final EasySettingAddDeviceActivity activity;

    HideKeyboardListener(EasySettingAddDeviceActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.inputView.getWindowToken(), 0);
    }
}
