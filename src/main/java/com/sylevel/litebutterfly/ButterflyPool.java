package com.sylevel.litebutterfly;

import android.graphics.Canvas;

/**
 * Fixed-size pool of Butterfly3 animations that are reused in turn by the
 * main game view class.
 *
 */
public final class ButterflyPool {

	private final static int LAUNCH_COUNT = 1;
	/**
	 * At most five animations show at once. A sixth spawn reuses the oldest slot.
	 */
	private final static int BUFFERSIZE = 5;
	
	private Butterfly3[] butterflies;
	private int nextIndex = 0;
	
	ButterflyPool(){
	}

	public final void updateAll() {
		
		for (int i = 0; i < ButterflyPool.BUFFERSIZE; i++) {
			butterflies[i].update();
		}
	}

	public final void spawn(int x, int y) {
		// set the x and y coordinates, set state to flying.
		for (int i = 1; i <= ButterflyPool.LAUNCH_COUNT; i++) {

			butterflies[nextIndex].spawn(x, y);
			
			// advance to the next object in the buffer
			nextIndex++;
			if (nextIndex >= ButterflyPool.BUFFERSIZE) {
				nextIndex = 0;
			}
		}
	}
	
	public final void drawAll(Canvas c) {
		for (int i = 0; i < ButterflyPool.BUFFERSIZE; i++) {
			butterflies[i].draw(c);
		}
	}

	/**
	 * Must run before updateAll, spawn or drawAll, which use the array it creates.
	 */
	public final void setup(Playfield view) {
		Butterfly3.setGameView(view);
		this.butterflies = new Butterfly3[ButterflyPool.BUFFERSIZE];
		for (int i = 0; i < ButterflyPool.BUFFERSIZE; i++) {
			this.butterflies[i] = new Butterfly3();
		}
	}
}
