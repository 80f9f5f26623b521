/*
 * Plays untimed games through the Game helper. The first test checks the addition hint and that
 * the pause menu's play button resumes play. It then checks that a correct pick scores 10 and that
 * each miss costs 10 points, never going below zero, and haloes every butterfly with the missed
 * label. Once too many misses end the game, the acknowledgement must open the main menu. The
 * second test starts each other game type and checks its rules class, its hint format and its
 * first score, and that the back key opens the menu once.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play, with picks that score, picks that miss, and the pause button. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void picksScoreMissesCostAndThreeMissesEndTheGame() throws Exception {
        Game game = Game.start(0, 0);
        // Before any pick the hint shows both operands as question marks and the target after the
        // equals sign.
        assertEquals("? + ? = " + game.target(), game.rules().formatHint(Game.selected(), game.target()));

        game.tapPause();
        game.tap(game.pauseMenuButton("firstBounds"));
        game.waitFor(GameState.WAITING_FOR_USER_TO_PICK_BUG, 5000);

        game.tap(game.solution());
        assertEquals("untimed level 1 scores 10", 10, game.score());
        game.waitFor(GameState.WAITING_FOR_USER_TO_PICK_BUG, 10000);

        // A miss on the second pick leaves the first picked; where no pick can miss, one scores.
        while (game.state() != GameState.WAITING_FOR_MISSED_TOO_MANY_ACK) {
            // Each round waits for the pick state again, since a miss or a score first passes
            // through other states.
            game.waitFor(GameState.WAITING_FOR_USER_TO_PICK_BUG, 10000);
            // When no pick can miss, wrongPicks gives null and a scoring pick is made instead, so
            // the board changes and the loop can go on.
            Butterfly2[] picks = game.wrongPicks();
            if (picks == null) {
                game.tap(game.solution());
                continue;
            }
            int misses = game.get("misses");
            int score = game.score();
            game.tap(picks);
            assertEquals(misses + 1, (int) game.get("misses"));
            // The score floors at zero: a miss at 0 leaves 0, and a miss at 30 leaves 20.
            assertEquals(Math.max(0, score - 10), game.score());
            // After a miss, every butterfly with the label of the last pick must show its halo.
            int label = picks[picks.length - 1].getLabel();
            for (Butterfly2[] row : game.<Butterfly2[][]>get("bugGrid")) {
                for (Butterfly2 bug : row) {
                    assertTrue(bug.getLabel() != label || bug.isHaloVisible());
                }
            }
        }

        game.acknowledge();
        assertEquals(MainMenuPage2.class.getName(), Pages.target(Pages.nextStarted(game.page, 5000)));
        game.controller.pause();
    }

    @Test
    public void eachGameTypePlaysByItsOwnRules() throws Exception {
        // Game types 1, 3 and 4, each with its rules class and hint pattern; the store test shows
        // that type 2 is played as addition.
        Object[][] types = {{1, SubtractionGame.class, "%d - ? = ?"},
            {3, ProductPuzzleRules.class, "? \u00d7 ? = %d"}, {4, DivisionProblems.class, "%d \u00f7 ? = ?"}};
        for (Object[] type : types) {
            Game game = Game.start((int) type[0], 0);
            assertEquals(type[1], game.rules().getClass());
            // The pattern puts the target first for subtraction and division and last for
            // multiplication.
            assertEquals(String.format((String) type[2], game.target()),
                    game.rules().formatHint(Game.selected(), game.target()));

            game.tap(game.solution());
            assertEquals(10, game.score());
            Pages.pressBack(game.page);
            assertEquals(MainMenuPage2.class.getName(),
                    Pages.target(shadowOf(game.page).getNextStartedActivity()));
            // The back key's down and up together must start exactly one page.
            assertNull("one back key opens one menu", shadowOf(game.page).getNextStartedActivity());
            game.controller.pause();
        }
    }
}
