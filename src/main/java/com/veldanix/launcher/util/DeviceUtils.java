/*
 * Static helpers with no shared state: they turn a Drawable into a Bitmap, render a byte count as
 * a readable size string, and look for a removable card under a storage directory.
 */
package com.veldanix.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.text.DecimalFormat;

public class DeviceUtils {

	/**
	 * A BitmapDrawable returns its own backing bitmap rather than a copy, so callers must not
	 * recycle it. Any other drawable is drawn once, at its intrinsic size, into a new ARGB_8888
	 * bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Requires a positive intrinsic width and height. createBitmap throws for zero or
			// negative sizes, such as the -1 that drawables without a fixed size report.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Units step by powers of 1024 and keep at most two fraction digits, so 1536 gives "1.5 KB"
	 * and 1000 gives "1,000 Byte(s)" in an English locale.
	 */
	public static String formatSize(long size) {
		String fileSize = "";
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		long tb = (gb * 1024);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		try {
			if (size < kb) {
				fileSize = df.format(size) + " Byte(s)";
			} else if (size < mb) {
				fileSize = df.format((double) size / kb) + " KB";
			} else if (size < gb) {
				fileSize = df.format((double) size / mb) + " MB";
			} else if (size < tb) {
				fileSize = df.format((double) size / gb) + " GB";
			} else {
				fileSize = df.format((double) size / tb) + " TB";
			}
		} catch (Exception e) {
			// If formatting throws, the raw byte count is returned instead.
			fileSize = size + " Byte(s)";
		}
		return fileSize;
	}

	/**
	 * True only when an entry name starts with "sd" but not "sdcard". A missing or unreadable
	 * directory makes listFiles return null, and the resulting exception yields false.
	 */
	public static boolean hasExternalSd() {
		try {
			File storageDir = new File("/storage/external_storage");
			File files[] = storageDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().startsWith("sd")
						&& !files[i].getName().startsWith("sdcard")) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
