/*
 * Static helpers that build Paint objects, an X-shaped bitmap, and measure or center text.
 * createTextPaint gives bold, center-aligned text, which is what drawCenteredText expects so that
 * its x coordinate lands at the middle of the rectangle.
 */
package com.sylevel.litebutterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Utility class with support for standardized drawing tasks.
 */
public final class DrawingUtils {

	/**
	 * Returns a new ARGB_8888 bitmap of the given size, with an opaque X drawn from corner to
	 * corner.
	 */
	public static Bitmap createLineBitmap(int width, int height,
			int red, int green, int blue, int thickness) {
		
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		Paint linePaint = new Paint();

		if (thickness > 0) {
			linePaint.setStyle(Paint.Style.STROKE);
		} else {
			linePaint.setStyle(Paint.Style.FILL);
		}
		linePaint.setStrokeWidth(thickness);

		linePaint.setARGB(255, red, green,
				blue);

		// Whatever the thickness, the lines are stroked; a width of 0 makes Android draw one-pixel
		// hairlines.
		linePaint.setStyle(Paint.Style.STROKE);

		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setAntiAlias(true);
		
		// draw an X 
		canvas.drawLine(0, 0, width, height, linePaint);
		canvas.drawLine(width, 0, 0, height, linePaint);
		
		return bitmap;
	}

    /**
     * A thickness above 0 gives an outline of that width; 0 or less gives a filled shape.
     */
    public static Paint createPaint( int red, int green, int blue, int thickness ) {

        Paint paint = new Paint();
        paint.setARGB(255, red, green, blue);
        if (thickness > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setAntiAlias(true);

        return paint;
    }

    public static Paint createTextPaint( int red, int green, int blue, int textSize, int thickness) {
        Paint paint = new Paint();
        paint.setARGB(255, red, green, blue);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        // Positive thickness turns the filled text into outlined text of that stroke width.
        if( thickness > 0 ) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(thickness);
        }
        
        return paint;
    }
    
    public static Rect measureTextBounds(String aText, Paint paint) {
        
        Rect textRect = new Rect();
        
        // Android returns tight ink bounds measured from the baseline origin, so top is usually
        // negative.
        paint.getTextBounds(aText, 0, aText.length(), textRect); 
        
        return textRect;
    }
    
    public static void drawCenteredText(Canvas canvas, String aText, TextPaint aPaint, Rect location) {
        
        int xPos = location.left + (location.right - location.left)/2;
        // Centers the glyphs vertically, because ascent is negative. For a top of 0, a bottom of
        // 100, an ascent of -40 and a descent of 10: 100 - 50 - (-30 / 2) = 65.
        float yPos = location.bottom - (location.bottom - location.top)/2 - (aPaint.descent() + aPaint.ascent()) / 2.0f; 
        canvas.drawText(aText, xPos, yPos, aPaint);
    }

}
