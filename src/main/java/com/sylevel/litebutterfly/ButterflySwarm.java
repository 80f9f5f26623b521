/*
 * Keeps a fixed pool of 50 stars. init must run first to set the viewport and fill the array;
 * updateAll and drawAll then pass over every slot.
 */
package com.sylevel.litebutterfly;

import android.graphics.Canvas;

public final class ButterflySwarm {
	private FlyingStar[] stars;
	private int nextIndex = 0;
	
	ButterflySwarm() {
	}

	public final void updateAll() {
		for (int i = 0; i < 50; i++) {
			stars[i].update();
		}
	}
	
	public final void launch(int num, int x, int y) {
		// Slots are reused in turn, so launching more than 50 restarts the oldest stars.
		for(int i = 1; i <= num; i++) {
			stars[nextIndex].launch(x, y);
			nextIndex++;
			if (nextIndex >= 50) {
				nextIndex = 0;
			}
		}
	}
	
	public final void drawAll(Canvas canvas) {
		for (int i = 0; i < 50; i++) {
			stars[i].draw(canvas);
		}
	}

	public final void init(Playfield parent) {
		FlyingStar.setViewport(parent);
		stars = new FlyingStar[50];
		for (int i = 0; i < 50; i++) {
			stars[i] = new FlyingStar();
		}
	}
}
