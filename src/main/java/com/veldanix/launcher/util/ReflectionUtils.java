/*
 * Builds the mirrored reflection shown under an image: the lower half of the bitmap flipped
 * upside down, fading from half opaque at the top to transparent at the bottom.
 */
package com.veldanix.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class ReflectionUtils {

	public static Bitmap createReflection(Bitmap source) {
		int width = source.getWidth();
		int height = Math.max(1, source.getHeight() / 2);
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		Bitmap mirrored = Bitmap.createBitmap(source, 0, source.getHeight() - height, width,
				height, flip, false);

		Bitmap reflection = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reflection);
		canvas.drawBitmap(mirrored, 0, 0, null);
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, 0, 0, height, 0x80FFFFFF, 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height, fade);
		return reflection;
	}
}
