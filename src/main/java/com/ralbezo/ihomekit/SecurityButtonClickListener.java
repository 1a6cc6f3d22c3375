/*
 * Button click handler for the security screen that runs performAction only when the activity's
 * isActionAllowed check passes.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class SecurityButtonClickListener implements View.OnClickListener {
    final MainActivitySecurity activity;

    SecurityButtonClickListener(MainActivitySecurity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isActionAllowed()) {
            this.activity.performAction();
        }
    }
}
