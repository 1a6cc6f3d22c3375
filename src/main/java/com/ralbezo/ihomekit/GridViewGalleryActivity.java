/*
 * Shows the image files from the directory named by the launching intent's "images_path" extra as
 * a grid. onCreate fills imagePaths through loadImages and then removeUnreadableImages, and only
 * after that builds the adapter and attaches the click and long-click listeners, so the list is
 * settled before the grid first reads it. The action bar uses a custom layout with a close button,
 * and it is hidden in landscape and shown in portrait.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.ralbezo.ConfirmDialog;
import com.ralbezo.ihomekit.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GridViewGalleryActivity extends com.actionbarsherlock.app.SherlockActivity implements
		View.OnClickListener {

	GridImageAdapter adapter;

	private GridView gridView;
	/**
	 * Full file paths in display order, rebuilt by loadImages and pruned by
	 * removeUnreadableImages.
	 */
	final List<String> imagePaths = new ArrayList<String>(20);
	ConfirmDialog deviceRegistry;

	private ImageButton backButton;

	private ActionBar actionBar;

	private String imagesPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logPackageName(this);
		actionBar = getActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setCustomView(R.layout.actionbar_layout);

		backButton = (ImageButton) findViewById(R.id.pan_icon);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.close_icon);
		backButton.setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.device_name);
		titleText.setText(getText(R.string.grid_view_title));
		System.gc();
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry an "images_path" extra naming a directory, because
		// loadImages builds a File from it directly.
		imagesPath = extras.getString("images_path");
		setContentView(R.layout.grid_view_layout);

		loadImages(imagesPath);
		removeUnreadableImages();

		adapter = new GridImageAdapter(this, this);

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		gridView
				.setOnItemLongClickListener(new GalleryItemLongClickListener(
						this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			actionBar.hide();
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

			actionBar.show();
		}
	}

	/**
	 * Drops each path that BitmapFactory cannot decode, since decodeFile returns null for files it
	 * cannot open or parse.
	 */
	public final void removeUnreadableImages() {
		// remove dirty images
		Iterator<String> iter = imagePaths.iterator();
		while (iter.hasNext()) {
			String str = iter.next();
			Bitmap bitMap = BitmapFactory.decodeFile(str);
			if (bitMap == null) {
				// Removal goes through the iterator, so the list can shrink during the walk
				// without a ConcurrentModificationException.
				iter.remove();
			}
		}
	}

	/**
	 * Clears the list and refills it from the directory listing; if path is not a listable
	 * directory, list() returns null and the list stays empty.
	 */
	public synchronized final void loadImages(String path) {
		this.imagePaths.clear();
		File images = new File(path);

		String[] files = images.list();
		if (files != null && files.length > 0) {
			// Names are sorted ascending and then reversed below, so the grid shows them in
			// descending order: a.jpg, b.jpg, c.jpg become path/c.jpg, path/b.jpg, path/a.jpg.
			Arrays.sort(files);
			for (String f : files) {
				this.imagePaths.add(path + "/" + f);
			}
			Collections.reverse(imagePaths);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request code 1 only redraws the grid from the current imagePaths; the
		// directory is not read again here.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.pan_icon: {
			finish();
		}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Same rule as onResume, so the bar follows rotations delivered to a running activity;
		// square or undefined orientations leave it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			actionBar.hide();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			actionBar.show();
		}
	}

}
