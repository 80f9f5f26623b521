/*
 * Animates a few sprites that stay hidden until woken, then fly in wandering turns around a
 * SurfaceView. Static fields hold the shared frames, scale, spawn range and surface. loadResources
 * and setArea must therefore run before any instance is built, and setSurface before a flying
 * instance updates. An instance goes from IDLE to WAKING_UP through wake, and to FLYING in update
 * once its wake time passes. It is drawn only while FLYING or TOUCHED.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

public final class Bug
{
    private static SurfaceView surface;
    private static int minX;
    private static int maxX;
    private static int areaHeight;
    private static float scale;
    private static ArrayList frames = null;
    private static Random random = null;
    private float tilt;
    private int posX;
    private int posY;
    private int speed;
    private int minSpeed;
    private int maxSpeed;
    private BugState state = BugState.IDLE;
    private int angle;
    private int turnTimer;
    private double turnSpeed;
    private Matrix transform;
    private static boolean loaded = false;
    private long wakeTime;
    private int frameIndex;
    /**
     * Only the horizontal spawn range is set, from 0 to value. value must be positive because the
     * constructor passes maxX - minX to Random.nextInt.
     */
    public static void setArea(int value)
    {
        minX = 0;
        areaHeight = 0;
        maxX = value;
    }
    public static void loadResources(Resources r)
    {
        // The loaded flag turns later calls into no-ops, so frames holds one frame and frameIndex
        // 0 stays valid.
        if (!loaded)
        {
            scale = Math.min(ScreenScale.scaleX, ScreenScale.scaleY);
            ButterflyFrame frame = new ButterflyFrame(r, R.drawable.bug_7_0, 65, R.drawable.bug_7_0, 65);
            if (frames == null) frames = new ArrayList();
            frames.add(frame);
            loaded = true;
        }
    }
    public Bug()
    {
        if (random == null) random = new Random(System.currentTimeMillis());
        posX = random.nextInt(maxX - minX) + minX;
        posY = areaHeight / 2;
        angle = 0;
        frameIndex = 0;
        turnTimer = 0;
        // Speeds scale with the smaller ScreenScale factor; with scale 1 they are 25 and 26, so
        // update always picks 25.
        minSpeed = (int)(25 * scale);
        maxSpeed = (int)(26 * scale);
        // Keeps maxSpeed - minSpeed at least 1, since update passes it to Random.nextInt; with
        // scale 0.03 both would otherwise truncate to 0.
        if (maxSpeed <= minSpeed) maxSpeed = minSpeed + 1;
        transform = new Matrix();
    }
    public static void setSurface(SurfaceView value) { surface = value; }
    public final void update()
    {
        if ((state == BugState.WAKING_UP) && (System.currentTimeMillis() > wakeTime))
            state = BugState.FLYING;
        if (state == BugState.FLYING)
        {
            // Each new leg picks 0 to 20 more ticks, a new speed and a turn of -10 to 9 degrees
            // per tick, which is applied here and again below on this same tick.
            if (turnTimer <= 0)
            {
                turnTimer = random.nextInt(21);
                speed = minSpeed + random.nextInt(maxSpeed - minSpeed);
                turnSpeed = random.nextInt(20) - 10;
                angle += turnSpeed;
            }
            angle += turnSpeed;
            turnTimer--;
            double ra = Math.toRadians(angle);
            int deltaY = (int)(speed * Math.sin(ra));
            int deltaX = (int)(speed * Math.cos(ra));
            posX += deltaX;
            posY += deltaY;
            // The bug may stray a quarter of the surface beyond each edge before its heading is
            // reversed, e.g. on a 1000-pixel-wide surface once x drops below -250 or exceeds 1250.
            boolean offscreen = ((posX < surface.getWidth() * -0.25) || (posX > surface.getWidth() * 1.25) ||
                                 (posY < surface.getHeight() * -0.25) || (posY > surface.getHeight() * 1.25));
            if (offscreen) angle += 180;
        }
    }
    public final void wake(long time)
    {
        wakeTime = time;
        state = BugState.WAKING_UP;
    }
    public final void draw(Canvas c)
    {
        if ((state != BugState.IDLE) && (state != BugState.WAKING_UP))
        {
            ButterflyFrame frame = (ButterflyFrame)frames.get(frameIndex);

            Bitmap f = frame.getBody();
            // setRotate replaces any earlier matrix and rotates about the bitmap centre; the
            // translate then puts that centre at (posX, posY).
            transform.setRotate(angle, f.getWidth() / 2, f.getHeight() / 2);
            transform.postTranslate(posX - (f.getWidth() / 2), posY - (f.getHeight() / 2));
            c.drawBitmap(f, transform, null);

            if (state == BugState.TOUCHED)
            {
                f = frame.getRing();
                // postRotate concatenates, so the body's transform must be cleared first.
                transform.reset();
                transform.postRotate(tilt, f.getWidth() / 2, f.getHeight() / 2);
                transform.postTranslate(posX - (f.getWidth() / 2), posY - (f.getHeight() / 2));
                c.drawBitmap(f, transform, null);
            }
        }
    }
}
