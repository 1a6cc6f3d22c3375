/*
 * A second empty click listener for the recording screen; a click on its view has no effect.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class RecordSecondNoOpClickListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordSecondNoOpClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
