/*
 * Dismisses a guide overlay on click. It stores false under key "b" in the "guidesetting"
 * preferences and hides the given layout, so the choice persists across launches.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.RelativeLayout;

class GuideHideListener implements View.OnClickListener {

    final SensorActivity activity;
    private final RelativeLayout rlLayout;

    GuideHideListener(SensorActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.rlLayout = layout;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPre = activity.getSharedPreferences("guidesetting", 0);
        Editor edit = sharedPre.edit();
        edit.putBoolean("b", false);
        // commit writes synchronously before the layout is hidden; mode 0 above opens the
        // preferences as private to the app.
        edit.commit();
        rlLayout.setVisibility(View.GONE);
    }

}
