/*
 * Draws two images stacked inside a rounded panel centred on the canvas and records where each
 * landed, so touches can be matched to the first or second choice. The panel bitmap is static and
 * built once by loadBackground, which must run before draw since draw reads its size first.
 * setImages supplies both images, and the hit tests use the bounds from the most recent draw.
 */
package com.sylevel.litebutterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ChoicePanel {
	private Rect firstBounds=null;
	private Rect secondBounds=null;
	private static Bitmap background=null;
	private static boolean backgroundLoaded=false;
	private Bitmap firstImage=null;
	private Bitmap secondImage=null;
	
	public static void loadBackground() {
		if (!backgroundLoaded) {
			background =RoundedBitmapFactory.createRoundedBitmap(
					ScreenScale.scaleWidth(400), ScreenScale.scaleHeight(300), 
					ScreenScale.scaleWidth(20), 147, 223, 255);
			backgroundLoaded=true;
		}
	}
	
	public final void setImages(Bitmap first, Bitmap second) {
		firstImage=first;
		secondImage=second;
	}
	
	public ChoicePanel() {
		firstBounds=new Rect();
		secondBounds=new Rect();
	}
	
	public final void draw(Canvas canvas, float width, float height) {
		float left,top;
		
		left= (width-background.getWidth())/2;
		top= (height-background.getHeight())/2;
		// Nothing is drawn until setImages has supplied a first image; the second is then read
		// without a check.
		if (firstImage==null || !backgroundLoaded) return;
		
		canvas.drawBitmap(background, left, top, null);
		// Splits the leftover panel height into three equal gaps: with a 300-pixel panel and
		// images 100 and 80 high, offset is 40, the first image sits at top+40 and the second at
		// top+180.
		int offset=(background.getHeight()-firstImage.getHeight()-secondImage.getHeight())/3;
		
		int firstY=(int)(top+offset);
		// Images are centred on the full canvas width, matching the centred panel.
		canvas.drawBitmap(firstImage,(width-firstImage.getWidth())/2,firstY,null);
		firstBounds.left=(int)((width-firstImage.getWidth())/2);
		firstBounds.right=firstBounds.left+firstImage.getWidth();
		firstBounds.top=firstY;
		firstBounds.bottom=firstY+firstImage.getHeight();
		
		int secondY=firstY+offset+firstImage.getHeight();
		canvas.drawBitmap(secondImage,(width-secondImage.getWidth())/2,secondY,null);
		secondBounds.left=(int)((width-secondImage.getWidth())/2);
		secondBounds.right=secondBounds.left+secondImage.getWidth();
		secondBounds.top=secondY;
		secondBounds.bottom=secondY+secondImage.getHeight();
	}
	
	/**
	 * Edges are inclusive; before any draw both rectangles are all zero, so only the point (0,0)
	 * hits.
	 */
	public final boolean hitsFirst(int x, int y) {
		return (x>=firstBounds.left && x<=firstBounds.right &&
				y>=firstBounds.top && y<=firstBounds.bottom);
	}

	public final boolean hitsSecond(int x, int y) {
		return (x>=secondBounds.left && x<=secondBounds.right &&
				y>=secondBounds.top && y<=secondBounds.bottom);
	}
}
