/*
 * A long press on a record item asks for confirmation before deleting it. One
 * DeleteRecordDialogListener, tied to the pressed position, serves as the listener for both the
 * positive and negative buttons.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class RecordLongClickListener implements AdapterView.OnItemLongClickListener
{
    RecordLongClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        DialogInterface.OnClickListener listener = new DeleteRecordDialogListener(this, position);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(2131231252))
                .setPositiveButton(activity.getResources().getString(2131231253), listener)
                .setNegativeButton(activity.getResources().getString(2131231254), listener)
                .show();
        // Returning true marks the long press as consumed, so no ordinary item click follows it.
        return true;
    }

    final RecordedShowActivity activity;
}
