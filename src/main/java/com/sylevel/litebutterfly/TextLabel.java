package com.sylevel.litebutterfly;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a white bold label near the top left corner of the canvas.
 */
public final class TextLabel {

    private Paint paint = new Paint();
    private float scaleX;
    private float scaleY;
    
    /**
     * Create the label paint using the given horizontal and vertical scale.
     */
    public TextLabel(float scaleX, float scaleY) {
    	
        paint.setColor(0xFFFFFFFF);
        // Text size and baseline are both 80 times scaleY, so the glyph tops sit near the top
        // edge.
        paint.setTextSize(80f*scaleY);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * 
     * @param c the canvas to draw on
     * @param label the text to draw
     */
    public final  void drawText(final Canvas c, String label) {

    	// label the operator
        c.drawText(label, 15f*scaleX, 80f*scaleY, this.paint);
    }
}
