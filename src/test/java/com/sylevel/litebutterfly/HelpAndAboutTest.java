/*
 * Opens the help and about pages by their intents and compares their text views with string
 * resources. Each help body is its resource followed by a newline. Both pages use the same back
 * button id, and backReturnsToMenu checks that a click on it starts the main menu and finishes the
 * page.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help and about pages show their texts, and the back arrow returns. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {

    /**
     * Shared by both pages, which give their back arrow the same id.
     */
    private static void backReturnsToMenu(Activity page) {
        page.findViewById(R.id.button_help_back).performClick();
        assertEquals(MainMenuPage2.class.getName(),
                Pages.target(shadowOf(page).getNextStartedActivity()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpShowsEquationScoringAndSettings() throws Exception {
        Activity help = Pages.open(new Intent("com.example.litebutterfly.HELPPAGE")).get();

        assertEquals(help.getString(R.string.equation_title), Pages.text(help, R.id.tvHelp1Title));
        // Each help body is shown as its resource with one trailing newline.
        assertEquals(help.getString(R.string.equation_help) + "\n", Pages.text(help, R.id.tvHelp1));
        assertEquals(help.getString(R.string.scoring_title), Pages.text(help, R.id.tvHelp3Title));
        assertEquals(help.getString(R.string.score_help) + "\n", Pages.text(help, R.id.tvHelp3));
        assertEquals(help.getString(R.string.settings_title), Pages.text(help, R.id.tvHelp2Title));
        assertEquals(help.getString(R.string.settings_help) + "\n", Pages.text(help, R.id.tvHelp2));
        backReturnsToMenu(help);
    }

    @Test
    public void aboutEndsInTheVersion() throws Exception {
        Activity about = Pages.open(new Intent("com.example.litebutterfly.ABOUTPAGE")).get();

        String shown = Pages.text(about, R.id.tvAboutText);
        // The about text opens with the greeting and a blank line.
        assertTrue(shown.startsWith(about.getString(R.string.about_greeting) + "\n\n"));
        // The about text ends with the closing resource, then a line holding the version.
        assertTrue(shown.endsWith(about.getString(R.string.about_end) + "\nv3.91"));
        backReturnsToMenu(about);
    }
}
