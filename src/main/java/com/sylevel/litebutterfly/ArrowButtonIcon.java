/*
 * Draws a square back-button icon: a circle filled with the red paint and a left-pointing arrow
 * filled with the yellow paint, each drawn a second time with the black paint on top. The private
 * constructor only works out paints and geometry from the bounds it is given. createIcon sizes the
 * bitmap from ScreenScale.scaleX, builds the instance and does all the drawing, and it is the only
 * way to reach the constructor.
 */
package com.sylevel.litebutterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class ArrowButtonIcon {

    private Path    arrowPath;
    private Rect    bounds;
    private Paint   blackPaint;
    private int     centerX;
    private int     centerY;
    private float   radius;
    private Paint   redPaint;
    private Paint   yellowPaint;

    private ArrowButtonIcon(Rect bounds) {
        this.bounds = bounds;
        redPaint = DrawingUtils.createPaint(255, 0x99, 0x00, 0x00);
        yellowPaint = DrawingUtils.createPaint(255, 255, 255, 0);
        blackPaint = DrawingUtils
                .createPaint(0, 0, 0, ScreenScale.scaleHeight(4));

        final int boundsWidth = this.bounds.right - this.bounds.left;

        // The circle's centre is half the height in from the right edge, which is the horizontal
        // middle for the square bounds createIcon passes: a 100 by 100 icon gives centerX 50,
        // centerY 50 and radius 0.8 × 50 = 40.
        centerX = this.bounds.right - (this.bounds.bottom - this.bounds.top)
                / 2;
        centerY = this.bounds.top
                + ((this.bounds.bottom - this.bounds.top) / 2);
        radius = 0.8f * ((this.bounds.bottom - this.bounds.top) / 2.f);

        arrowPath = new Path();
        arrowPath.setFillType(Path.FillType.EVEN_ODD);

        // The arrow is laid out in eighths of the width, truncated: width 100 gives unit 12 and
        // left 100 - 72 = 28. The tip is then at (28, 50), the back corners of the head at x 52
        // with y 26 and 74, and the shaft runs from x 52 to 76 between y 41 and 59, since 0.75 ×
        // 12 is 9.
        int unit = boundsWidth / 8;
        int left = this.bounds.right - (unit * 6);
        int middle = this.bounds.top + ((this.bounds.bottom - this.bounds.top) / 2);

        arrowPath.moveTo (left,               middle);
        arrowPath.lineTo (left + (unit * 2),  middle - (unit * 2));
        arrowPath.lineTo (left + (unit * 2),  (float)(middle - (unit * 0.75)));
        arrowPath.lineTo (left + (unit * 4),  (float)(middle - (unit * 0.75)));
        arrowPath.lineTo (left + (unit * 4),  (float)(middle + (unit * 0.75)));
        arrowPath.lineTo (left + (unit * 2),  (float)(middle + (unit * 0.75)));
        arrowPath.lineTo (left + (unit * 2),  middle + (unit * 2));
        arrowPath.lineTo (left,               middle);
        arrowPath.close();
    }

    public static Bitmap createIcon() {
        int iconWidth = (int) (100.f * ScreenScale.scaleX);
        int iconHeight = iconWidth;
        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect bounds = new Rect(0, 0, iconWidth, iconHeight);
        ArrowButtonIcon icon = new ArrowButtonIcon(bounds);
        // Each shape is drawn twice in the same place, fill paint first and black paint second, so
        // the black drawing lands on top.
        canvas.drawCircle(icon.centerX, icon.centerY, icon.radius,
                icon.redPaint);
        canvas.drawCircle(icon.centerX, icon.centerY, icon.radius,
                icon.blackPaint);

        canvas.drawPath(icon.arrowPath, icon.yellowPaint);
        canvas.drawPath(icon.arrowPath, icon.blackPaint);

        return bitmap;
    }

}
