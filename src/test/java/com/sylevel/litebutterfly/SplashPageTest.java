package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher loads everything, then opens the main menu and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    @Test
    public void splashLoadsThenOpensMainMenu() throws Exception {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertNotNull("the splash never opened the main menu", next);
        assertEquals(MainMenuPage2.class.getName(), splash.getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        assertTrue(SplashPage.loaded);
        assertTrue(splash.isFinishing());
    }
}
