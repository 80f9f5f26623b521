package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Updatable class that maintains the drawing state of a single cloud on the
 * board
 * 
 */
public final class Cloud2 {

	private final static int SMALLCLOUD = 0;
	private final static int MEDIUMCLOUD = 1;
	private final static int LARGECLOUD = 2;

	/**
	 * Shared by all clouds and indexed by the size constants. loadBitmaps must run before any
	 * cloud is built, because the constructor calls reset.
	 */
	private static Bitmap cloudBitmaps[] = new Bitmap[3];
	private static Random random = null;
	
	private static boolean bitmapsLoaded = false;

	private int x;
	private int y;

	/**
	 * The amount the cloud moves to the right every update.
	 */
	private int dx = 1;

	/**
	 * The amount the cloud moves vertically every update.
	 */
	private int dy = 1;

	/**
	 * integer that indicates which cloud bitmap to display. This is an index
	 * into the cloudBitmaps array.
	 */
	private int frame = 0;

	private CloudState2 state = CloudState2.FLYING;

	private Paint p;

	public Cloud2() {

		// Each new cloud replaces the shared generator.
		random = new Random(System.currentTimeMillis());
		
		this.p = new Paint();
		// Partly transparent: 180 of 255.
		this.p.setAlpha(180);	
		reset();
	}

	/**
	 * loadBitmaps static class method, which must be invoked once to prepare
	 * class for use. The Bitmap images are the same for all instances of the
	 * Cloud class.
	 */
	public static void loadBitmaps(Resources theResources) {

		if( !bitmapsLoaded ) {
			Cloud2.cloudBitmaps[Cloud2.SMALLCLOUD] = ScreenScale.loadBitmap(theResources, 170,
					R.drawable.cloud_170);
			Cloud2.cloudBitmaps[Cloud2.MEDIUMCLOUD] = ScreenScale.loadBitmap(theResources, 120,
					R.drawable.cloud_120);
			Cloud2.cloudBitmaps[Cloud2.LARGECLOUD] = ScreenScale.loadBitmap(theResources, 250,
					R.drawable.cloud_250);
			bitmapsLoaded = true;
		}
	}

	public final void randomizeVelocity() {
		// randomize horizontal and vertical movement.
		dx = ScreenScale.scaleWidth(random.nextInt(3) + 1);
		dy = ScreenScale.scaleHeight(random.nextInt(5) - 2);
	}

	public final void draw(Canvas c) {

		if (state != CloudState2.IDLE) {
			c.drawBitmap(cloudBitmaps[frame], x, y, p);
		}
	}

	public final void reset() {

		frame = random.nextInt(3);
		// Starts 1.3 widths left of the edge so the cloud drifts in rather than appearing at once.
		x = (int) (-(cloudBitmaps[frame].getWidth() * 1.3));
		y = random.nextInt(ScreenScale.getLongSide());
	}

	/**
	 * Method invoked on the game update thread to move the cloud by the
	 * necessary velocity.
	 */
	public final void move() {

		x = x + dx;
		y = y + dy;

		// If the cloud is outside of the play area, pick a new cloud bitmap
		// and start position.
		boolean offscreen = (x > ScreenScale
				.getShortSide());
		
		// Off screen once past the short side horizontally, below the long side, or fully above
		// the top.
		offscreen = offscreen || (y > ScreenScale.getLongSide());
		
		offscreen = offscreen || (y < -cloudBitmaps[frame].getHeight() );

		if (offscreen) {

			reset();
		}
	}
}
