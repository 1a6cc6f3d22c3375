/*
 * Renders text as a QR code bitmap of the requested size, using ZXing with high error correction
 * and UTF-8 encoding. Null or empty text, or a WriterException, gives null instead of a bitmap.
 */
package com.ralbezo.ihomekit.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {
	public static Bitmap createQrCode(String content, int width, int height) {
		Bitmap bitmap = null;
		if (content != null && !content.equals("") && content.length() >= 1) {
			Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
			hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
			try {
				QRCodeWriter qrCodeWriter = new QRCodeWriter();
				BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hashtable);
				// Row-major buffer: pixel (x=j, y=i) sits at i*width+j, so x 3, y 2 with width 100
				// is index 203.
				int[] pixels = new int[width * height];
				for (int i = 0; i < height; i++) {
					for (int j = 0; j < width; j++) {
						if (bitMatrix.get(j, i)) {
							// Opaque black for set modules and opaque white elsewhere, in ARGB.
							pixels[i * width + j] = 0xff000000;
						} else {
							pixels[i * width + j] = 0xffffffff;
						}
					}
				}
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			}catch (WriterException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
