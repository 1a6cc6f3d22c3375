/*
 * Opens VideoPlayBackActivity for a tapped video. One bundle carries its path from loadedItems
 * under "VIDEO_ITEM_PATH" and its position under "BITMAP_POSION".
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener
{
    VideoItemClickListener(RecordedShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, VideoPlayBackActivity.class);
        Bundle mBundleBitmap = new Bundle();
        // The tapped position indexes loadedItems directly, so that list must match the order the
        // view shows.
        mBundleBitmap.putString("VIDEO_ITEM_PATH", activity.loadedItems.get(position));
        mBundleBitmap.putInt("BITMAP_POSION", position);
        intent.putExtras(mBundleBitmap);
        activity.startActivity(intent);
    }

    final RecordedShowActivity activity;
}
