/*
 * Grid adapter for the recorded-show photos. Its count and cells come straight from the activity's
 * photoPaths list, and each cell decodes its file at reduced size into an ImageView. deleteItem
 * removes a photo from disk and from the list, then refreshes the grid.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

public class ThumbnailAdapter extends BaseAdapter
{

    public ThumbnailAdapter(RecordedShowActivity activity, Context con)
    {
        this.activity = activity;
        this.context = con;
    }

    @Override
    public int getCount()
    {
        return activity.photoPaths.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getItem and getItemId carry no data. Cells are identified only by position in
        // photoPaths.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView image;
        // Reuses a recycled ImageView when one is given. A new view gets full width, a fixed
        // height of 160 pixels and 8-pixel padding.
        if (convertView == null)
        {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 160));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(8, 8, 8, 8);
        }
        else
        {
            image = (ImageView) convertView;
        }

        String file = activity.photoPaths.get(position);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height. For example, a 1920x1080 photo becomes
        // 480x270, a sixteenth of the pixels.
        opts.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
        if (bitmap == null)
        {
            // If this file cannot be decoded, the cell shows the last decodable photo instead,
            // scanning from the end of the list. If no file decodes, bitmap stays null and the
            // cell shows no image.
            for (int i = getCount() - 1; i >= 0; i--)
            {
                bitmap = BitmapFactory.decodeFile(activity.photoPaths.get(i), opts);
                if (bitmap == null)
                    continue;
                else
                    break;
            }
        }

        image.setImageBitmap(bitmap);

        return image;
    }

    public final boolean deleteItem(int position)
    {
        String toBeDeleted = activity.photoPaths.get(position);
        File file = new File(toBeDeleted);
        // The path is removed from the list even when the file delete fails. The return value
        // tells the caller whether the file is really gone.
        boolean result = file.delete();
        activity.photoPaths.remove(position);
        notifyDataSetChanged();
        return result;
    }

    final RecordedShowActivity activity;
    private Context context;
}
