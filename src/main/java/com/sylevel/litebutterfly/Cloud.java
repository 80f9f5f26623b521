/*
 * Short-lived puffs. launch places a cloud at a point with a random spin, size and start angle.
 * While FLYING, each update turns it and derives a fade from the time since launch, so over 2000
 * ms its alpha and drawn size shrink toward zero. It returns to IDLE when that time passes or its
 * position leaves the playfield. loadResources and setPlayfield must run before clouds are drawn
 * or updated.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

public final class Cloud
{
    private long startTime = 0;
    private static Playfield playfield;
    private static Random random = null;
    private static ArrayList frames = null;
    private Paint paint = null;
    private Matrix transform;
    private float fade;
    private float scale = 0.5f;
    private CloudState state = CloudState.IDLE;
    private int posX;
    private int posY;
    private float angle;
    private int spin;
    private int frameIndex;
    private static int cloudWidth;
    private static int cloudHeight;
    private static boolean loaded = false;

    public static void loadResources(Resources r)
    {
        if (!loaded)
        {
            ButterflyFrame frame = new ButterflyFrame(r, R.drawable.cloud_130, 130, R.drawable.cloud_130, 130);
            if (frames == null) frames = new ArrayList();
            frames.add(frame);
            loaded = true;
            // Sizes of the single loaded frame, used as the rotation pivot in draw.
            cloudWidth = cloudHeight = 0;
            if (frames.size() > 0)
            {
                ButterflyFrame theFrame = (ButterflyFrame)frames.get(0);
                Bitmap bitmap = theFrame.getBody();
                cloudWidth = bitmap.getWidth();
                cloudHeight = bitmap.getHeight();
            }
        }
    }
    public Cloud()
    {
        paint = new Paint();
        transform = new Matrix();
    }
    public static void setPlayfield(Playfield pf) { playfield = pf; }
    public final void update()
    {
        if (state != CloudState.IDLE)
        {
            int toLive = 2000;
            long elapsed = System.currentTimeMillis() - startTime;
            if ((elapsed > toLive) ||
                (posX < 0) || (posX > playfield.getWidth()) ||
                (posY < 0) || (posY > playfield.getHeight()))
            {
                state = CloudState.IDLE;
            }
            else
            {
                // fade runs from 0 at launch to 1 at expiry, e.g. 500 ms gives 0.25 and alpha 255
                // - 63.75, truncated to 191.
                fade = (float)elapsed / (float)toLive;
                int a = (int)(255f - (fade * 255f));
                if (a > 255) a = 255;
                paint.setAlpha(a);
            }
            angle = angle + spin;
            // Rotation keeps turning by spin degrees each update and wraps below 360.
            angle = angle % 360;
        }
    }
    public final void launch(int originX, int originY)
    {
        state = CloudState.FLYING;
        if (random == null) random = new Random(System.currentTimeMillis());
        posX = originX;
        posY = originY;
        startTime = System.currentTimeMillis();

        angle = random.nextInt(90) + 45;
        // Size factor is 0.7 to 1.4, spin is 10 to 19 degrees per update and the start angle is 45
        // to 134 degrees; nextInt(1) always gives frame 0.
        scale = (random.nextInt(8) + 7) / 10f;
        spin = random.nextInt(10) + 10;
        frameIndex = random.nextInt(1);
    }
    public final void draw(Canvas c)
    {
        if (state != CloudState.IDLE)
        {
            ButterflyFrame frame = (ButterflyFrame)frames.get(frameIndex);
            Bitmap bitmap = frame.getBody();
            transform.reset();
            transform.postRotate(angle, cloudWidth / 2, cloudHeight / 2);
            // Drawn size shrinks with fade, e.g. factor 0.7 at fade 0.25 gives 0.525.
            transform.postScale(scale * (1 - fade), scale * (1 - fade));
            transform.postTranslate(posX - (bitmap.getWidth() / 2), posY - (bitmap.getHeight() / 2));
            c.drawBitmap(bitmap, transform, paint);
        }
    }
}
