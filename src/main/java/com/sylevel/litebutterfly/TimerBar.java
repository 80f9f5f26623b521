/*
 * Draws a countdown bar with the whole seconds left printed over it, and answers whether the time
 * is up. start records a start time and duration, and draw and the queries derive elapsed time
 * from the wall clock on each call. pause freezes that value, and resume shifts the start time so
 * the count continues where it stopped. Until start is first called, and after hide, only the
 * black background is drawn.
 */
package com.sylevel.litebutterfly;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class TimerBar {
	private int top,left,right,bottom,textY;
	private long startTime=0;
	private long durationMs=0;
	private long pausedElapsed=0;
	private boolean paused=false;
	private boolean hidden=false;
	private Paint backgroundPaint,greenPaint,redPaint,textPaint;

	public TimerBar(int left,int top,int right,int bottom) {
		this.left=left;
		this.top=top;
		this.right=right;
		this.bottom=bottom;
		this.textY = bottom - ScreenScale.scaleHeight(5);
		
		backgroundPaint = new Paint();
		greenPaint = new Paint();
		redPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		redPaint.setColor(Color.rgb(255,0,0));
		greenPaint.setColor(Color.rgb(0,151,0));
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(40.0f * ScreenScale.scaleY);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public final void pause() {
		if(!paused) {
			// Repeated calls are ignored, so the first snapshot is kept.
			pausedElapsed=System.currentTimeMillis()-startTime;
			paused=true;
		}
	}

	public final void start(int seconds) {
		startTime=System.currentTimeMillis();
		durationMs=seconds * 1000;
		hidden=false;
	}

	public final void draw(Canvas c) {
		float proportion;
		long elapsed,remain;

		Rect r = new Rect(left,top,right,bottom);
		c.drawRect(r,backgroundPaint);
		if(hidden||startTime==0)
			return;

		elapsed=(System.currentTimeMillis()-startTime);
		if(paused)
			elapsed=pausedElapsed;
		// proportion is the elapsed fraction: a 10 s duration with 2.5 s gone gives 0.25, so the
		// coloured part runs from a quarter of the way across to right and shrinks toward the
		// right edge.
		proportion=1.0f-(((float)durationMs-elapsed) / durationMs);
		// proportion can exceed 1 once the time is up -- clamp it to 1.0
		if (proportion>1.0)
			proportion=1.0f;
		
		r.set((int)(left+((right-left)*proportion)),top,right,bottom);
		remain=durationMs-elapsed;
		// Turns red once 3000 ms or less remain; the text is the floor of remaining seconds, so
		// 2.5 s left shows 2, and nothing is printed after expiry.
		if(remain>3000)
			c.drawRect(r,greenPaint);
		else c.drawRect(r,redPaint);
		if (remain>=0) {
			c.drawText(Integer.toString((int)remain/1000), 
					(right - left)/2 + left, textY, textPaint);
		}
	}

	public final void resume() {
		// Moving startTime back by the paused elapsed time makes later readings continue from the
		// paused value.
		startTime=System.currentTimeMillis()-pausedElapsed;
		paused=false;
	}

	public final void hide() {
		hidden=true;
	}

	public final boolean isExpired() {
		long elapsed;
		
		// Never reports expiry while paused.
		if (paused) return false;
		elapsed=System.currentTimeMillis()-startTime;
		return (durationMs-elapsed<0);
	}

	public final int remainingSeconds() {
		// Ignores pause and can go negative after expiry; integer division truncates toward zero,
		// so 500 ms overdue still reads 0.
		return (int)((durationMs-(System.currentTimeMillis()-startTime))/1000);
	}
}
