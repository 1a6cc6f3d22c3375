/*
 * Toggles the recorded-show screen between edit mode and normal mode, reading the activity's
 * editMode flag to pick which method to call.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener
{
    EditToggleClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!activity.editMode)
        {
            activity.enterEditMode();
        }
        else if (activity.editMode)
        {
            activity.exitEditMode();
        }
    }

    final RecordedShowActivity activity;
}
