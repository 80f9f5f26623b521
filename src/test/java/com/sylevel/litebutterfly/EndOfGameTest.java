/*
 * Plays games through the Game helper to check two ways play ends. Quitting a timed game from the
 * pause menu after a scoring pick must open the honor roll entry with that score. In the trial,
 * reaching the end of level two must ask whether the player is ready for more: yes starts the
 * store page, no starts the main menu.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a game ends, and the trial's stop after level 2. */
@RunWith(RobolectricTestRunner.class)
public class EndOfGameTest {
    @Test
    public void quittingTimedPlayWithAQualifyingScoreOpensTheHonorRoll() throws Exception {
        // Game type 0, timed, so the score of one correct pick comes from the seconds left.
        Game game = Game.start(0, 1);
        game.tap(game.solution());
        int score = game.score();
        assertTrue("timed play scores the seconds left", score > 10);

        game.tapPause();
        game.tap(game.pauseMenuButton("secondBounds"));

        assertEquals(HonorRollEntryPage.class.getName(), Pages.target(Pages.nextStarted(game.page, 5000)));
        assertEquals(score, HonorRollEntryPage.finalScore);
        game.controller.pause();
    }

    @Test
    public void theTrialAsksReadyForMorePastLevelTwo() throws Exception {
        Game game = Game.start(0, 0);
        // Untimed play through the first levels; the level field already reads 3 when the trial
        // prompt waits for its answer.
        game.playTo(GameState.WAITING_FOR_TRIAL_OVER_ACK, 240000);
        assertEquals(3, (int) game.get("level"));

        Pages.answerReadyForMore(DialogInterface.BUTTON_POSITIVE);
        Pages.assertStorePage(shadowOf(game.page).getNextStartedActivity());
        assertTrue(game.page.isFinishing());

        // Running the prompt runnable again shows the prompt a second time, so the negative answer
        // is checked on the same game.
        new ContinuePromptRunnable(game.field).run();
        Pages.answerReadyForMore(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainMenuPage2.class.getName(),
                Pages.target(shadowOf(game.page).getNextStartedActivity()));
        game.controller.pause();
    }
}
