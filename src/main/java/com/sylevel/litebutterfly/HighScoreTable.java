/*
 * Keeps a five-slot ranking of scores and names, highest first, in two parallel arrays that every
 * method shifts or swaps together. addScore inserts in rank order and drops the fifth entry, while
 * qualifies and beatsTopScore compare against the last and first slots. The default name is
 * static, so every table shares it and the constructor that ran last sets it.
 */
package com.sylevel.litebutterfly;

public final class HighScoreTable {

    private static String defaultName;
    private int[]         scores;
    private String[]      names;

    /**
     * The 50-to-10 scores do not last: reset() runs last, leaving every score 0 and every name the
     * default name.
     */
    public HighScoreTable(String unknownPlayerString) {
        scores = new int[] { 50, 40, 30, 20, 10 };
        defaultName = unknownPlayerString;
        names = new String[5];
        reset();
    }

    public static String getDefaultName() {
        return defaultName;
    }

    /**
     * Positions outside 0 to 4 are ignored, so the array is never written out of bounds. Nothing
     * is reordered, so the caller must keep the descending order or call sortDescending.
     */
    public final void setScore(int position, int newScore) {
        if (position < 0)
            return;
        if (position >= 5)
            return;
        scores[position] = newScore;
    }

    /**
     * The new score must be strictly greater than the fifth score: with 50,40,30,20,10, a score of
     * 10 does not qualify and a score of 11 does.
     */
    public final boolean qualifies(int score) {
        if (score > scores[4])
            return true;

        return false;
    }

    /**
     * Inserts at the first slot whose score is strictly lower, so a tie goes below the existing
     * equal score. Adding 35 to 50,40,30,20,10 stops at slot 2, shifts 30 and 20 down, drops 10
     * and gives 50,40,35,30,20. Returns false and changes nothing when no stored score is lower.
     */
    public final boolean addScore(int theScore, String name) {
        boolean insertedOk = false;

        for (int i = 0; i < 5; i++) {
            if (scores[i] < theScore) {
                // Shifting from the bottom up copies each entry before its own slot is
                // overwritten.
                for (int j = 4; j > i; j--) {
                    scores[j] = scores[j - 1];
                    names[j] = names[j - 1];
                }

                scores[i] = theScore;
                names[i] = name;
                insertedOk = true;
                break;
            }
        }

        return insertedOk;
    }

    public final void setName(int position, String name) {
        if (position < 0)
            return;
        if (position >= 5)
            return;
        names[position] = name;
    }

    /**
     * The new score must be strictly greater than the first slot, so equalling the top score
     * returns false.
     */
    public final boolean beatsTopScore(int newScore) {
        if (newScore > scores[0])
            return true;

        return false;
    }

    /**
     * Returns the internal array itself, so a caller writing into it changes the table; getScores
     * below does the same for scores.
     */
    public final String[] getNames() {
        return names;
    }

    public final int[] getScores() {
        return scores;
    }

    public final void reset() {
        for (int i = 0; i < 5; i++) {
            scores[i] = 0;
            names[i] = defaultName;
        }
    }

    public final void sortDescending() {
        // Each pass bubbles the highest remaining score up to slot i, its name with it:
        // 10,20,30,40,50 becomes 50,40,30,20,10.
        for (int i = 0; i < 4; i++) {
            for (int j = 4; j > i; j--) {
                if (scores[j] > scores[j - 1]) {
                    int tmp = scores[j];
                    scores[j] = scores[j - 1];
                    scores[j - 1] = tmp;
                    String name = names[j];
                    names[j] = names[j - 1];
                    names[j - 1] = name;
                }
            }
        }

    }
}
