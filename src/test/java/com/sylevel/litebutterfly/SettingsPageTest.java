/*
 * Robolectric tests for the settings page, using the Pages test helpers. The first writes a data
 * file, opens the page and checks that the controls start from it. It then checks that a sound
 * change is written at once, and that back saves the rest, opens the main menu and finishes. The
 * second checks that in the trial, picking medium or hard keeps easy and asks whether the player
 * is ready for more, opening the store page only on a positive answer.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings start from the stored values, and leaving saves them to the data file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * The intent action that opens the settings page.
     */
    private static final Intent SETTINGS = new Intent("com.example.litebutterfly.SETTINGSPAGE");

    @Test
    public void choicesAreSavedAndBackOpensMenu() throws Exception {
        // After the version line come the operation (4, shown as divide), the sound flag and the
        // timing flag. The last line, 2, is the difficulty, which the trial still shows as easy.
        Pages.writeDataFile("V2\n4\n1\n1\n" + "0\nA\n".repeat(25) + "2\n");
        Pages.launch();
        SettingsPage settings = Pages.<SettingsPage>open(SETTINGS).get();
        assertTrue(settings.divideRadio.isChecked());
        assertTrue(settings.easyRadio.isChecked());
        assertTrue(settings.soundToggle.isChecked());
        assertTrue(settings.timingToggle.isChecked());

        settings.subRadio.performClick();
        settings.soundToggle.performClick();
        // At this point the file still holds 4, so the switch to subtract is not yet written.
        assertTrue("sound is saved at once", Pages.readDataFile().startsWith("V2\n4\n0\n1\n"));
        settings.timingToggle.performClick();
        // Back writes the rest: operation 1 for subtract, timing 0, and a difficulty line of 1.
        settings.findViewById(R.id.button_help_back).performClick();

        String saved = Pages.readDataFile();
        assertTrue(saved.startsWith("V2\n1\n0\n0\n"));
        assertTrue("the trial holds difficulty at easy", saved.endsWith("\n1\n"));
        assertEquals(MainMenuPage2.class.getName(),
                Pages.target(shadowOf(settings).getNextStartedActivity()));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void trialAsksReadyForMoreOnHarderDifficulty() throws Exception {
        Pages.launch();
        SettingsPage settings = Pages.<SettingsPage>open(SETTINGS).get();

        // In the trial, medium is refused: easy stays checked and a dialog asks whether the player
        // is ready for more.
        settings.mediumRadio.performClick();
        assertTrue(settings.easyRadio.isChecked());
        assertFalse(settings.mediumRadio.isChecked());
        // A negative answer stays on the page and starts nothing.
        Pages.answerReadyForMore(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        settings.hardRadio.performClick();
        assertTrue(settings.easyRadio.isChecked());
        // A positive answer opens the store page and finishes the settings page.
        Pages.answerReadyForMore(DialogInterface.BUTTON_POSITIVE);
        Pages.assertStorePage(shadowOf(settings).getNextStartedActivity());
        assertTrue(settings.isFinishing());
    }
}
