/*
 * Click listener for the recording screen with an empty onClick, so a click on the view it is set
 * on has no effect.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class RecordFirstNoOpClickListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordFirstNoOpClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
