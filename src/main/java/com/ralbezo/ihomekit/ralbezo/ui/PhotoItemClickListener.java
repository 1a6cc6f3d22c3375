/*
 * Opens PhotoViewerActivity for a tapped thumbnail, passing the position as "filePosition" and
 * starting the activity with request code 1.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.PhotoViewerActivity;
import com.ralbezo.ihomekit.senson2.entity.SharedStringList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    PhotoItemClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, PhotoViewerActivity.class);
        // The path list is handed over through SharedStringList.obtain rather than as an intent
        // extra. Only the index travels in the intent.
        SharedStringList.obtain(activity.photoPaths);
        intent.putExtra("filePosition", position);
        activity.startActivityForResult(intent, 1);
    }

    final RecordedShowActivity activity;
}
