/*
 * Shows a picture cut to the largest centred square and, when OK is pressed, saves that square and
 * reports its path to the caller; any other outcome reports a cancel. onCreate decodes and crops
 * once, and onClick only writes the bitmap kept in cropped, so a file is written only on OK.
 */
package com.ralbezo.ihomekit.crop_picture.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralbezo.ihomekit.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "picturePath" extra to its centred square, writes it as PNG to the
 * "savePicturePath" extra and returns that path as "cropImagePath".
 */
public class CropImageUI extends Activity implements View.OnClickListener {
	private Bitmap cropped;
	private String savePicturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		String picturePath = getIntent().getStringExtra("picturePath");
		savePicturePath = getIntent().getStringExtra("savePicturePath");
		Bitmap picture = BitmapFactory.decodeFile(picturePath);
		if (picture != null) {
			// The side is the shorter edge and the offsets centre it: a 400x300 picture gives side
			// 300 and a crop from (50, 0).
			int side = Math.min(picture.getWidth(), picture.getHeight());
			cropped = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
					(picture.getHeight() - side) / 2, side, side);
			((ImageView) findViewById(R.id.crop_image_view)).setImageBitmap(cropped);
		}
		((Button) findViewById(R.id.crop_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.crop_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel, or OK when the picture could not be decoded, ends with RESULT_CANCELED and
		// writes no file.
		if (v.getId() == R.id.crop_ok && cropped != null) {
			try (FileOutputStream out = new FileOutputStream(savePicturePath)) {
				cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
				Intent data = new Intent();
				data.putExtra("cropImagePath", savePicturePath);
				setResult(RESULT_OK, data);
			} catch (IOException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
