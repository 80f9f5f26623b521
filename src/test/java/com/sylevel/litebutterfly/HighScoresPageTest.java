/*
 * Writes a data file whose game type is 3 and whose fourth table is filled, launches the app and
 * opens the high scores page. The page must show the multiplication title, with that table's
 * scores and names in two newline-ended columns. Its back button and the back key must each start
 * the main menu, and the back key only once.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five top scores of the chosen game type, under its name. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresPageTest {

    @Test
    public void showsScoresOfTheChosenTypeAndGoesBack() throws Exception {
        String multiplication = "90\nAda\n70\nBo\n50\nCy\n30\nDi\n10\nEd\n";
        // Fifteen pairs fill the tables for types 0 to 2, so the named scores land in the table at
        // index 3.
        Pages.writeDataFile("V2\n3\n1\n1\n" + "0\nA\n".repeat(15) + multiplication
                + "0\nA\n".repeat(5) + "1\n");
        Pages.launch();
        Activity scores = Pages.open(new Intent("com.example.litebutterfly.HIGHSCORESPAGE")).get();

        assertEquals(scores.getString(R.string.multiplication), Pages.text(scores, R.id.tvScoresGameTitle));
        assertEquals("90\n70\n50\n30\n10\n", Pages.text(scores, R.id.scores));
        assertEquals("Ada\nBo\nCy\nDi\nEd\n", Pages.text(scores, R.id.names));

        scores.findViewById(R.id.button_help_back).performClick();
        assertEquals(MainMenuPage2.class.getName(),
                Pages.target(shadowOf(scores).getNextStartedActivity()));
        Pages.pressBack(scores);
        assertEquals(MainMenuPage2.class.getName(),
                Pages.target(shadowOf(scores).getNextStartedActivity()));
        // The back key's down and up must not start a second page.
        assertNull("one back key opens one menu", shadowOf(scores).getNextStartedActivity());
    }
}
