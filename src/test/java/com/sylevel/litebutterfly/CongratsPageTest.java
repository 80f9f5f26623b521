/*
 * Checks the congratulations page shown after the last level. Each test stores the results through
 * CongratsPage.setResults, opens the page by the intent the manifest resolves, reads its message
 * and taps its next button. A run with no mistakes and a new high score must lead to the honor
 * roll entry carrying the score. Untimed play with mistakes must show the mistake count, show no
 * high-score line and go back to the main menu.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The congratulations after the last level, started as GameBoardPage.goToCongrats does. */
@RunWith(RobolectricTestRunner.class)
public class CongratsPageTest {

    /**
     * The results are set before the page is opened, so they are in place when it builds its
     * message.
     */
    private static Activity congrats(int score, int mistakes) throws Exception {
        CongratsPage.setResults(score, mistakes);
        return Pages.open(new Intent("com.example.litebutterfly.CONGRATSPAGE")).get();
    }

    private static String message(Activity page) {
        return Pages.text(page, R.id.tvCongratsText);
    }

    @Test
    public void noMistakesAndANewHighScoreLeadToTheHonorRoll() throws Exception {
        Pages.launch();
        // After launch the tables start with no scores written, and the test expects 120 with no
        // mistakes to count as a new high score.
        Activity page = congrats(120, 0);

        assertTrue(message(page).startsWith(page.getString(R.string.no_mistakes) + "\n\n"
                + page.getString(R.string.new_high_score) + "\n"));
        page.findViewById(R.id.button_next).performClick();

        assertEquals(HonorRollEntryPage.class.getName(), Pages.target(Pages.nextStarted(page, 1000)));
        assertEquals(120, HonorRollEntryPage.finalScore);
        assertTrue(page.isFinishing());
    }

    @Test
    public void untimedPlayCountsMistakesAndReturnsToTheMenu() throws Exception {
        // Level 0, sound on and untimed, with empty tables; three mistakes must put the count at
        // the top of the message and leave out the high-score line.
        Pages.writeSettings(0, 1, 0);
        Pages.launch();
        Activity page = congrats(120, 3);

        assertTrue(message(page).startsWith(page.getString(R.string.problems_missed) + "3\n"));
        assertFalse(message(page).contains(page.getString(R.string.new_high_score)));
        page.findViewById(R.id.button_next).performClick();

        assertEquals(MainMenuPage2.class.getName(), Pages.target(Pages.nextStarted(page, 1000)));
        assertTrue(page.isFinishing());
    }
}
