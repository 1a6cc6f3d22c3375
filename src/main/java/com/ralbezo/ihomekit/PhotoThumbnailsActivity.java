package com.ralbezo.ihomekit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Thumbnails of the photos under one folder ("images_path", else the Snapshot folder of the
 * external storage, whose photos lie in one folder per camera); a tap opens the photo viewer there.
 */
public class PhotoThumbnailsActivity extends Activity {

    final List<String> imagePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_thumbnails);
        String path = getIntent().getStringExtra("images_path");
        // "images_path" wins; without it the whole Snapshot tree is walked.
        collect(new File(path != null ? path : Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot"));
        GridView grid = (GridView) findViewById(R.id.PhoneImageGrid);
        grid.setAdapter(new ThumbnailAdapter(this, this));
        grid.setOnItemClickListener(new ThumbnailClickListener(this));
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder; that folder then adds nothing.
        if (files == null) {
            return;
        }
        // Sorting by path makes the order stable, and subfolders are walked depth first in that
        // same order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (BitmapFactory.decodeFile(file.getPath()) != null) {
                // Only readable images, as GridViewGalleryActivity.removeUnreadableImages keeps.
                imagePaths.add(file.getPath());
            }
        }
    }
}
