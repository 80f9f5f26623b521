/*
 * Builds a labelled tile. RoundedBitmapFactory supplies a rounded bitmap with fill colour 50, 255,
 * 54 and a border width scaled from 10. The text is then drawn over it in black, bold and
 * anti-aliased, centred in the full bitmap, at the given size in pixels.
 */
package com.sylevel.litebutterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class TextBitmapFactory {

    public static Bitmap createTextBitmap(final int width, final int height, final String text, final int size) {
        Bitmap bitmap;

        bitmap = RoundedBitmapFactory.createRoundedBitmap(width, height,
                ScreenScale.scaleWidth(10), 50, 255, 54);

        Canvas canvas = new Canvas(bitmap);

        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(255, 0, 0, 0);
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);

        // The rectangle spans the whole bitmap, so the text is centred in the tile, border
        // included.
        DrawingUtils.drawCenteredText(canvas, text, textPaint, new Rect(0, 0, width, height));
        return bitmap;
    }
}
