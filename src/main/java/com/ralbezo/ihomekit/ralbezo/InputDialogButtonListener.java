/*
 * Single click handler for both InputDialog buttons. Confirm passes the field text with
 * surrounding whitespace trimmed, so "  abc " arrives as "abc". Cancel passes no text, and any
 * other id does nothing.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.R;

class InputDialogButtonListener implements android.view.View.OnClickListener {

    final InputDialog dialog;

    InputDialogButtonListener(InputDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_confirm:
            dialog.notifyConfirmed(dialog, dialog.inputField.getText().toString().trim());
            break;

        case R.id.button_cancel:
            dialog.notifyCancelled(dialog);
            break;
        }
    }
}
