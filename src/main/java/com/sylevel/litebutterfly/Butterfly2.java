/*
 * Simulates numbered sprites that wander a playfield, then fly to a target point and rest there.
 * All instances share static frames, paints, badges, halo, bounds, speed cap, random source and
 * playfield, so loadResources, setBounds and setPlayfield must run before construction. Each
 * update either turns a sprite one of sixteen steps toward its heading or, once aligned, moves it
 * one clamped step toward its goal, re-aiming when a step stops closing the distance. draw renders
 * the rotated body with a wing wobble, plus an optional fading number, badge and halo.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

public final class Butterfly2
{
    private static int topMargin;
    private static int leftMargin;
    private static int maxX;
    private static int maxY;
    private static int labelHeight;
    private static Paint labelShadowPaint;
    private static int digitHeight;
    private static Paint badgePaint;
    private static Paint haloPaint;
    private static Bitmap smallBadge;
    private static Bitmap largeBadge;
    private static Matrix transform;
    private static Bitmap haloBitmap;
    private static Playfield playfield;
    private int animStep;
    private int orientation;
    private int posX;
    private int posY;
    private int targetX;
    private int targetY;
    private int offsetX;
    private int offsetY;
    private int stepX;
    private int stepY;
    private int heading;
    private ButterflyState2 state;
    private boolean pinned;
    private int label;
    private int wanderX;
    private int wanderY;
    private boolean highlighted;
    private int ticks;
    private int restTime;
    private boolean haloVisible;
    private boolean showLabel;
    private static Random random = null;
    private Paint bugPaint;
    private int frameIndex;
    private static ArrayList frames = null;
    private static Paint[] labelPaints = null;
    private static long startTime = 0;
    private static boolean initialized = false;
    private static int maxSpeed = 10;
    private static float scale = 1.0f;
    private static int frameCount = 4;
    private static int baseSpeed = 10;
    private static int minRestTime = 25;
    private static int maxRestTime = 50;
    private static int longRestTime = 75;
    private static int longRestChance = 10;
    private static int restChance = 100;
    private static int headingCount = 16;
    private static int fadeDuration = 1000;
    private static int pauseLimit = 200;
    private static int labelCount = 13;
    /**
     * Returns the size of the first frame's body, or 0 for an empty list; loadResources must
     * already have created the list.
     */
    public static int getBugWidth() {
        if (frames.size() > 0) { ButterflyFrame frame = (ButterflyFrame)frames.get(0); return frame.getBody().getWidth(); } else { return 0; }
    }
    public static int getBugHeight() {
        if (frames.size() > 0) { ButterflyFrame frame = (ButterflyFrame)frames.get(0); return frame.getBody().getHeight(); } else { return 0; }
    }
    private static int manhattanDistance(int x1, int y1, int x2, int y2) {
        return Math.abs(x1-x2) + Math.abs(y1-y2);
    }
    /**
     * Fills a w-by-h bitmap, with sizes truncated to int, with a rounded rectangle in badgePaint,
     * so badgePaint must exist first.
     */
    private static Bitmap createBadge(float w, float h) {
        Bitmap result = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        RectF rect = new RectF(0, 0, w, h);
        c.drawRoundRect(rect, ScreenScale.scaleWidth(10), ScreenScale.scaleWidth(10), badgePaint);
        return result;
    }
    public static void start() {
        // draw recomputes label alpha from the time since this call, so labels fade in from
        // transparent over fadeDuration (1000 ms).
        startTime = System.currentTimeMillis();
        setLabelAlpha(255);
    }
    public static void setBounds(int top, int xLimit, int yLimit) {
        leftMargin = 0;
        topMargin = top;
        maxX = xLimit;
        maxY = yLimit;
    }
    /**
     * Only the first call does any work; later calls are ignored even with other Resources.
     * labelPaints is indexed by label, so labels must stay within 0..12.
     */
    public static void loadResources(Resources r) {
        if (!initialized) {
            scale = Math.min(ScreenScale.scaleX, ScreenScale.scaleY);
            // All thirteen label paints share one scaled text size and differ only in colour;
            // label values index into this array.
            int textSize = 85;
            labelPaints = new Paint[labelCount];
            labelPaints[0] = DrawingUtils.createTextPaint(255, 255, 255, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[1] = DrawingUtils.createTextPaint(255, 255, 255, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[2] = DrawingUtils.createTextPaint(255, 255, 0, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[3] = DrawingUtils.createTextPaint(0, 128, 255, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[4] = DrawingUtils.createTextPaint(0, 255, 255, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[5] = DrawingUtils.createTextPaint(255, 114, 214, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[6] = DrawingUtils.createTextPaint(0, 255, 0, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[7] = DrawingUtils.createTextPaint(128, 255, 0, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[8] = DrawingUtils.createTextPaint(200, 145, 255, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[9] = DrawingUtils.createTextPaint(255, 128, 0, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[10] = DrawingUtils.createTextPaint(255, 0, 0, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[11] = DrawingUtils.createTextPaint(255, 128, 255, ScreenScale.scaleHeight(textSize), 0);
            labelPaints[12] = DrawingUtils.createTextPaint(200, 255, 100, ScreenScale.scaleHeight(textSize), 0);
            loadFrame(r, R.drawable.bug_0_0, R.drawable.bug_0_0);
            loadFrame(r, R.drawable.bug_1_0, R.drawable.bug_1_0);
            loadFrame(r, R.drawable.bug_2_0, R.drawable.bug_2_0);
            loadFrame(r, R.drawable.bug_3_0, R.drawable.bug_3_0);
            loadFrame(r, R.drawable.bug_4_0, R.drawable.bug_4_0);
            loadFrame(r, R.drawable.bug_5_0, R.drawable.bug_5_0);
            loadFrame(r, R.drawable.bug_6_0, R.drawable.bug_6_0);
            loadFrame(r, R.drawable.bug_7_0, R.drawable.bug_7_0);
            loadFrame(r, R.drawable.bug_8_0, R.drawable.bug_8_0);
            labelShadowPaint = DrawingUtils.createTextPaint(0, 0, 0, ScreenScale.scaleHeight(textSize), ScreenScale.scaleHeight(6));
            // Badge height comes from the two-digit text "12". Widths come from "8" for labels 0
            // to 9 and from "12" for 10 and up, each padded by 20 percent below; badgePaint is
            // created before the badges.
            labelHeight = DrawingUtils.measureTextBounds("12", labelPaints[0]).height();
            int smallWidth = DrawingUtils.measureTextBounds("8", labelPaints[0]).width();
            int largeWidth = DrawingUtils.measureTextBounds("12", labelPaints[0]).width();
            digitHeight = DrawingUtils.measureTextBounds("8", labelShadowPaint).height();
            badgePaint = DrawingUtils.createPaint(255, 255, 255, ScreenScale.scaleHeight(10));
            float safety = 1.2f;
            smallBadge = createBadge(safety * smallWidth,  safety * labelHeight);
            largeBadge = createBadge(safety * largeWidth,  safety * labelHeight);
            haloPaint = new Paint();
            haloPaint.setARGB(210,  0,  0,  0);
            transform = new Matrix();
            initialized = true;
        }
    }
    /**
     * Each call appends one frame, so the nine calls above give indices 0 to 8. The halo is
     * rebuilt every time from frame 0's half width and height, so each call yields the same halo.
     */
    private static void loadFrame(Resources r, int body, int ring) {
        int bodyWidth = 130, ringWidth = 130;
        ButterflyFrame frame = new ButterflyFrame(r, body, bodyWidth, ring, ringWidth);
        if (frames == null) { frames = new ArrayList(); }
        frames.add(frame);
        Bitmap bodyBitmap = ((ButterflyFrame)frames.get(0)).getBody();
        int thickness = 20;
        haloBitmap = DrawingUtils.createLineBitmap(bodyBitmap.getWidth() / 2, bodyBitmap.getHeight() / 2, 210, 255, 255,  ScreenScale.scaleWidth(thickness));
    }
    public static void setPlayfield(Playfield pf) {
        playfield = pf;
    }
    private static void setLabelAlpha(int alpha) { int s; for (s = 0; s < labelCount; s++) labelPaints[s].setAlpha(alpha); }
    /**
     * Circular distance between two of the sixteen orientations, e.g. 1 and 15 give delta 14,
     * which exceeds 8, so the result is 16 - 14 = 2.
     */
    private static int headingDistance(int a, int b) {
        int delta = Math.abs(a - b);
        return (delta > (headingCount / 2)) ? (headingCount - delta) : delta;
    }
    /**
     * Maps the sign of each clamped step to an orientation, where draw turns index i into i × 22.5
     * degrees. +x gives 0, +y gives 4, -x gives 8 and -y gives 12, with diagonals between, e.g.
     * stepX 10 and stepY -3 give 14 (315 degrees). With no step on either axis it picks 12, the
     * orientation update requires for resting.
     */
    private void updateHeading(int tx, int ty) {
        stepX = clampedStep(posX, tx);
        stepY = clampedStep(posY, ty);
        int hs;
        if (stepX > 0) {
            if (stepY > 0) {
                hs = 2;
            } else if (stepY < 0) {
                hs = 14;
            } else {
                hs = 0;
            }
        } else if (stepX < 0) {
            if (stepY > 0) {
                hs = 6;
            } else if (stepY < 0) {
                hs = 10;
            } else {
                hs = 8;
            }
        } else if (stepY > 0) {
            hs = 4;
        } else {
            hs = 12;
        }
        heading = hs;
    }
    /**
     * Signed distance capped at maxSpeed per axis, e.g. with maxSpeed 10, going from 3 to 50 gives
     * 10 and from 50 to 45 gives -5.
     */
    private static int clampedStep(int from, int to) {
        int result;
        if (from == to) result = 0;
        else if (from < to) result = Math.min(maxSpeed, to - from);
        else result = -Math.min(maxSpeed, from - to);
        return result;
    }
    private static void seedRandom() { random = new Random(System.currentTimeMillis()); }
    private void pickWanderTarget() {
        // x can be anywhere across the playfield, and y lies between topMargin and the playfield
        // height, which must exceed topMargin for nextInt.
        wanderX = random.nextInt(playfield.getWidth());
        wanderY = random.nextInt(playfield.getHeight() - topMargin) + topMargin;
    }
    public Butterfly2(int frameNo)
    {
        animStep = 0;
        stepX = 0;
        stepY = 0;
        heading = 0;
        ticks = 0;
        state = ButterflyState2.WANDERING;
        offsetX = 0;
        offsetY = 0;
        pinned = false;
        // maxSpeed is static, so each construction rewrites the cap for every instance, e.g. scale
        // 0.5 gives 5 pixels per axis per tick.
        maxSpeed = (int)(scale * baseSpeed);
        if (random == null) seedRandom();

        int minLabel = 0;
        int labelRange = 9;
        // nextInt(10) gives labels 0 to 9, within the thirteen label paints.
        label = minLabel + random.nextInt(labelRange + 1);

        // Spawn lies in [leftMargin, maxX) by [topMargin, maxY), so setBounds must give limits
        // above the margins.
        posX = random.nextInt(maxX - leftMargin) + leftMargin;
        posY = random.nextInt(maxY - topMargin) + topMargin;
        orientation = random.nextInt(headingCount - 1);

        pickRestTime();
        bugPaint = new Paint();
        bugPaint.setFilterBitmap(true);

        if (frameNo >= frames.size() || frameNo < 0)
        {
            frameIndex = 0;
        }
        else
        {
            frameIndex = frameNo;
        }
    }

    public Butterfly2()
    {
        this(0);
        // Replaces the frame chosen by this(0) with a random one among all loaded frames.
        int frameNo = random.nextInt(frames.size());
        frameIndex = frameNo;
    }

    public final void setLabel(int value) { label = value; }
    /**
     * A new target does not send the sprite home at once. wander restarts the tick count, so the
     * sprite heads for the target only after its rest time passes again.
     */
    public final void setTarget(int x, int y) { targetX = x; targetY = y; wander(); }
    public final void draw(Canvas c)
    {
        if (state != ButterflyState2.SMASHED)
        {
            ButterflyFrame frame = (ButterflyFrame)frames.get(frameIndex);
            int adjust;
            int flap = animStep;
            Bitmap bitmap = frame.getBody();
            // Each of the sixteen orientations is 22.5 degrees. animStep 1 adds 10 degrees and
            // animStep 3 subtracts 10, so the body wobbles over the four-step cycle.
            double rotate = orientation * 360.0 / 16.0;
            if (flap == 1) rotate = rotate + 10.0;
            else if (flap == 3) rotate = rotate - 10.0;
            transform.setRotate((float) rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            transform.postTranslate(posX - bitmap.getWidth() / 2, posY - bitmap.getHeight() / 2);
            c.drawBitmap(bitmap, transform, bugPaint);

            if (showLabel)
            {
                long elapsed = System.currentTimeMillis() - startTime;
                adjust = (int)Math.min(elapsed, fadeDuration);
                // E.g. 500 ms after start gives 500 * 255 / 1000 = 127; from 1000 ms on the value
                // stays 255.
                int a = adjust * 255 / fadeDuration;                                  // scale alpha based on elapsed time
                if (a > 255) a = 255;                                                              // clip it to 255
                setLabelAlpha(a);
                // The badge goes behind the label.
                if (highlighted) {
                    Bitmap badge;
                    if (label <= 9)
                        badge = smallBadge;
                    else
                        badge = largeBadge;
                    // Drawn with the label's paint, so the badge fades with the text; labels 10 to
                    // 12 get the wider badge.
                    c.drawBitmap(badge,  posX - (badge.getWidth() / 2),  posY - (badge.getHeight() / 2),  labelPaints[label]);
                }
                // The dark shadow is drawn first and the coloured label over it, each lowered by
                // half its measured height to centre it near posY.
                c.drawText(Integer.toString(label),  posX,  posY + (digitHeight / 2), labelShadowPaint);
                c.drawText(Integer.toString(label),  posX,  posY + (labelHeight / 2),  labelPaints[label]);
            }
            if (haloVisible)
            {
                c.drawBitmap(haloBitmap,  posX - (bitmap.getWidth() / 4),  posY - (bitmap.getHeight() / 4),  haloPaint);
            }
        }
    }
    public final boolean isOffscreen()
    {
        return((posX < 0) || (posX > playfield.getWidth()) || (posY < 0) || (posY > playfield.getHeight()));
    }
    public static boolean isFullyVisible()
    {
        // Static check: true once the shared label alpha is 255, which holds right after start or
        // after a draw at least fadeDuration later.
        return(labelPaints[0].getAlpha() == 255);
    }
    public final void setHighlighted(boolean value) { highlighted = value; }
    public final void smash() { state = ButterflyState2.SMASHED; }
    public final void setPosX(int value) { posX = value; }
    public final void setShowLabel(boolean value) { showLabel = value; }
    /**
     * Hit test against the unrotated body bitmap centred on the position, edges included; rotation
     * is ignored.
     */
    public final boolean containsPoint(int x, int y)
    {
        ButterflyFrame frame = (ButterflyFrame)frames.get(frameIndex);
        Bitmap bitmap = frame.getBody();
        return((x >= posX - (bitmap.getWidth()/2)) &&
                (x <= posX + (bitmap.getWidth()/2)) &&
                (y >= posY - (bitmap.getHeight()/2)) &&
                (y <= posY + (bitmap.getHeight()/2)));
    }
    public final void wander()
    {
        state = ButterflyState2.WANDERING;
        ticks = 0;
        pickWanderTarget();
        updateHeading(wanderX, wanderY);
    }
    public final void setHaloVisible(boolean value) { haloVisible = value; }
    public final void setOffset(int x, int y) { offsetX = x; offsetY = y; }
    public final void setPinned(boolean value) { pinned = value; }
    public final boolean isResting() { return (state == ButterflyState2.RESTING_AT_HOME); }
    public final void update()
    {
        int tx = targetX;
        int ty = targetY;
        switch(state)
        {
            case WANDERING:
                // Keeps wandering until ticks reaches restTime, or forever while pinned, and picks
                // a new point whenever the current one is reached exactly. Both branches still
                // steer toward the wander point on this tick.
                if ((ticks < restTime) || pinned)
                {
                    if ((posX == wanderX) && (posY == wanderY))
                    {
                        pickWanderTarget();
                    }
                }
                else
                    state = ButterflyState2.HEADING_HOME;
                tx = wanderX;
                ty = wanderY;
                break;
            case HEADING_HOME:
                // Arrival counts only when both coordinates match and orientation is 12, which
                // updateHeading chooses once no step remains.
                if ((posX == targetX) && (posY == targetY) && (orientation == 12))
                    state = ButterflyState2.RESTING_AT_HOME;
                break;
        }
        // ticks grows on every update in every state, so rest time is measured in update calls.
        ticks++;
        if (state != ButterflyState2.SMASHED)
        {
            // A tick that changes orientation does not move the sprite.
            if (orientation != heading)
            {
                int next = orientation + 1;
                int prev = orientation - 1;
                if (next >= headingCount) next = 0;
                if (prev < 0) prev = headingCount - 1;
                // Turns the shorter way round, and a tie goes to prev, e.g. orientation 0 aiming
                // for heading 8 is 7 away either way and turns to 15.
                if (headingDistance(heading, next) < headingDistance(heading, prev))
                    orientation = next;
                else
                    orientation = prev;
            }
            else
            {
                int nextX = posX + stepX;
                int nextY = posY + stepY;
                // Stops at the goal on each axis instead of overshooting, e.g. x 95 with step 10
                // and goal 100 lands on 100.
                if ((posX < tx) && (nextX > tx)) nextX = tx;
                if ((posX > tx) && (nextX < tx)) nextX = tx;
                if ((posY < ty) && (nextY > ty)) nextY = ty;
                if ((posY > ty) && (nextY < ty)) nextY = ty;
                posX = nextX;
                posY = nextY;
            }
        }
        // Wings flap every tick except while resting, when they advance with probability
        // restChance / 10000, or 1 percent.
        if ((state != ButterflyState2.RESTING_AT_HOME) || (random.nextInt(10000) < restChance))
        {
            animStep = (animStep + 1) % frameCount;
        }
        // Steps are re-aimed only when the next step would not shrink the Manhattan distance, e.g.
        // after the goal is reached on one axis or the goal falls behind.
        int distance = manhattanDistance(posX, posY, tx, ty);
        int newDistance = manhattanDistance(posX + stepX, posY + stepY, tx, ty);
        boolean closer = newDistance < distance;
        if (!closer) {
            updateHeading(tx, ty);
        }
    }
    public final boolean isHighlighted() { return(highlighted); }
    public final boolean isSmashed() { return(state == ButterflyState2.SMASHED); }
    public final int getLabel() { return label; }
    public final int getTargetX() { return(targetX); }
    public final int getTargetY() { return(targetY); }
    /**
     * With restTime 0, the next WANDERING update sends the sprite home unless it is pinned.
     */
    public final void clearRestTime() { restTime = 0; }
    public final void pickRestTime()
    {
        // Base rest is 25 to 49 ticks. Then nextInt(100) <= 10 holds for 11 of the 100 values,
        // which replaces it with 75.
        restTime = minRestTime + random.nextInt(maxRestTime - minRestTime);
        if (random.nextInt(100) <= longRestChance) restTime = longRestTime;
    }
    public final int getOffsetX() { return offsetX; }
    public final int getOffsetY() { return offsetY; }
    public final int getPosX() { return posX; }
    public final int getPosY() { return posY; }
    public final boolean isHaloVisible() { return haloVisible; }
}
