/*
 * Sets a final score, opens the honor roll entry page, types a name and taps done; the page must
 * finish and start the next page. The saved file must begin with the score under the trimmed name,
 * and the high scores page must list it first. A name of only spaces must be stored as
 * HighScoreTable's default name.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new score is saved under the typed name and the high scores list it. */
@RunWith(RobolectricTestRunner.class)
public class HonorRollEntryTest {
    private static final Intent ENTRY = new Intent("com.example.litebutterfly.HONORROLLENTRYPAGE");

    private static Intent enter(int score, String name) throws Exception {
        HonorRollEntryPage.setFinalScore(score);
        HonorRollEntryPage entry = Pages.<HonorRollEntryPage>open(ENTRY).get();
        // The page shows the score label, then the number and a newline.
        assertEquals(entry.getString(R.string.score) + score + "\n", Pages.text(entry, R.id.tvHonorRollLine2));
        entry.nameInput.setText(name);
        entry.findViewById(R.id.btnHonorRollDone).performClick();
        assertTrue(entry.isFinishing());
        return Pages.nextStarted(entry, 1000);
    }

    @Test
    public void scoreIsSavedUnderTheTrimmedNameAndListed() throws Exception {
        Pages.launch();

        Intent next = enter(75, "  Ada ");

        // Launch with no data file leaves game type 0 with sound and timed on, so the header comes
        // first, then 75 and the trimmed name in the first slot.
        assertTrue(Pages.readDataFile().startsWith("V2\n0\n1\n1\n75\nAda\n"));
        Activity scores = Pages.open(next).get();
        assertTrue(Pages.text(scores, R.id.scores).startsWith("75\n"));
        assertTrue(Pages.text(scores, R.id.names).startsWith("Ada\n"));
    }

    @Test
    public void anEmptyNameGetsTheDefaultName() throws Exception {
        Pages.launch();

        // A name of only spaces is empty once trimmed.
        enter(40, "   ");

        assertEquals(HighScoreTable.getDefaultName(), HighScoreStore.getScoreNames()[0]);
        assertEquals(40, HighScoreStore.getScores()[0]);
    }
}
