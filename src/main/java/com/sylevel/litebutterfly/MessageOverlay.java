/*
 * Draws a modal message box: a rounded panel centred on the screen, an OK button near its bottom
 * edge, and one or two centred text lines. loadResources builds the panel, the button bitmap and
 * the button rectangle once, into static fields that every instance shares. isTouchOnButton tests
 * touches against that same rectangle. Each instance keeps its own text, set through setMessage or
 * setMessages before draw runs.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class MessageOverlay {
	private static Bitmap panelBitmap;
	private static Bitmap buttonBitmap;
	private static Rect buttonBounds;
	/**
	 * Set at the end of loadResources. It stops the bitmaps from being rebuilt, and draw does
	 * nothing until it is set.
	 */
	private static boolean ready = false;
	private Paint textPaint;
	private Paint linePaint;
	private String message;

	private String secondLine;

	private int lineCount = 0;

	public MessageOverlay() {
		textPaint = new Paint();
		textPaint.setColor(Color.rgb(0x4f, 0x40, 0x2a));
		textPaint.setTextSize(35 * ScreenScale.scaleY);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);

		linePaint = new Paint();
		linePaint.setColor(Color.rgb(0x4f, 0x40, 0x2a));
		linePaint.setTextSize(35 * ScreenScale.scaleY);
		linePaint.setAntiAlias(true);
		linePaint.setTypeface(Typeface.DEFAULT_BOLD);
		linePaint.setTextAlign(Paint.Align.CENTER);
	}

	public static void loadResources(Resources resources) {
		if (ready)
			return;

		int panelWidth = ScreenScale.scaleWidth(400);
		int panelHeight = ScreenScale.scaleHeight(200);
		// The panel is centred along the long side, so the layout is portrait. At scale 1.0 the
		// panel is 200 tall and, on a 1024 long side, starts at 412.
		int panelTop = (ScreenScale.getLongSide() - panelHeight) / 2;

		int buttonWidth = ScreenScale.scaleWidth(100);
		int buttonHeight = ScreenScale.scaleHeight(70);

		buttonBounds = new Rect();
		buttonBounds.left = (ScreenScale.getShortSide() - buttonWidth) / 2;
		// The button sits 20 scaled units above the panel's bottom edge; at scale 1.0 its top is
		// 412 + 200 - 70 - 20 = 522.
		buttonBounds.top = panelTop + panelHeight - buttonHeight
				- ScreenScale.scaleHeight(20);
		buttonBounds.right = buttonBounds.left + buttonWidth;
		buttonBounds.bottom = buttonBounds.top + buttonHeight;

		panelBitmap = RoundedBitmapFactory.createRoundedBitmap(panelWidth,
				panelHeight, ScreenScale.scaleWidth(20), 0x93, 0xdf, 0xff);

		buttonBitmap = TextBitmapFactory.createTextBitmap(buttonWidth,
				buttonHeight,
				resources.getString(R.string.ok),
				ScreenScale.scaleWidth(30));

		ready = true;
	}

	public static boolean isTouchOnButton(int x, int y) {
		// Bounds include all four edges. Before loadResources the rectangle is null and every
		// touch misses.
		return (buttonBounds != null && x >= buttonBounds.left
				&& x <= buttonBounds.right && y >= buttonBounds.top && y <= buttonBounds.bottom);
	}

	public final void draw(Canvas canvas) {
		if (!ready)
			return;

		int centerX = ScreenScale.getShortSide() / 2;
		int centerY = ScreenScale.getLongSide() / 2;

		int panelX = (ScreenScale.getShortSide() - panelBitmap.getWidth()) / 2;
		int panelY = (ScreenScale.getLongSide() - panelBitmap.getHeight()) / 2;

		canvas.drawBitmap(panelBitmap, panelX, panelY, null);

		canvas.drawBitmap(buttonBitmap, buttonBounds.left, buttonBounds.top,
				null);

		if (lineCount == 1) {
			canvas.drawText(message, centerX, centerY,
					textPaint);
		} else {
			// For two lines the first baseline sits one text height above centre, e.g. 42 px
			// higher when scaleY is 1.2.
			canvas.drawText(message, centerX, centerY - linePaint.getTextSize(),
					linePaint);
			canvas.drawText(secondLine, centerX, centerY,
					linePaint);
		}
	}

	public final void setMessage(String result) {
		lineCount = 1;
		message = result;
	}

	public final void setMessages(String result, String comp) {
		lineCount = 2;
		message = result;
		secondLine = comp;
	}
}
