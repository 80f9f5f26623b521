/*
 * Simulates and draws one sprite that wanders the playfield, with size, scale, frames and
 * playfield held in static state shared by every instance. setSize and loadFrames must run before
 * any instance is built, and setPlayfield before update runs, since the constructor reads width
 * and scale and update reads the playfield. wakeUp schedules a waking time, and update then makes
 * the sprite FLYING and steers it. touch stops it moving and adds a spinning ring, and sleep hides
 * it again.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Random;

public final class Butterfly {
	private static Random random=null;
	private static ArrayList frames=null;
	private static boolean framesLoaded=false;
	
	private static int minX;
	private static int width;
	private static int height;
	private static Playfield playfield;
	private static float scale;
	
	private double turnRate;
	private int speed;
	private ButterflyState state;
	private long wakeTime;

	private int x;
	private int y;
	private int heading;
	                    
	private int frameIndex;
	private int turnCounter;
	private int minSpeed;
	private int maxSpeed;
	private float ringAngle;
	
	public static void setSize(int scrheight,int scrwidth) {
		minX=0;
		height=scrheight;
		width=scrwidth;
	}

	/**
	 * Only the first call does any work, so frames holds a single entry and frameIndex 0 is the
	 * only index draw and hitTest ever use.
	 */
	public static void loadFrames(Resources res) {
		if(!framesLoaded) {
			// set the butterfly scale to the min of the scale X and scale Y
			// we won't want to deform butterflies
			scale=Math.min(ScreenScale.scaleX, ScreenScale.scaleY);
			ButterflyFrame frame = new ButterflyFrame( res, R.drawable.bee_65, 65, R.drawable.redring_100, 100);
			if(frames==null)
				frames=new ArrayList();
			frames.add(frame);
			framesLoaded=true;
		}
	}
	
	public Butterfly() {
		state=ButterflyState.IDLE;
		if(random==null)
			random=new Random(System.currentTimeMillis());
			
		// Starts at a random x in [minX, width) and at mid-height; width must be positive or
		// nextInt throws.
		x= random.nextInt(width-minX)+minX;
		y=height/2;
		heading=0;
		frameIndex=0;
		turnCounter=0;
		// At scale 1.0 minSpeed is 25 and maxSpeed 26, so update always picks 25; the guard keeps
		// maxSpeed above minSpeed so nextInt always gets a positive bound.
		minSpeed=(int)(25 * scale);
		maxSpeed=(int)(26 * scale);
		if(maxSpeed<=minSpeed)
			maxSpeed=minSpeed+1;
	}

	public static void setPlayfield(Playfield pf) {
		playfield=pf;
	}

	public final void sleep() {
		state=ButterflyState.IDLE;
	}

	/**
	 * The sprite stays invisible until update sees the clock pass when, in milliseconds since the
	 * epoch.
	 */
	public final void wakeUp(long when) {
		wakeTime=when;
		state=ButterflyState.WAKING_UP;
	}

	public final void draw(Canvas canvas) {
		if(state==ButterflyState.IDLE)
			return;

		if(state==ButterflyState.WAKING_UP) {
			return;
		}

		// Rotates the body about its own centre by heading degrees, then translates so that centre
		// lands on (x, y); the ring uses the same scheme with ringAngle.
		Bitmap b = ((ButterflyFrame)frames.get(frameIndex)).getBody();
		Matrix rotator = new Matrix();
		rotator.setRotate(heading, b.getWidth()/2, b.getHeight()/2);
		rotator.postTranslate(x - b.getWidth()/2, y - b.getHeight()/2);
		canvas.drawBitmap( b, rotator, null);
		if(state==ButterflyState.TOUCHED) {
			Bitmap ring = ((ButterflyFrame)frames.get(frameIndex)).getRing();
			rotator.reset();
			rotator.postRotate(ringAngle, ring.getWidth()/2, ring.getHeight()/2);
			rotator.postTranslate(x - ring.getWidth()/2, y - ring.getHeight()/2);
			canvas.drawBitmap( ring, rotator, null);
		}
	}

	public final void touch() {
		state=ButterflyState.TOUCHED;
	}

	public final boolean hitTest(int x, int y) {
		// returns true if the X,Y coordinates are inside this butterfly
		Bitmap b = ((ButterflyFrame)frames.get(frameIndex)).getBody();
		// Tests a box around the body bitmap widened by 10 pixels per side, with inclusive edges
		// and ignoring rotation; a 65-pixel-wide body at x=100 accepts x from 58 to 142.
		if((x>= this.x -(b.getWidth()/2)-10) && 
				(x<=this.x+(b.getWidth()/2)+10))
			if((y>= this.y-(b.getHeight()/2)-10) && 
					(y<=this.y+(b.getHeight()/2)+10))
				return true;

		return false;
	}

	public final void spin() {
		if(state==ButterflyState.TOUCHED) {
			// Advances 15 degrees per call, so 24 calls make a full turn before the modulo wraps
			// it to 0.
			ringAngle+=15;
			ringAngle=ringAngle % 360;
		}
	}

	public final void update() {
		if(state==ButterflyState.WAKING_UP) {
			if(System.currentTimeMillis()>wakeTime)
				state=ButterflyState.FLYING;
		}
		
		if(state==ButterflyState.FLYING) {
			// When the counter runs out a new leg begins: 0 to 20 more steps, a speed in
			// [minSpeed, maxSpeed) and a turn of -10 to 9 degrees, applied once here and again on
			// every step below.
			if(turnCounter<=0) {
				turnCounter=random.nextInt(21);
				speed=random.nextInt(maxSpeed-minSpeed)+minSpeed;
				turnRate=(random.nextInt(20)-10);
				heading+=turnRate;
			}
			heading+=turnRate;
			--turnCounter;
			// Heading is in degrees with 0 along +x; since screen y grows downward, positive turns
			// rotate clockwise on screen, and each delta is truncated toward zero.
			double rads=Math.toRadians(heading);
			int deltaY=(int)(speed*Math.sin(rads));
			int deltaX=(int)(speed*Math.cos(rads));
			x+=deltaX;
			y+=deltaY;

			boolean outOfBounds= 
					(x<0 || x >playfield.getWidth() || y<0 || y>playfield.getHeight());

			// Leaving the playfield roughly reverses heading without moving the sprite back, so
			// the following steps carry it inward; heading itself is never wrapped.
			if(outOfBounds)
				heading+=180;
		}
	}

	public final boolean isFlying() {
		return (state==ButterflyState.FLYING);
	}

	public final boolean isTouched() {
		return (state==ButterflyState.TOUCHED);
	}
}
