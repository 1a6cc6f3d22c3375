/*
 * Button click handler that runs the activity's performAction only when isActionAllowed returns
 * true at the moment of the click.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isActionAllowed()) {
            this.activity.performAction();
        }
    }
}
