/*
 * Draws a score as bold white text anchored by its right edge at a fixed point, with the text size
 * scaled by the vertical screen factor.
 */
package com.sylevel.litebutterfly;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.text.DecimalFormat;

public final class ScoreDisplay {
	private Paint paint;
	private int posX;
	private int posY;

	public ScoreDisplay(int baseX, int baseY) {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(45 * ScreenScale.scaleY);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.RIGHT);

		posX = baseX;
		posY = baseY;
	}

	public static String formatScore(final int score) {
		// A pattern made only of # prints plain digits with no grouping separators, so 12345 shows
		// as 12345.
		final DecimalFormat df = new DecimalFormat("############");
		String formattedScore = df.format(score);
		return formattedScore;
	}

	public final void draw(Canvas canvas, int score) {
		canvas.drawText(formatScore(score), posX, posY, paint);
	}
}
