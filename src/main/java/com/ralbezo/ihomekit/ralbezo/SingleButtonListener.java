/*
 * Callback for the single button of SingleButtonDialog, given the dialog so it can close it.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

public interface SingleButtonListener {
    void onConfirm(DialogInterface dialog);
}
