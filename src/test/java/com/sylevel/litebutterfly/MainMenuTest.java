/*
 * Launches the app once and then, for each of the five menu buttons, opens a new main menu. It
 * waits until the menu view reports RUNNING, taps the centre of that button's bounds, and checks
 * that the matching page starts and the menu finishes. A last menu checks that its music played at
 * the sound pool's full volume and that the back key starts the home screen once.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's view thread draws the buttons, and a tap on each opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachButtonOpensItsPageAndBackGoesHome() throws Exception {
        Intent menuIntent = Pages.launch();
        String[] pages = {GameBoardPage.class.getName(), SettingsPage.class.getName(),
            HighScoresPage.class.getName(), HelpPage.class.getName(), AboutPage.class.getName()};
        for (int button = 0; button < pages.length; button++) {
            // A new menu is opened for each button, because the previous one finishes after
            // starting its page.
            ActivityController<MainMenuPage2> menu = Pages.open(menuIntent);
            // The button bounds are read only after the view reports RUNNING, the test's sign that
            // a first frame was drawn.
            assertTrue("the menu drew no first frame", Pages.waitFor(5000, () ->
                    ReflectionHelpers.getField(menu.get().menuView, "state") == MenuState.RUNNING));
            Rect[] areas = {MainMenuView.playButtonBounds, MainMenuView.settingsButtonBounds,
                MainMenuView.topScoresButtonBounds, MainMenuView.helpButtonBounds,
                MainMenuView.infoButtonBounds};

            // The tap uses view coordinates; Pages.tap adds the view's place in its window.
            Pages.tap(menu.get().menuView, areas[button].exactCenterX(), areas[button].exactCenterY());

            assertEquals(pages[button], Pages.target(Pages.nextStarted(menu.get(), 5000)));
            assertTrue(Pages.waitFor(5000, () -> menu.get().isFinishing()));
            menu.pause();
        }

        ActivityController<MainMenuPage2> menu = Pages.open(menuIntent);
        // The first playback of the menu sound must have left volume 1.0.
        assertEquals("menu music plays at the pool's full volume", 1.0f, shadowOf(SoundManager.pool)
                .getResourcePlaybacks(R.raw.menu).get(0).leftVolume, 0.0f);
        Pages.pressBack(menu.get());
        Intent home = shadowOf(menu.get()).getNextStartedActivity();
        // Back from the menu must start the home screen, not the splash or another page of the
        // app.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull("one back key goes home once", shadowOf(menu.get()).getNextStartedActivity());
        menu.pause();
    }
}
