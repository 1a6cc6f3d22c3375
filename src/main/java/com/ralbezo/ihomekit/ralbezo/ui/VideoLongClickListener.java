/*
 * A long press on a video item asks for confirmation before deleting it. One
 * DeleteVideoDialogListener, tied to the pressed position, serves as the listener for both the
 * positive and negative buttons.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class VideoLongClickListener implements AdapterView.OnItemLongClickListener
{
    VideoLongClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        DialogInterface.OnClickListener listener = new DeleteVideoDialogListener(this, position);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(2131230881))
                .setPositiveButton(activity.getResources().getString(2131231253), listener)
                .setNegativeButton(activity.getResources().getString(2131231254), listener)
                .show();
        // Returning true consumes the long press, so no ordinary item click follows, and the video
        // does not start playing.
        return true;
    }
    final RecordedShowActivity activity;
}
