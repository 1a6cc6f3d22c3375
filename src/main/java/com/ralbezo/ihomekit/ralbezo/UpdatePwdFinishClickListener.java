/*
 * Closes UpdatePwdActivity on click without setting a result or the page animation used by the
 * dismisser.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class UpdatePwdFinishClickListener implements View.OnClickListener {

    final UpdatePwdActivity activity;

    UpdatePwdFinishClickListener(UpdatePwdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
