/*
 * Makes a bitmap of the given size, truncated to int, and fills it with the given colour. A
 * rounded rectangle is then drawn over the full area with a grey paint of the given stroke width
 * and corner radius ScreenScale.scaleWidth(10).
 */
package com.sylevel.litebutterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class RoundedBitmapFactory {

    public static Bitmap createRoundedBitmap(final float width, final float height,
            final int strokeWidth,
            final int fillR, final int fillG, final int fillB) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Fill and border use the float sizes, so both reach the edges even when the pixel size
        // was truncated.
        canvas.drawRect(0.0f, 0.0f, width, height,
                DrawingUtils.createPaint(fillR, fillG, fillB, 0));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, width, height),
               ScreenScale.scaleWidth(10), ScreenScale.scaleWidth(10),
               DrawingUtils.createPaint(48, 48, 48, strokeWidth));

        return bitmap;
    }
}
