/*
 * Runs the animated main menu on its own thread. start launches run, which loops about every 50
 * ms, locks the surface and draws the sky, ground strip, title, info icon, four buttons and bug
 * flock. On the first frame with a valid canvas, the STARTING state initialises the flock, lays
 * out the static button rectangles and switches to RUNNING. In RUNNING, taps recorded by
 * MainMenuPage2 are tested against those rectangles and routed to its open methods. loadAssets
 * must fill the static bitmaps before that first frame, and stop clears the volatile running flag
 * and joins the thread.
 */
package com.sylevel.litebutterfly;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public final class MainMenuView extends SurfaceView implements Runnable {

    /**
     * The bitmaps and button rectangles are static, so every MainMenuView shares them.
     */
    private static Bitmap buttonBitmap;
    /**
     * Package-visible button rectangles are written during STARTING and stay null until the first
     * frame has run.
     */
    static Rect           helpButtonBounds;
    private static Bitmap infoBitmap;
    static Rect           infoButtonBounds;
    static Rect           playButtonBounds;
    private SurfaceHolder holder;
    private BugFlock      scene;
    /**
     * Zero until the first loop pass, which makes the music start at once.
     */
    private long          lastMusicTime;
    private long          lastFlipTime;
    private MainMenuPage2 menuPage;

    private Random        random;
    static Rect           settingsButtonBounds;
    /**
     * Volatile because start and stop write it from the caller's thread while run reads it on the
     * render thread.
     */
    private volatile boolean running = false;

    private Thread        thread  = null;
    private static Bitmap titleBitmap;
    static Rect           topScoresButtonBounds;
    private Paint         greenPaint;
    private MenuState     state   = MenuState.STARTING;
    private TextPaint     textPaint;
    private static boolean assetsLoaded = false;

    public MainMenuView(MainMenuPage2 menu) {
        super(menu);
        menuPage = menu;
        holder = getHolder();
        random = new Random();
        lastFlipTime = System.currentTimeMillis();
        textPaint = new TextPaint();
        textPaint.setARGB(255, 48, 26, 1);
        textPaint.setTextSize(50 *  ScreenScale.scaleY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        greenPaint = new Paint();
        greenPaint.setARGB(255, 0, 199, 19);
        scene = new BugFlock();
    }

    /**
     * Divides by 600, so for example 300 gives 0.5.
     */
    public static float scaleHeight(float f) {
        return f / 600.0f;
    }
    
    /**
     * Centres the button bitmap across ScreenScale.scaledWidth, shifted by getOffsetX, and
     * converts y from design units through toScreenY. With scaledWidth 600, a 400-wide bitmap and
     * offset 0, left is 100 and right is 500. Needs buttonBitmap from loadAssets.
     */
    static Rect buttonRect(final int y) {
        final int buttonLeft = (ScreenScale.scaledWidth - buttonBitmap.getWidth()) /2  + ScreenScale.getOffsetX();
        return new Rect(buttonLeft,
                ScreenScale.toScreenY(y),
                buttonLeft + buttonBitmap.getWidth(),
                ScreenScale.toScreenY(y) + buttonBitmap.getHeight());
    }

    /**
     * Loads the info icon, title and button bitmaps through ScreenScale. It must run before the
     * first frame, because STARTING and the drawing code read their sizes.
     */
    public static void loadAssets(Resources resources) {
        if (!assetsLoaded) {
        infoBitmap = ScreenScale.loadBitmap(resources, 84, R.drawable.info_84);
        titleBitmap = ScreenScale.loadBitmap(resources, 600, R.drawable.title_600);
        buttonBitmap = ScreenScale.loadScaledBitmap(resources, 421, 107,
                R.drawable.wide_button);
        assetsLoaded = false;
        }
    }

    private void drawButton(Canvas canvas, String text, Rect rect) {
        canvas.drawBitmap(buttonBitmap, rect.left, rect.top, null);
        DrawingUtils.drawCenteredText(canvas, text, textPaint, rect);
    }

    /**
     * Comparisons are strict, so a touch exactly on an edge misses. A hit clears the touch so
     * neither the next check nor the next frame acts on it again.
     */
    private boolean hitButton(Rect rect) {
        boolean isHit = false;
        if (menuPage.isTouched() && menuPage.getTouchX() > rect.left
                && menuPage.getTouchX() < rect.right
                && menuPage.getTouchY() > rect.top
                && menuPage.getTouchY() < rect.bottom) {
            isHit = true;
            menuPage.clearTouched();
        }
        return isHit;
    }

    public static float scaleWidth(float f) {
        return f / 1024.0f;
    }

    /**
     * Needs a prior start(), since thread is null otherwise. join waits for run to return, so once
     * stop returns no canvas is still locked by the loop.
     */
    public final void stop() {
        running = false;

        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        thread = null;
    }

    /**
     * Each call creates a new thread and overwrites the field, so stop joins only the latest one.
     */
    public final void start() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        long lastFrameTime = 0L;
        long now;

        while (running) {

            now = System.currentTimeMillis();

            // lastFrameTime is 0 on the first pass, so there is no sleep then. After that, each
            // pass sleeps for whatever is left of 50 ms since the previous loop start, for example
            // 30 ms if 20 ms have passed.
            final long remainingTick = 50 - (now - lastFrameTime);

            if (remainingTick > 0) {
                try {
                    Thread.sleep(remainingTick);
                } catch (Exception e) {
                }
            }

            // Music starts on the first pass, then again each time more than 25000 ms have passed
            // since it last started.
            if (lastMusicTime == 0
                    || System.currentTimeMillis() - lastMusicTime > 25000) {
                menuPage.playMenuMusic();
                lastMusicTime = System.currentTimeMillis();
            }

            if(now - lastFlipTime > (random.nextInt(500) + 1000)) {
                lastFlipTime = System.currentTimeMillis();
            }

            // While the surface is invalid or lockCanvas returns null, the loop keeps ticking
            // without drawing.
            if (holder.getSurface().isValid()) {
                Canvas canvas = holder.lockCanvas();

                if (canvas != null) {
                        switch (state) {
                        default:
                            break;

                        // Runs only once: nothing here sets state back to STARTING, so the layout
                        // is fixed from the first frame.
                        case STARTING: {
                            scene.init(canvas, this);

                            // Button tops are at 310, 450, 590 and 730 design units, 140 apart.
                            playButtonBounds = buttonRect(310);
                            settingsButtonBounds = buttonRect(450);
                            topScoresButtonBounds = buttonRect(590);
                            helpButtonBounds = buttonRect(730);
                            // The info rectangle is anchored bottom-left, 20 scaled units from the
                            // left. Its top sits an icon height plus 15 scaled units above the
                            // long side and its bottom on the long side, so it is 15 scaled units
                            // taller than the icon drawn at its top.
                            infoButtonBounds = new Rect(
                                    (int)(20.0f * ScreenScale.scaleX),
                                    ScreenScale.getLongSide() - infoBitmap.getHeight()
                                    - (int)(15.0f * ScreenScale.scaleY),
                                    (int)(20.0f * ScreenScale.scaleX) + infoBitmap.getWidth(),
                                    ScreenScale.getLongSide());

                            scene.wakeBugs();
                            state = MenuState.RUNNING;
                            break;
                           }

                        case RUNNING: {

                            // Buttons are tested in a fixed order and the first hit wins. A touch
                            // that misses every button is cleared so no later frame acts on it.
                            if (menuPage.isTouched()) {

                                if (hitButton(playButtonBounds)) {
                                    menuPage.openGame();
                                } else
                                if (hitButton(settingsButtonBounds)) {
                                    menuPage.openSettings();
                                } else
                                if (hitButton(helpButtonBounds)) {
                                    menuPage.openHelp();
                                } else
                                if (hitButton(topScoresButtonBounds)) {
                                    menuPage.openHighScores();
                                } else
                                if (hitButton(infoButtonBounds)) {
                                    menuPage.openAbout();
                                } else {
                                    menuPage.clearTouched();
                                }
                            }

                            break;
                            }
                        }

                    // The flock updates every frame, the STARTING frame included.
                    scene.update();

                    if (canvas != null) {
                        // Painting goes back to front: sky fill, a ground strip 76 design units
                        // tall at the bottom, title, info icon, buttons, then the flock over the
                        // buttons.
                        canvas.drawARGB(255, 0, 179, 254);
                        canvas.drawRect(0.0f, ScreenScale.getLongSide() - ScreenScale.toScreenY(76),
                                ScreenScale.getShortSide(), ScreenScale.getLongSide(), greenPaint);
                        canvas.drawBitmap(titleBitmap, ScreenScale.getOffsetX(), ScreenScale.toScreenY(40), null);
                        canvas.drawBitmap(infoBitmap, infoButtonBounds.left, infoButtonBounds.top, null);
                        drawButton(canvas, getResources().getString(R.string.play_title), playButtonBounds);
                        drawButton(canvas, getResources().getString(R.string.help_title), helpButtonBounds);
                        drawButton(canvas, getResources().getString(R.string.settings_title), settingsButtonBounds);
                        drawButton(canvas, getResources().getString(R.string.top_scores_title), topScoresButtonBounds);
                        scene.draw(canvas);
                    }

                    // Unlocking only inside the null check pairs each post with a successful
                    // lockCanvas.
                    holder.unlockCanvasAndPost(canvas);

                }
            }

            // Storing the loop's start time rather than its end time makes drawing time count
            // toward the next 50 ms wait.
            lastFrameTime = now;
        }
    }
}
