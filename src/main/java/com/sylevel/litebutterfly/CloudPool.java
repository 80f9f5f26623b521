/*
 * Keeps fifteen reusable clouds in a ring: spawn launches the next one in order and wraps, so the
 * sixteenth spawn relaunches the first even if it is still visible. init must run first because it
 * creates the clouds and sets their shared playfield.
 */
package com.sylevel.litebutterfly;

import android.graphics.Canvas;

public final class CloudPool
{
    private static final int MAX_CLOUDS = 15;
    private static final int LAUNCH_COUNT = 1;
    private Cloud[] clouds;
    private int nextIndex = 0;

    CloudPool() {}

    public final void update() { for (int i = 0;  i < MAX_CLOUDS;  i++) clouds[i].update(); }
    public final void spawn(int centerX, int centerY)
    {
        for (int k=1;  k<=LAUNCH_COUNT;  k++) {
            clouds[nextIndex].launch(centerX, centerY);
            nextIndex++;
            if (nextIndex >= MAX_CLOUDS) nextIndex = 0;
        }
    }
    public final void draw(Canvas c) { for (int i = 0;  i < MAX_CLOUDS;  i++) clouds[i].draw(c); }
    public final void init(Playfield pf)
    {
        Cloud.setPlayfield(pf);
        clouds = new Cloud[MAX_CLOUDS];
        for (int i = 0;  i < MAX_CLOUDS;  i++) clouds[i] = new Cloud();
    }
}
