/*
 * Handles the two toolbar buttons of edit mode on the recorded-show screen. Select-all calls
 * enterEditMode. Delete-all either warns that nothing is selected or asks for confirmation;
 * ClearAllConfirmListener then does the delete and CancelDialogListener closes the dialog.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ralbezo.ihomekit.R;

class ToolbarClickListener implements View.OnClickListener
{
    ToolbarClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Select-all calls enterEditMode directly, the same call the delete confirmation makes
            // after deleting.
            case R.id.video_show_edit_select_all:
                activity.enterEditMode();
                break;
            case R.id.video_show_edit_delete_all:
                // When selectedPositions is empty, a single-button alert is shown and nothing is
                // deleted.
                if (activity.selectedPositions.size() <= 0)
                {
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getText(2131231187))
                            .setMessage(activity.getResources().getText(2131230888))
                            .setPositiveButton(2131230997, null)
                            .show();
                }
                else
                {
                    AlertDialog deleteAllDialog = new AlertDialog.Builder(activity)
                            .setTitle(2131230892)
                            .setMessage(2131230893)
                            .setPositiveButton(activity.getResources().getText(2131230997), new ClearAllConfirmListener(this))
                            .setNegativeButton(activity.getResources().getText(2131230996), new CancelDialogListener(this))
                            .create();
                    deleteAllDialog.show();
                }
                break;
            // Clicks from any other view id are ignored.
            default:
                return;
        }
    }

    final RecordedShowActivity activity;
}
