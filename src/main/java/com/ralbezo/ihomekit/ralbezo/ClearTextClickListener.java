/*
 * Click handler that empties the EditText it was built with and then hides the view that was
 * clicked; the activity reference is stored but not read here.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

    final UpdatePwdActivity activity;
    private EditText editText;

    public ClearTextClickListener(UpdatePwdActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        v.setVisibility(View.GONE);
    }
}
