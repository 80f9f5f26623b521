/*
 * Owns a fixed group of three Bug instances. init configures Bug's shared surface and spawn width
 * from the first canvas and must precede the other methods, which wake, update and draw every bug
 * together.
 */
package com.sylevel.litebutterfly;

import android.graphics.Canvas;
import android.view.SurfaceView;

public final class BugFlock
{
    private Bug[] bugs;
    private int activeCount;
    private static int maxBugs = 3;

    public final void wakeBugs()
    {
        activeCount = maxBugs;
        if (activeCount >= maxBugs) activeCount = maxBugs;
        for (int i = 0;  i < activeCount;  i++)
            bugs[i].wake(System.currentTimeMillis() + 1000 + (i * 500));
    }

    public final void draw(Canvas c) { for (int i = 0;  i < maxBugs;  i++) bugs[i].draw(c); }

    final void init(Canvas c, SurfaceView v) {
        Bug.setSurface(v);
        int maxX = c.getWidth();
        Bug.setArea(maxX);
        bugs = new Bug[maxBugs];
        for (int i = 0;  i < maxBugs;  i++) bugs[i] = new Bug();
    }

    public final void update() { for (int i = 0;  i < maxBugs;  i++) bugs[i].update(); }
}
