package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * Updatable class that maintains the drawing state of a single animation in the
 * ButterflyPool.
 * 
 */
public final class Butterfly3 {

	private static Random random = null;

	/**
	 * Shared frames. loadFrames adds one entry, so frameIndex is always 0.
	 */
	private static ArrayList frames = null;

	private static boolean framesLoaded = false;

	private int x;
	private int y;

	/**
	 * integer that indicates which animation to display.
	 */
	private int frameIndex;

	private long spawnTime = 0;
	private Paint paint = null;
	
	private float progress;
	private float scale = 0.5f;

	private ButterflyState3 state = ButterflyState3.IDLE;
	
	private static Playfield gameView;
	
	private Matrix matrix;

	/**
	 * Lifetime of one animation. It fades and shrinks over this time.
	 */
	private final static long patienceTimeMillis = 2000;

	public Butterfly3() {

		this.paint = new Paint();
		this.matrix = new Matrix();
	}

	/**
	 * loadFrames static class method, which must be invoked once to prepare
	 * class for use. The animations are the same for all instances.
	 */
	public static void loadFrames(Resources appResources) {
		
		if( !framesLoaded ) {
			
			ButterflyFrame temp = new ButterflyFrame(appResources,
					R.drawable.plus10_82, 82, R.drawable.plus10_82, 82);

			if (Butterfly3.frames == null) {
				Butterfly3.frames = new ArrayList();
			}
			Butterfly3.frames.add(temp);
			
			framesLoaded = true;
		}
	}
	
	public static void setGameView(Playfield view) {
		Butterfly3.gameView = view;
	}

	/**
	 * Method invoked on the game update thread to update the amount the
	 * animation has shrunk, and determine when to transition from FLYING to
	 * IDLE state.
	 */
	public final void update() {

		if (state != ButterflyState3.IDLE) {
			long duration = System.currentTimeMillis() - spawnTime;

			// Needs setGameView, called by ButterflyPool.setup, for the bounds.
			boolean offscreen = ( x < 0 ||
				x > Butterfly3.gameView.getWidth() ||
				y < 0 || 
				y > Butterfly3.gameView.getHeight());
			
			if (duration > Butterfly3.patienceTimeMillis || offscreen ) {

				state = ButterflyState3.IDLE;
				
			} else {
				
				// Progress runs from 0 to 1 over the lifetime. At 500 ms it is 0.25, giving alpha
				// 191.
				progress = duration / (float)Butterfly3.patienceTimeMillis;
				int alpha = (int)(255.0f - progress * 255.0f);
				if( alpha > 255) {
					alpha = 255;
				}
				paint.setAlpha(alpha);
			}
			
		}
	}

	/**
	 * Starts the animation near the given position with a random scale.
	 */
	public final void spawn(int newx, int newy) {

		this.state = ButterflyState3.FLYING;
		
		if( random == null) {
			this.random = new Random(System.currentTimeMillis());
		}
		
		// Offset from the spawn point: 3 right and 20 up.
		this.x = newx+3;
		this.y = newy-20;
		spawnTime = System.currentTimeMillis();
		// Scale ranges from 0.7 to 1.4 in steps of 0.1.
		scale = (float)(random.nextInt(8) + 7)/10;
		
		frameIndex = random.nextInt(1);
	}

	public final void draw(Canvas c) {

		if (state != ButterflyState3.IDLE) {

			Bitmap b = ((ButterflyFrame) frames.get(frameIndex)).getBody();

			matrix.reset();
			matrix.postScale(scale * (1 - progress), scale * (1 - progress));
			matrix.postTranslate(x - b.getWidth() / 2, y - b.getHeight() / 2);
			c.drawBitmap(b, matrix, paint);
		}
	}
}
