/*
 * When run, encodes the given bitmap as PNG into a stream the caller has already opened. It then
 * logs a success message and the bitmap's height and width.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.graphics.Bitmap;

import com.ralbezo.ihomekit.util.LogUtil;

import java.io.FileOutputStream;

class SaveBitmapTask implements Runnable {
	final NeoSettingActivity activity;
	
	private final Bitmap bitmap;
	private final FileOutputStream stream;
	
	SaveBitmapTask(final NeoSettingActivity activity,
					final Bitmap bitmap, final FileOutputStream stream) {
		this.activity = activity;
		
		this.bitmap = bitmap;
		this.stream = stream;
	}
	
	@Override
	public void run() {
		// PNG is lossless, so the quality value 100 does not change the output.
		this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, this.stream);
		LogUtil.logWarn(this.activity, "图片保存成功");
		LogUtil.logWarn(this.activity, "bitmap.getHeight() = " + this.bitmap.getHeight() + "; bitmap.getWidth() = " + this.bitmap.getWidth());
	}
}
