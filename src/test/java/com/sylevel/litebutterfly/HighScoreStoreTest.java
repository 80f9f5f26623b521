/*
 * Checks how HighScoreStore reads and writes its data file. The file holds a version line, the
 * game type, the sound and timed flags, five tables of five score and name pairs, and a difficulty
 * line. Before each test, Pages.freshStore resets the defaults and marks the store unloaded, so
 * load reads the file as a new process would. The tests cover a full round trip, a short file
 * padded with defaults, a bad score line, out-of-range values, the fallback to internal storage
 * and game type 2.
 */
package com.sylevel.litebutterfly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Settings and five score tables are saved to the data file and read back. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreStoreTest {
    /**
     * One table of five entries, each scoring 0 under the name A, which makes ten lines.
     */
    private static final String EMPTY_TABLE = "0\nA\n".repeat(5);
    private Resources resources;

    @Before
    public void newProcess() {
        resources = RuntimeEnvironment.getApplication().getResources();
        // Resets the defaults and the loaded flag, so each test's load reads only its own file.
        Pages.freshStore();
    }

    private static int storedDifficulty() {
        return ReflectionHelpers.getStaticField(HighScoreStore.class, "difficulty");
    }

    @Test
    public void whatSaveWritesLoadReadsBack() throws Exception {
        HighScoreStore.load(resources);
        // Types 0, 1, 3 and 4 each get one score, and the last type set, 4, is the one the file
        // records.
        for (int gameType : new int[] {0, 1, 3, 4}) {
            HighScoreStore.setGameType(gameType);
            HighScoreStore.addScore(100 + gameType, "P" + gameType);
        }
        HighScoreStore.setSoundOn(false);
        HighScoreStore.setTimed(false);
        HighScoreStore.setDifficulty(2);
        HighScoreStore.save();

        // Resetting the store between save and load makes the checked values come from the file,
        // not from memory.
        Pages.freshStore();
        HighScoreStore.load(resources);

        assertEquals(4, HighScoreStore.getGameType());
        assertFalse(HighScoreStore.isSoundOn());
        assertFalse(HighScoreStore.isTimed());
        assertEquals(2, storedDifficulty());
        for (int gameType : new int[] {0, 1, 3, 4}) {
            HighScoreStore.setGameType(gameType);
            // Only the first slot of each table was filled, so the other four read 0.
            assertArrayEquals(new int[] {100 + gameType, 0, 0, 0, 0}, HighScoreStore.getScores());
            assertEquals("P" + gameType, HighScoreStore.getScoreNames()[0]);
        }
    }

    @Test
    public void shortFileIsRewrittenWhole() throws Exception {
        // The file holds only the version and game type lines.
        Pages.writeDataFile("V2\n3\n");

        HighScoreStore.load(resources);

        assertEquals(3, HighScoreStore.getGameType());
        assertTrue(HighScoreStore.isSoundOn());
        String empty = "0\n" + resources.getString(R.string.empty_high_score) + "\n";
        // The missing lines are filled with defaults and written out: sound 1, timed 1, 25 empty
        // entries named by the empty_high_score resource, and difficulty 0. That is 55 lines in
        // all.
        assertEquals("V2\n3\n1\n1\n" + empty.repeat(25) + "0\n", Pages.readDataFile());
    }

    @Test
    public void badScoreLineClearsItsTableAndRewritesTheFile() throws Exception {
        // Table 0 holds five Zoe entries. Table 1 starts with 7 Al, then has x where a score
        // belongs. The test expects table 0 kept, table 1 read as all zeros, Al gone from the file
        // and the rewritten file back at 55 lines.
        Pages.writeDataFile("V2\n1\n1\n1\n" + "9\nZoe\n".repeat(5) + "7\nAl\nx\nBea\n"
                + EMPTY_TABLE.repeat(3) + "0\n");

        HighScoreStore.load(resources);

        HighScoreStore.setGameType(0);
        assertEquals("Zoe", HighScoreStore.getScoreNames()[0]);
        HighScoreStore.setGameType(1);
        assertArrayEquals(new int[5], HighScoreStore.getScores());
        assertFalse(Pages.readDataFile().contains("Al\n"));
        assertEquals(55, Pages.readDataFile().split("\n").length);
    }

    @Test
    public void outOfRangeValuesFallBackToDefaults() throws Exception {
        // Game type 7, sound 1, timed 0, then -5 as the first score with an empty name, and
        // difficulty 9 at the end. The type must fall back to 0 and the difficulty to 0, and the
        // first entry must become 0 under the empty_high_score name.
        Pages.writeDataFile("V2\n7\n1\n0\n-5\n\n" + "0\nA\n".repeat(4) + EMPTY_TABLE.repeat(4)
                + "9\n");

        HighScoreStore.load(resources);

        assertEquals(0, HighScoreStore.getGameType());
        assertEquals(0, storedDifficulty());
        assertEquals(0, HighScoreStore.getScores()[0]);
        assertEquals(resources.getString(R.string.empty_high_score), HighScoreStore.getScoreNames()[0]);
        HighScoreStore.setGameType(3);
        // An out-of-range type is ignored, so the type stays 3.
        HighScoreStore.setGameType(9);
        assertEquals(3, HighScoreStore.getGameType());
    }

    @Test
    public void withoutExternalStorageTheDataFileIsInternal() throws Exception {
        // With external storage removed, the save must go to a relative path in the working
        // directory, not to the external folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File internal = new File(".butterflymath");
        try {
            HighScoreStore.load(resources);
            HighScoreStore.setGameType(3);
            HighScoreStore.save();

            assertFalse(Pages.dataFile().exists());
            assertTrue(internal.exists());
        } finally {
            // The relative file is deleted in finally, so it is gone even when an assertion fails.
            internal.delete();
        }
    }

    @Test
    public void gameTypeTwoIsPlayedAsAddition() throws Exception {
        // A file that records game type 2, with empty tables and difficulty 0.
        Pages.writeDataFile("V2\n2\n1\n1\n" + EMPTY_TABLE.repeat(5) + "0\n");

        HighScoreStore.load(resources);

        // Type 2 reads back as 0, and setting 2 later also gives 0, while its operator name is
        // still the addition resource.
        assertEquals(0, HighScoreStore.getGameType());
        HighScoreStore.setGameType(3);
        HighScoreStore.setGameType(2);
        assertEquals(0, HighScoreStore.getGameType());
        assertEquals(resources.getString(R.string.addition), HighScoreStore.getOperatorName(2));
    }
}
