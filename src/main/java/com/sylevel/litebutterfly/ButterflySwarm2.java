/*
 * Owns a fixed pool of ten Butterfly objects and fans each frame's calls out to them. setup builds
 * the pool and sets the shared size and playfield, and wakeUp staggers their start. updateAll,
 * spinAll, drawAll and onTouch then drive, draw and hit-test them, and updateSound keeps the buzz
 * in step with their states. setup must run before any other method, since the array is created
 * there.
 */
package com.sylevel.litebutterfly;

import android.graphics.Canvas;

public final class ButterflySwarm2 {
	
	private Butterfly[] butterflies;
	private static final int MAXBUTTERFLIES=10;
	private int activeCount;
	private int buzzSoundId=SoundManager.findSound(R.raw.buzz);
	
	public final void sleepAll() {
		SoundManager.stop(buzzSoundId);
		for(int i=0;i<MAXBUTTERFLIES;i++)
			butterflies[i].sleep();
	}
	
	public final void wakeUp(int howMany) {
		//wake [howMany] bees; staggered start - they come awake one at a time
		activeCount=howMany;
		// Counts above the pool size are clamped to 10, and sprites past activeCount keep whatever
		// state they had; with howMany 3 they wake 1000, 1500 and 2000 ms from now.
		if (activeCount >= MAXBUTTERFLIES)
			activeCount = MAXBUTTERFLIES;
		for(int i=0;i<activeCount;i++)
			butterflies[i].wakeUp(System.currentTimeMillis()+1000+ (i * 500));
	}
	
	public final void drawAll(Canvas canvas) {
		for(int i=0;i<MAXBUTTERFLIES;i++)
			butterflies[i].draw(canvas);	
	}

	final void setup(Canvas canvas, Playfield playfield, int height) {
		Butterfly.setPlayfield(playfield);
		int width = canvas.getWidth();
		Butterfly.setSize(height, width);
		butterflies = new Butterfly[MAXBUTTERFLIES];
		for(int i=0;i<MAXBUTTERFLIES;butterflies[i++]=new Butterfly());
	}

	public final boolean  onTouch(int x, int y) {
		boolean touched=false;
		
		// Stops at the first flying sprite in array order whose box contains the point, so at most
		// one is touched per call.
		for(int i=0;i<MAXBUTTERFLIES && !touched;i++) {
			if(butterflies[i].isFlying() && butterflies[i].hitTest(x,y)) {
				butterflies[i].touch();
				touched=true;
			}
		}
		return touched;
	}

	public final void updateAll() {
		for(int i=0;i<MAXBUTTERFLIES;i++)
			butterflies[i].update();
	}

	public final void spinAll() {
		for(int i=0;i<MAXBUTTERFLIES;i++)
			butterflies[i].spin();
	}

	public final void updateSound() {
		boolean busy=false;
		
		// The buzz plays only while at least one sprite is flying and none is touched.
		for(int i=0;i<MAXBUTTERFLIES && !busy;i++) {
			if(butterflies[i].isFlying())
				busy=true;
		}
		// a touched butterfly silences the buzz
		for(int i=0;i<MAXBUTTERFLIES;i++) {
			if(butterflies[i].isTouched())
				busy=false;
		}
		if(busy)
			SoundManager.play(buzzSoundId);
		else SoundManager.stop(buzzSoundId);
	}

}
