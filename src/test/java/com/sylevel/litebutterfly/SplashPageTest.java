/*
 * Robolectric test that starts the splash page with external storage reported as mounted. It waits
 * up to ten seconds for the main menu to be started, checks the loaded flag, then waits up to five
 * seconds for the splash to finish.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The launcher loads everything, then opens the main menu and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    @Test
    public void splashLoadsThenOpensMainMenu() throws Exception {
        // Set before setup, so the splash page sees mounted storage when it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        assertEquals(MainMenuPage2.class.getName(), Pages.target(Pages.nextStarted(splash, 10000)));
        assertTrue(SplashPage.loaded);
        assertTrue(Pages.waitFor(5000, splash::isFinishing));
    }
}
