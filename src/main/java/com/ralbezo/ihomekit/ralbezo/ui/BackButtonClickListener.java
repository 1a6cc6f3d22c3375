/*
 * Handles the back button on the recorded-show screen. If the action button's label equals one
 * resource text, it shows an alert with one button and the screen stays open. Otherwise it
 * finishes the activity.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.view.View;

class BackButtonClickListener implements View.OnClickListener
{
    BackButtonClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The check compares the button's current label text instead of a flag, so it follows
        // whatever label the activity last set.
        if (activity.actionButton.getText().equals(activity.getResources().getText(2131230996)))
        {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getResources().getText(2131231187))
                    .setMessage(activity.getResources().getText(2131230880))
                    .setPositiveButton(activity.getResources().getText(2131230997), null)
                    .show();
        }
        else
        {
            activity.finish();
        }
    }

    final RecordedShowActivity activity;
}
