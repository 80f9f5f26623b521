/*
 * Robolectric tests for the game's rule classes and helpers. Each of the five puzzle rule classes
 * is dealt a 3 x 3 board by a shared helper that leaves only a 2 and a 3. The test then checks the
 * target, the over-target and match checks, the hint text, and that the target turns to -1 once
 * the board can no longer make it. Other tests step levels, configure level settings, fill an
 * array by counting down, rank a score table, fly a butterfly, replay a looping sound and time a
 * pausable timer.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the game rests on: the five puzzle rules, level settings, score table, butterflies,
 * sounds and timer.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void loadButterflies() {
        // Runs before each test, so the Butterfly2 objects made by picks() and by the butterfly
        // test have resources and bounds.
        Butterfly2.loadResources(RuntimeEnvironment.getApplication().getResources());
        Butterfly2.setBounds(0, 100, 100);
    }

    /**
     * Builds the picks as Butterfly2 objects labelled with the given values in order; with no
     * arguments it gives an empty list, which stands for the hint before any pick.
     */
    private static ArrayList<Butterfly2> picks(int... labels) {
        ArrayList<Butterfly2> picks = new ArrayList<>();
        for (int label : labels) {
            Butterfly2 bug = new Butterfly2(0);
            bug.setLabel(label);
            picks.add(bug);
        }
        return picks;
    }

    /** Deals a 3 x 3 board and takes all but a 2 and a 3 off it; returns the dealt values, sorted. */
    private static String dealLeavingTwoAndThree(PuzzleRules rules) {
        int[] dealt = new int[9];
        // The asserts below expect three each of 1 to 3 for most rules, and a range of 1 to 4 for
        // the sum rules.
        rules.startLevel(dealt, 9);
        Arrays.sort(dealt);
        ArrayList<Integer> off = new ArrayList<>();
        for (int value : dealt) {
            off.add(value);
        }
        // List.remove(Object) drops only one occurrence, so exactly one 2 and one 3 stay on the
        // board; Integer.valueOf selects this overload over remove(int index).
        off.remove(Integer.valueOf(2));
        off.remove(Integer.valueOf(3));
        // The other seven values go off the board; for the addition deal only 2 and 3 remain, so 5
        // is the one target it can make.
        rules.removePicked(off.stream().mapToInt(Integer::intValue).toArray(), off.size());
        return Arrays.toString(dealt);
    }

    @Test
    public void additionAddsTwoPicks() {
        AdditionGame rules = new AdditionGame();
        assertEquals("easy deals 1 to 3", "[1, 1, 1, 2, 2, 2, 3, 3, 3]", dealLeavingTwoAndThree(rules));
        assertEquals(5, rules.randomTarget());

        assertFalse(rules.isOverTarget(picks(2), 5));
        // A first pick of 1 would need a 4 to reach 5, and no 4 is left, so it already counts as
        // over.
        assertTrue("no 4 is left", rules.isOverTarget(picks(1), 5));
        assertFalse(rules.isOverTarget(picks(2, 3), 5));
        // 2 + 2 = 4 misses 5 with both picks used, which also counts as over.
        assertTrue(rules.isOverTarget(picks(2, 2), 5));
        assertTrue(rules.matchesTarget(picks(3, 2), 5));
        // A single pick never matches, even when its label equals the target.
        assertFalse(rules.matchesTarget(picks(5), 5));
        assertEquals("? + ? = 5", rules.formatHint(picks(), 5));
        // The one-pick hint keeps a space before "=", and the expected text must match it exactly.
        assertEquals("2 + ?  = 5", rules.formatHint(picks(2), 5));

        // With the last 2 and 3 gone no pair is left, so randomTarget reports -1, and the hint for
        // -1 is empty.
        rules.removePicked(new int[] {2, 3}, 2);
        assertEquals(-1, rules.randomTarget());
        assertEquals("", rules.formatHint(picks(), -1));
        // Once the rules are finished, the hint stays empty even for a valid target.
        rules.markFinished();
        assertEquals("", rules.formatHint(picks(), 5));
    }

    @Test
    public void subtractionTakesTheFirstPickFromTheTarget() {
        SubtractionGame rules = new SubtractionGame();
        assertEquals("[1, 1, 1, 2, 2, 2, 3, 3, 3]", dealLeavingTwoAndThree(rules));
        assertEquals(5, rules.randomTarget());

        assertFalse(rules.isOverTarget(picks(2), 5));
        assertTrue(rules.isOverTarget(picks(1), 5));
        assertTrue(rules.isOverTarget(picks(2, 2), 5));
        // The first pick is taken from the target and the second must equal the difference: 5 - 2
        // = 3.
        assertTrue(rules.matchesTarget(picks(2, 3), 5));
        assertFalse(rules.matchesTarget(picks(2, 2), 5));
        assertEquals("5 - ? = ?", rules.formatHint(picks(), 5));
        assertEquals("5 - 2 = ?", rules.formatHint(picks(2), 5));
        assertEquals("5 - 2 = 3", rules.formatHint(picks(2, 3), 5));

        // Only the lone 2 is left, so no subtraction can be built.
        rules.removePicked(new int[] {3}, 1);
        assertEquals(-1, rules.randomTarget());
    }

    @Test
    public void productMultipliesTwoPicks() {
        ProductPuzzleRules rules = new ProductPuzzleRules();
        assertEquals("[1, 1, 1, 2, 2, 2, 3, 3, 3]", dealLeavingTwoAndThree(rules));
        // The remaining 2 and 3 give 2 × 3 = 6.
        assertEquals(6, rules.randomTarget());

        assertFalse(rules.isOverTarget(picks(2), 6));
        assertTrue(rules.isOverTarget(picks(1), 6));
        // 3 × 3 = 9 is over 6.
        assertTrue(rules.isOverTarget(picks(3, 3), 6));
        assertTrue(rules.matchesTarget(picks(3, 2), 6));
        assertFalse(rules.matchesTarget(picks(6), 6));
        assertEquals("? \u00d7 ? = 6", rules.formatHint(picks(), 6));
        assertEquals("2 \u00d7 ?  = 6", rules.formatHint(picks(2), 6));

        rules.removePicked(new int[] {2}, 1);
        assertEquals(-1, rules.randomTarget());
    }

    @Test
    public void divisionDividesTheTargetByTheFirstPick() {
        DivisionProblems rules = new DivisionProblems();
        assertEquals("[1, 1, 1, 2, 2, 2, 3, 3, 3]", dealLeavingTwoAndThree(rules));
        // 6 ÷ 2 = 3 and 6 ÷ 3 = 2, so 6 is the target the remaining pair supports.
        assertEquals(6, rules.randomTarget());

        assertFalse(rules.isOverTarget(picks(2), 6));
        assertTrue("6 / 1 is not on the board", rules.isOverTarget(picks(1), 6));
        assertTrue("6 is not divisible by 4", rules.isOverTarget(picks(4), 6));
        // 6 ÷ 2 = 3, so a second pick of 2 is over.
        assertTrue(rules.isOverTarget(picks(2, 2), 6));
        assertTrue(rules.matchesTarget(picks(3, 2), 6));
        assertFalse(rules.matchesTarget(picks(4, 1), 6));
        assertEquals("6 \u00f7 ? = ?", rules.formatHint(picks(), 6));
        assertEquals("6 \u00f7 2 = ?", rules.formatHint(picks(2), 6));

        rules.removePicked(new int[] {3}, 1);
        assertEquals(-1, rules.randomTarget());

        // A fresh deal of 1, 1, 1, 2, 2, 2, 3, 3, 3 less two of each value leaves one 1, one 2 and
        // one 3.
        rules.startLevel(new int[9], 9);
        rules.removePicked(new int[] {1, 1, 2, 2, 3, 3}, 6);
        HashSet<Integer> targets = new HashSet<>();
        // The draw repeats so that every reachable target shows up: 1 × 2 = 2, 1 × 3 = 3 and 2 × 3
        // = 6; with only one 1 on the board, 1 is never a target.
        for (int draw = 0; draw < 100; draw++) {
            targets.add(rules.randomTarget());
        }
        assertEquals("any two of 1, 2 and 3 make a target", Set.of(2, 3, 6), targets);
    }

    @Test
    public void sumRulesDealTheDefaultRangeAndAddAnyNumberOfPicks() {
        SumPuzzleRules rules = new SumPuzzleRules();
        // The expected deal runs from 1 to 4, with two each of 1 to 3 and three 4s.
        assertEquals("[1, 1, 2, 2, 3, 3, 4, 4, 4]", dealLeavingTwoAndThree(rules));
        assertEquals(5, rules.randomTarget());

        // 2 + 2 = 4 is still under 5, and more picks may follow.
        assertFalse(rules.isOverTarget(picks(2, 2), 5));
        assertTrue(rules.isOverTarget(picks(3, 3), 5));
        // Unlike addition, a single pick equal to the target matches.
        assertTrue(rules.matchesTarget(picks(5), 5));
        assertEquals("5 = ?", rules.formatHint(picks(), 5));

        // The lone 3 cannot make 5, so the target is -1.
        rules.removePicked(new int[] {2}, 1);
        assertEquals(-1, rules.randomTarget());
    }

    @Test
    public void levelsAdvancePastTheTableAndFinish() {
        // rules, first finished index, level there, level at index 18
        Object[][] tables = {{new AdditionGame(), 14, 7, 9}, {new SubtractionGame(), 14, 7, 9},
            {new ProductPuzzleRules(), 15, 8, 9}, {new DivisionProblems(), 14, 7, 9},
            {new SumPuzzleRules(), 17, 7, 7}};
        // For example, addition first reports finished after advancing to index 14, at level 7,
        // and reaches level 9 by index 18.
        for (Object[] table : tables) {
            PuzzleRules rules = (PuzzleRules) table[0];
            String name = rules.getClass().getSimpleName();
            // Retreating at the start keeps the level at 1.
            rules.retreat();
            assertEquals(name, 1, rules.getLevel());
            // Two advances reach level 2, and one retreat returns to level 1; the loop below
            // counts from this state as index 1.
            rules.advance();
            rules.advance();
            assertEquals(name, 2, rules.getLevel());
            rules.retreat();
            assertEquals(name, 1, rules.getLevel());
            // Advances up to the finishing index and checks that no earlier index counts as
            // finished.
            for (int index = 1; index < (int) table[1]; index++) {
                assertFalse(name + " " + index, rules.isFinished());
                rules.advance();
            }
            assertTrue(name, rules.isFinished());
            assertEquals(name, table[2], rules.getLevel());
            // Advancing past the finish still raises the level for most rules (addition goes from
            // 7 to 9), while the sum rules stay at 7.
            for (int index = (int) table[1]; index < 18; index++) {
                rules.advance();
            }
            assertEquals(name, table[3], rules.getLevel());
        }
    }

    @Test
    public void theTrialPlaysEveryLevelAtEasy() {
        // Fifteen identical easy entries are handed to configureLevels, which the asserts expect
        // to overwrite with trial values.
        LevelSettings[] levels = new LevelSettings[15];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new LevelSettings(1, 3, 3, 0, 8);
        }
        LevelSettings.configureLevels(levels);
        // Difficulty is set to 2, yet the asserts below expect easy values.
        HighScoreStore.setDifficulty(2);

        // Expected: 30 seconds per round and a range of 3 on the first level, and a step of 2 on
        // the seventh.
        assertEquals(30, levels[0].getRoundSeconds());
        assertEquals(3, levels[0].getRange());
        assertEquals(2, levels[6].getStep());

        // With a single entry, configureLevels gives different values: 20 seconds and a range of
        // 4.
        LevelSettings[] tooFew = {new LevelSettings(1, 3, 3, 0, 8)};
        LevelSettings.configureLevels(tooFew);
        assertEquals(20, tooFew[0].getRoundSeconds());
        assertEquals(4, tooFew[0].getRange());
    }

    @Test
    public void fillShuffledCountsDownAndWraps() {
        int[] result = new int[5];
        // Counting down from 5 over five slots and wrapping after 3 gives 5, 4, 3, 5, 4; the sort
        // removes the shuffle so only the values are compared.
        PuzzleBase.fillShuffled(result, 5, 3, 5);
        Arrays.sort(result);
        assertArrayEquals(new int[] {3, 4, 4, 5, 5}, result);
    }

    @Test
    public void scoreTableKeepsTheTopFive() {
        HighScoreTable table = new HighScoreTable("Nobody");
        for (int i = 0; i < 5; i++) {
            // Seeds the scores 50, 40, 30, 20, 10.
            table.setScore(i, 50 - 10 * i);
        }
        assertFalse("a tie with the lowest does not qualify", table.qualifies(10));
        assertTrue(table.qualifies(11));

        // 35 enters and pushes out 10; the tying 40 lands after the existing 40 at index 2; 5 is
        // below the new lowest score of 30.
        assertTrue(table.addScore(35, "New"));
        assertTrue(table.addScore(40, "Tie"));
        assertFalse(table.addScore(5, "Low"));
        assertArrayEquals(new int[] {50, 40, 40, 35, 30}, table.getScores());
        assertEquals("Tie", table.getNames()[2]);
        assertEquals("New", table.getNames()[3]);

        for (int i = 0; i < 5; i++) {
            table.setScore(i, 10 * i);
            table.setName(i, "P" + i);
        }
        // Scores go in ascending as 0 to 40, with the names P0 to P4 alongside.
        table.sortDescending();
        assertArrayEquals(new int[] {40, 30, 20, 10, 0}, table.getScores());
        assertArrayEquals("names move with their scores", new String[] {"P4", "P3", "P2", "P1", "P0"},
                table.getNames());
    }

    @Test
    public void aButterflyOfAnyFrameFlies() {
        // Passes if update throws nothing with a lower bound of 10 and a Butterfly2 from the
        // default constructor.
        Butterfly2.setBounds(10, 100, 100);
        new Butterfly2().update();
    }

    @Test
    public void aLoopingSoundStoppedAfterAResumePlaysAgain() {
        // SoundManager.pool is shadowed by Robolectric, so its playbacks can be counted.
        SoundManager.init(Robolectric.buildActivity(Activity.class).setup().get());
        int music = SoundManager.pool.load(RuntimeEnvironment.getApplication(), R.raw.background, 1);
        SoundEffect effect = new SoundEffect(R.raw.background, true, music, "BackgroundMusic");
        effect.play();
        effect.pause();
        effect.resume();
        // Resuming after a stop plays the sound again, so the expected count is two: the first
        // play plus this one.
        effect.stop(false);
        effect.resume();
        assertEquals(2, shadowOf(SoundManager.pool).getResourcePlaybacks(R.raw.background).size());
    }

    @Test
    public void timerExpiresButNotWhilePaused() throws Exception {
        // The expected outcomes after start(1): 600 ms of running time does not expire the timer,
        // the 600 ms paused does not count, and a further 600 ms of running does expire it.
        TimerBar timer = new TimerBar(0, 0, 100, 10);
        timer.start(1);
        Thread.sleep(600);
        timer.pause();
        Thread.sleep(600);
        assertFalse(timer.isExpired());
        timer.resume();
        assertFalse("the paused time does not count", timer.isExpired());
        Thread.sleep(600);
        assertTrue(timer.isExpired());
        // A paused timer does not report expiry, even after its time has run out.
        timer.pause();
        assertFalse(timer.isExpired());
    }
}
