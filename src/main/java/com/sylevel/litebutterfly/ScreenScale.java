/*
 * Holds global screen metrics for a 600 × 1024 portrait design. setScreen derives one uniform
 * scale and centring offsets from the real screen size. The helpers use them to convert design
 * units to pixels, and bitmap loading uses the same scale to decide whether a decoded image must
 * be resized.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ScreenScale {
	/**
	 * The defaults equal the design size, so metrics stay unscaled until setScreen runs.
	 */
	public static int screenWidth = 600, screenHeight = 1024;
	public static float scaleX = 1.0f, scaleY = 1.0f;
	public static float offsetX = 0.0f, offsetY = 0.0f;
	public static float inverseScaleX, inverseScaleY;
	public static int scaledWidth = 600, scaledHeight = 1024;

	public static int getOffsetX() {
		return (int) offsetX;
	}

	public static int getOffsetY() {
		return (int) offsetY;
	}

	public static int getLongSide() {
		return Math.max(screenHeight, screenWidth);
	}

	public static int getShortSide() {
		return Math.min(screenHeight, screenWidth);
	}

	public static int scaleWidth(int value) {
		return (int) (value * scaleX);
	}

	public static int scaleHeight(int value) {
		return (int) (value * scaleY);
	}

	public static int toScreenY(int y) {
		return ((int) (y * scaleY)) + (int) offsetY;
	}

	public static Bitmap loadBitmap(Resources resources, int baseWidth,
			int resource) {
		return loadScaledBitmap(resources, baseWidth, 0, resource);
	}

	public static Bitmap loadScaledBitmap(Resources resources, int newWidth,
			int newHeight, int resource) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resource,
				options);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (newHeight <= 0)
			newHeight = height * newWidth / width;
		boolean tooSmallForUpscale = false;
		double threshold = 0.1;
		int desiredWidth = (int) (newWidth * ScreenScale.scaleX);
		int desiredHeight = (int) (newHeight * ScreenScale.scaleY);
		// Resizes only when either side is off by more than 10%. At scale 1.2 a width-300 target
		// is 360, so a 350 px decode is kept but a 200 px one is scaled.
		if (Math.abs(width - desiredWidth) > width * threshold
				|| Math.abs(height - desiredHeight) > (height * threshold)) {
			tooSmallForUpscale = true;
		}
		if (!tooSmallForUpscale) {
			// Within tolerance the image keeps its decoded size, as a mutable ARGB_8888 copy.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			bitmap = Bitmap.createScaledBitmap(bitmap,
					(int) (newWidth * ScreenScale.scaleX),
					(int) (newHeight * ScreenScale.scaleY), false);
		}
		return bitmap;
	}

	// set scaling to match screen dimensions
	public static void setScreen(float width, float height, float inverseScale) {
		screenWidth = (int) width;
		screenHeight = (int) height;

		float shortSide = Math.min(width, height);
		float longSide = Math.max(width, height);

		// design width and height of the screen
		float dynWidth = 600;
		float dynHeight = 1024;

		ScreenScale.scaleX = shortSide / dynWidth;
		ScreenScale.scaleY = longSide / dynHeight;

		// correct for possibly different ratios.
		float sc = Math.min(ScreenScale.scaleX, ScreenScale.scaleY);
		ScreenScale.scaleX = sc;
		ScreenScale.scaleY = sc;

		ScreenScale.inverseScaleX = ScreenScale.scaleX / inverseScale;
		ScreenScale.inverseScaleY = ScreenScale.scaleY / inverseScale;

		ScreenScale.scaledWidth = (int) (ScreenScale.scaleX * dynWidth);
		ScreenScale.scaledHeight = (int) (ScreenScale.scaleY * dynHeight);
		ScreenScale.offsetX = (shortSide - ScreenScale.scaleX * dynWidth) / 2.0f;
		ScreenScale.offsetY = (longSide - ScreenScale.scaleY * dynHeight) / 2.0f;
	}
}
