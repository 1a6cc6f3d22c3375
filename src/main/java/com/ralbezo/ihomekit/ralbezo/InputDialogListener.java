/*
 * Callback pair for a text-input dialog: confirm receives the entered text, and cancel does not.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.DialogInterface;

public interface InputDialogListener {
    void onConfirm(DialogInterface dialog, String data);

    void onCancel(DialogInterface dialog);
}
