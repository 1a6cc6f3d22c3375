/*
 * Default second-button action for ConfirmDialog. It dismisses the dialog passed as the payload,
 * not the stored one, so the payload must be a ConfirmDialog.
 */
package com.ralbezo.ihomekit.view;

import com.ralbezo.ihomekit.callback.Payload;
import com.ralbezo.ihomekit.callback.PayloadListener;

class DismissSecondAction implements PayloadListener {
    final ConfirmDialog dialog;

    DismissSecondAction(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPayload(Payload payload) {
        ((ConfirmDialog) payload).dismiss();
    }
}
