package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

/**
 * One star in a swarm of flying stars.
 * 
 */
public final class FlyingStar {
	private static Random random = null;
	private static Playfield viewport;
	private static ArrayList<ButterflyFrame> frames = null;
	private static boolean framesLoaded = false;
	private long startTime = 0;
	private Paint paint = null;
	private float scale = 0.5f;
    double launchAngle = 60.0;      // starting angle
    double launchSpeed = 300.0;     // pixels per second 
    double gravity = 400.0;         // pixels per second per second
    Point position = new Point(100,100);
    private Matrix matrix;
    private FlightState state = FlightState.IDLE;
	private int x;
	private int y;
	private int frameIndex;
	private float progress;
	
	public FlyingStar() {
		paint = new Paint();
		matrix = new Matrix();
	}
	
	/**
	 * Load the star bitmaps as ButterflyFrames.
	 * @param resources Resources
	 */
	public static void loadFrames(Resources resources) {
	    if (!framesLoaded) {
	    	addFrame(resources, R.drawable.star1, R.drawable.star1);
	    	addFrame(resources, R.drawable.star2, R.drawable.star2);
	    	addFrame(resources, R.drawable.star3, R.drawable.star3);
	    	addFrame(resources, R.drawable.star4, R.drawable.star4);
	    	addFrame(resources, R.drawable.star5, R.drawable.star5);
	    	addFrame(resources, R.drawable.star6, R.drawable.star6);
	    	framesLoaded = true;
	    }
    }	
    
	/**
	 * Convert two Bitmaps into a ButterflyFrame also holding the resource ids for later reference
	 * @param res Resources
	 * @param mainId id in R.drawable for body
	 * @param altId second id in R.drawable
	 */
    private static void addFrame(Resources res, int mainId, int altId) {
        ButterflyFrame temp = new ButterflyFrame(res, mainId, 32, altId, 32);
        if (frames == null) {
            frames = new ArrayList<ButterflyFrame>();
        }
        frames.add(temp);
    }
	
	public static void setViewport(Playfield parent) {
		viewport = parent;
	}
	
	/**
	 * Calculate the current position along the parabolic arc and set up the drawing
	 * of the flying star.
	 * 
	 */
	public final void update() {
	    if (state != FlightState.IDLE) {
    	    // Screen y grows downward, so upward displacement is subtracted. Example: angle 90,
    	    // speed 300, 1 s gives 300 - 200 = 100 px above the start.
    	    long elapsed = (System.currentTimeMillis() - startTime);
    	    double seconds =  elapsed / 1000.0;
    	    double xDisplacement = Math.cos(Math.toRadians(launchAngle)) * launchSpeed * seconds;
    	    double yDisplacement = (Math.sin(Math.toRadians(launchAngle)) * launchSpeed * seconds) - (0.5 * gravity * seconds * seconds);   
    	    Point t = new Point(this.position.x + (int)Math.round(xDisplacement), 
    	    		this.position.y - (int)Math.round(yDisplacement));
    	    x = t.x;
    	    y = t.y;
    	    
            // Needs setViewport first. A star goes idle after 15 s or once it leaves the view.
            if (elapsed > 15000 || (x < 0 || x > viewport.getWidth() || y < 0 || y > viewport.getHeight())) {
    	        state = FlightState.IDLE;
    	    } else {
    	    	progress = ((float)elapsed) / 15000.0f;
    	    	// Fades linearly, so 7.5 s gives progress 0.5 and alpha 127. The cap only matters
    	    	// if elapsed is negative.
    	    	int alpha = (int)(255 - (progress * 255));
    	    	if (alpha > 255) {
    	    		alpha = 255;
    	    	}
    	        paint.setAlpha(alpha);
    	    }
		}
	}
	
	
	/**
	 * Start a new star and randomly set up the parameters.
	 * @param startX
	 * @param startY
	 */
	public final void launch(int startX, int startY) {
	    state = FlightState.FLYING;
	    if (random == null) {
	        random = new Random(System.currentTimeMillis());
	    }
	    x = startX;
	    y = startY;
	    startTime = System.currentTimeMillis();
	    position.x = startX;
	    position.y = startY;
	    // Angles range from 45 to 134 degrees and speeds from 250 to 449 px/s.
	    launchAngle = 45 + random.nextInt(90);
	    launchSpeed = 250 + random.nextInt(200);
	    // Scale ranges from 0.3 to 0.9.
	    scale = (random.nextInt(7)+3) / 10.0f;
   	    // Six frames are loaded, so loadFrames must run before draw.
   	    frameIndex = random.nextInt(6);
	}
	
	public final void draw(Canvas canvas) {
	    if (state != FlightState.IDLE) {
	        Bitmap bitmap = frames.get(frameIndex).getBody();
	        matrix.reset();
	        // Shrinks in step with the fade, reaching zero at 15 s.
	        matrix.postScale(scale * (1- progress), scale * (1 - progress));
	        matrix.postTranslate(x - (bitmap.getWidth() / 2), y - (bitmap.getHeight() / 2));
	        canvas.drawBitmap(bitmap, matrix, paint);
	    }
	}
}
