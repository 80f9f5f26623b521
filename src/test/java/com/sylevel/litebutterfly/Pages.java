package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: pages are reached as the app reaches them, through the intents it starts. */
final class Pages {

    /** Waits up to ms milliseconds for the condition; returns whether it came true. */
    static boolean waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** The next page the activity starts, waiting up to ms milliseconds for it. */
    static Intent nextStarted(Activity from, long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(ms, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no page was started", next[0]);
        return next[0];
    }

    /** The page class the manifest resolves the intent to, or null. */
    static String target(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Builds and resumes the page that the intent resolves to through the manifest. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        String name = target(intent);
        assertNotNull("the manifest resolves no page for " + intent, name);
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
    }

    /**
     * Runs the launcher as the user starts the app and returns the main menu intent it starts. The
     * splash loads everything again, as in a new process, so the data file of this test is read.
     */
    static Intent launch() throws Exception {
        SplashPage.loaded = false;
        freshStore();
        ActivityController<SplashPage> splash = Robolectric.buildActivity(SplashPage.class).setup();
        return nextStarted(splash.get(), 5000);
    }

    /**
     * A finger down and up at (x, y) on the view, given to its window as a device gives it, so the
     * up reaches only a view that took the down.
     */
    static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0));
        }
    }

    /** The back key pressed and let go on the page, as a device gives it to the page's window. */
    static void pressBack(Activity page) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            page.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    /** The data file, in the folder the host gives as external storage. */
    static File dataFile() {
        return new File(Environment.getExternalStorageDirectory(), ".butterflymath");
    }

    static String readDataFile() throws Exception {
        return new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8);
    }

    static void writeDataFile(String content) throws Exception {
        Files.write(dataFile().toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** A data file with these settings, empty score tables and easy difficulty. */
    static void writeSettings(int level, int sound, int timed) throws Exception {
        writeDataFile("V2\n" + level + "\n" + sound + "\n" + timed + "\n" + "0\nA\n".repeat(25) + "1\n");
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Answers the "ready for more" prompt, which shows once the main looper runs what the game
     * thread posts; the game sets its state just before it posts, so this waits up to 5 s.
     */
    static void answerReadyForMore(int button) throws InterruptedException {
        assertTrue("the prompt did not show", waitFor(5000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && shown.isShowing();
        }));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the intent opens the full version's page in the store. */
    static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.butterfly"), intent.getData());
    }

    /**
     * Puts the store as a new process has it: the defaults, with the data file not read yet, and
     * external storage mounted, as on a device.
     */
    static void freshStore() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(HighScoreStore.class, "loaded", false);
        HighScoreStore.setGameType(0);
        HighScoreStore.setDifficulty(0);
        HighScoreStore.setSoundOn(true);
        HighScoreStore.setTimed(true);
    }

    private Pages() {
    }
}
