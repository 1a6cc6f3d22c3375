/*
 * Default first-button action for ConfirmDialog. It dismisses the dialog passed as the payload,
 * not the stored one, so the payload must be a ConfirmDialog.
 */
package com.ralbezo.ihomekit.view;

import com.ralbezo.ihomekit.callback.Payload;
import com.ralbezo.ihomekit.callback.PayloadCallback;

class DismissFirstAction implements PayloadCallback {
    final ConfirmDialog dialog;

    DismissFirstAction(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPayload(Payload payload) {
        ((ConfirmDialog) payload).dismiss();
    }
}
