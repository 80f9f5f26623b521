package com.sylevel.litebutterfly;

import java.util.ArrayList;
import java.util.Random;

/**
 * Addition
 */
public final class AdditionGame extends PuzzleBase implements PuzzleRules {
    /**
     * Static, so each new AdditionGame replaces the table that every instance reads.
     */
    private static LevelSettings[] levels;
    private Random random;
    /**
     * Static like levels; holds the values still on the board, and each new instance swaps in a
     * fresh empty list for all instances.
     */
    private static ArrayList<Integer> boardValues = null;
    private int levelIndex = 0;
    
    public AdditionGame()  {
        // level, rows, columns, from, to
		levels = new LevelSettings[15];
		// Arguments are level, rows, columns, firstFrame and lastFrame. The level number is what
		// getLevel returns.
		levels[0] = new LevelSettings(1, 3, 3, 0, 8);
		levels[1] = new LevelSettings(1, 3, 3, 0, 0);
		levels[2] = new LevelSettings(2, 4, 3, 0, 1);
		levels[3] = new LevelSettings(2, 4, 3, 7, 7);
		levels[4] = new LevelSettings(3, 4, 4, 8, 8);
		levels[5] = new LevelSettings(3, 4, 4, 7, 8);
		levels[6] = new LevelSettings(4, 4, 4, 2, 2);
		levels[7] = new LevelSettings(4, 4, 4, 3, 3);
		levels[8] = new LevelSettings(4, 5, 4, 0, 4);
		levels[9] = new LevelSettings(5, 5, 4, 6, 6);
		levels[10] = new LevelSettings(5, 5, 4, 5, 5);
		levels[11] = new LevelSettings(6, 5, 4, 0, 5);
		levels[12] = new LevelSettings(6, 5, 4, 6, 6);
		levels[13] = new LevelSettings(7, 5, 4, 0, 8);
		levels[14] = new LevelSettings(7, 5, 4, 0, 8);
		// Runs only after all 15 slots are filled. configureLevels writes ranges and sizes into
		// every entry and logs an error if fewer than 15 exist.
		LevelSettings.configureLevels(levels);
		
        random = new Random();
        boardValues = new ArrayList<Integer>();
    }
    
    /**
     * Clamp a level index to the valid range of levels.
     * @return index into the levels array
     */
    private static int clampLevel(int level) {
        // Example: -3 gives 0 and 20 gives 14, so indexes past the table keep using the last
        // level's settings.
        int result = level;
        if (level < 0) {
            result = 0;
        } else {
            if (level > (levels.length - 1)) {
                result = levels.length - 1;
            }
        }
        return result;
    }
    
    /**
     * Remove picked butterflies from list of possibilities
     * 
     * @param picked integers of shown butterflies
     * @param count number of integers in the picked array
     */
    @Override
    public final void removePicked(int[] picked, int count) {
        // Each picked value removes only one matching entry, so a duplicate value on the board
        // stays available. Values not found are ignored.
        for (int x = 0; x < count; x++) {
            int t=0;
            while (t < boardValues.size()) {
                if (boardValues.get(t).intValue() == picked[x]) {
                    boardValues.remove(t);
                    break;
                }
                t++;
            }
        }
    }
    
    /** 
     * @return True if we have already won the last level
     */
    @Override
    public final boolean isFinished() {
        // True as soon as the last index (14) is reached, not only after passing it.
        return levelIndex >= (levels.length - 1);
    }
    
    /**
     * Can the list of picked butterflies no longer reach the current target?
     * 
     * @param picked
     * @param target
     * @return true when the picks are complete but wrong, or no remaining value completes the sum
     */
    @Override
    public final boolean isOverTarget(ArrayList<Butterfly2> picked, int  target) {
        boolean result = true;
        if (picked.size() == getSelectCount()) {
            result = (sumValues(picked) == target) ? false : true;
        } else {
            // Needs at least one pick. The first entry equal to the first pick is skipped as the
            // butterfly itself, then any other value that completes a two-term sum is sought.
            // Example: target 9, first pick 4, remaining 4 and 5: the 4 is skipped, 5 fits, so the
            // result is false.
            boolean removed = false;
            for (int x = 0; x < boardValues.size(); x++) {
                if (!removed && (boardValues.get(x).intValue() == (picked.get(0)).getLabel())) {
                    removed = true;
                } else {
                    if (target == (picked.get(0)).getLabel() + boardValues.get(x).intValue()) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Level number of the current level index.
     * 
     */
    @Override
    public final int getLevel() {
        int result = 0;
        if (levelIndex < 0) {
            result = 0;
        } else {
            if (levelIndex <= levels.length - 1) {
                result = levels[levelIndex].level;
            } else {
                // Past the table, the level grows by one every three levels: index 15 gives 7+1+0
                // = 8, and index 18 gives 9.
                result = levels[levels.length - 1].level + 1 + (levelIndex - levels.length) / 3;
            }
        }
        return result;
    }
    
    private static int sumValues(ArrayList<Butterfly2> picks) {
        int sum = 0;
        for (int i = 0; i < picks.size(); i++) {
            sum += (picks.get(i)).getLabel();
        }
        return sum;
    }
    
    /**
     * Mark the current level as complete.
     *
     */
    @Override
    public final void advance() {
        levelIndex++;
    }
    
	/**
	 * Fill the array of butterflies with start values on a new puzzle level.
	 * 
     * @param options numbers to be placed in the butterfly frames
     * @param count number of points available to put a butterfly
	 */
    @Override
	public final void startLevel(int[] options, int count) {
	    // Cleared first so values from the previous level do not linger.
	    boardValues.clear();
        int range = levels[clampLevel(levelIndex)].getRange();
	    int step = levels[clampLevel(levelIndex)].getStep();
	    // options must hold at least count entries; boardValues mirrors exactly the first count of
	    // them.
	    fillShuffled(options, count, step, range);
	    for(int i=0; i<count; i++) {
	        boardValues.add(options[i]);
	    }
	}

    /**
     * Does the list of picks match the current target?
     * 
     * @param chosen
     * @param target
     * @return true when all terms are picked and they add up to the target
     */
    @Override
    public final boolean matchesTarget(ArrayList<Butterfly2> chosen, int target) {
        return (chosen.size() == getSelectCount() && sumValues(chosen) == target);
    }
    
    /**
     * Clue for player to choose butterflies that add up to target.
     * 
     * @param selected butterflies picked so far
     * @param target the sum to reach
     * @return the hint text, or an empty string
     */
    @Override
    public final String formatHint(ArrayList<Butterfly2> selected, int target) {
        String hint = "";
        // finished is inherited from PuzzleBase; once it is set, no hint is built.
        if (!finished) {
            // A negative target, such as -1 from randomTarget, yields an empty hint.
            if (target >= 0) {
                hint = "";
                // With no picks and two terms, target 9 gives "? + ? = 9".
                if (selected.size() == 0) {
                    hint = "?";
                    for (int x = 1; x < getSelectCount(); x++) {
                        hint = hint + " + ?";
                    }
                } else {
                    int x = 0;
                    for ( ; x < selected.size(); x++) {
                        if (x > 0) {
                            hint = hint + " + ";
                        }
                        hint = hint + (selected.get(x)).getLabel();
                    }
                    // x continues after the picks already shown, padding the remaining terms with
                    // placeholders.
                    for ( ; x < getSelectCount(); x++) {
                        hint = hint + " + ? ";
                    }
                }
                hint = hint + " = " + target;
            }
        }
        
        return hint;
    }

    /**
     * Go back to a previous level.
     */
    @Override
    public final void retreat() {
        if (levelIndex > 0) {
            levelIndex--;
        }
    }

    /**
     * getRoundSeconds Seconds allowed for each target. 
     */
    @Override
    public final int getRoundSeconds() {
        return levels[clampLevel(levelIndex)].getRoundSeconds();
    }
    
    /**
     * getMinFrame Lowest butterfly picture to show. 
     */
    @Override
    public final int getMinFrame() {
        return levels[clampLevel(levelIndex)].firstFrame;
    }
    
    /**
     * getMaxFrame Highest butterfly picture to show
     */
    @Override
    public final int getMaxFrame() {
        return levels[clampLevel(levelIndex)].lastFrame;
    }

    /**
     * Get the current number of squares involved in the target sum. 
     * @return the number of terms
     */
    @Override
    public final int getSelectCount() {
        return levels[clampLevel(levelIndex)].termCount;
    }
    
    /**
     * @return the column count of the current level
     */
    @Override
    public final int getColumns() {
        return levels[clampLevel(levelIndex)].columns;
    }
    
    /**
     * @return the row count of the current level
     */
    @Override
    public final int getRows() {
        return levels[clampLevel(levelIndex)].rows;
    }
    
    /**
     * Random target 
     * @return sum of randomly chosen remaining values, or -1 if too few remain
     */
    @Override
    public final int randomTarget() {
        int result = -1;
        int selectCount = getSelectCount();
        // Returns -1, leaving finished unchanged, when fewer values remain than terms are needed.
        if (boardValues.size() >= selectCount) {
            finished = false;
            // copy list
            ArrayList<Integer> boardValuesCopy = new ArrayList<Integer>();
            // The copy lets drawn values stay in boardValues for the player to pick.
            for (int i=0; i<boardValues.size(); i++) {
                boardValuesCopy.add(boardValues.get(i).intValue());
            }
            result = 0;
            for (int i=0; i< selectCount; i++) {
                // nextInt needs a positive bound, so a single remaining entry is taken at index 0.
                // Removing each drawn entry keeps the terms distinct.
                int t = (boardValuesCopy.size() > 1) ? random.nextInt(boardValuesCopy.size()) : 0;
                result += boardValuesCopy.get(t);
                boardValuesCopy.remove(t);
            }
        }
        return result;
    }
}
