package com.sylevel.litebutterfly;

import java.util.ArrayList;
import java.util.Random;

/**
 * Subtraction puzzle rules.
 */
public final class SubtractionGame extends PuzzleBase implements PuzzleRules {
    /**
     * Static, so each new SubtractionGame replaces the table that every instance reads.
     */
    private static LevelSettings[] levels;
    private Random random;
    /**
     * Static like levels; each new instance swaps in a fresh empty list for all instances.
     */
    private static ArrayList<Integer> boardValues = null;
    private int levelIndex = 0;
    
    public SubtractionGame()  {
        // level, rows, columns, from, to
		levels = new LevelSettings[15];
		// Arguments are level, rows, columns, firstFrame and lastFrame. The level number is what
		// getLevel returns.
		levels[0] = new LevelSettings(1, 3, 3, 8, 8);
		levels[1] = new LevelSettings(1, 3, 3, 7, 7);
		levels[2] = new LevelSettings(2, 4, 3, 7, 8);
		levels[3] = new LevelSettings(2, 4, 3, 6, 6);
		levels[4] = new LevelSettings(3, 4, 4, 5, 5);
		levels[5] = new LevelSettings(3, 4, 4, 5, 8);
		levels[6] = new LevelSettings(4, 4, 4, 4, 4);
		levels[7] = new LevelSettings(4, 4, 4, 3, 3);
		levels[8] = new LevelSettings(4, 5, 4, 4, 8);
		levels[9] = new LevelSettings(5, 5, 4, 0, 0);
		levels[10] = new LevelSettings(5, 5, 4, 1, 1);
		levels[11] = new LevelSettings(6, 5, 4, 4, 8);
		levels[12] = new LevelSettings(6, 5, 4, 2, 2);
		levels[13] = new LevelSettings(7, 5, 4, 0, 8);
		levels[14] = new LevelSettings(7, 5, 4, 0, 8);
		// Runs only after all 15 slots are filled, because configureLevels writes into every
		// entry.
		LevelSettings.configureLevels(levels);
		
        random = new Random();
        boardValues = new ArrayList<Integer>();
    }
    
    /**
     * Clamp a level index to the valid range of levels.
     * @return index into the levels array
     */
    private static int clampLevel(int level) {
        // Example: -3 gives 0 and 20 gives 14, so play past the table keeps the last level's
        // settings.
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
        // Each picked value removes one matching entry only; duplicates stay on the board and
        // unknown values are ignored.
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
        return levelIndex >= (levels.length - 1);
    }
    
    /**
     * Can the list of picked butterflies no longer reach the current target?
     * 
     * @param picked
     * @param target
     * @return true when the picks are complete but wrong, or no remaining value completes the difference
     */
    @Override
    public final boolean isOverTarget(ArrayList<Butterfly2> picked, int  target) {
        // Needs at least one pick while incomplete. The target is the sum of two board values, so
        // the picks can still succeed if target minus the first pick equals some other remaining
        // value. Example: target 9, first pick 4, remaining 4 and 5: the 4 is skipped as the pick
        // itself, and 5 fits.
        boolean result = false;
        if (picked.size() != getSelectCount()) {
            boolean removed = false;
            for (int x = 0; x < boardValues.size(); x++) {
                if (!removed && (boardValues.get(x).intValue() == (picked.get(0)).getLabel())) {
                    removed = true;
                } else {
                    int diff = target - (picked.get(0)).getLabel();
                    if (diff == boardValues.get(x).intValue()) {
                        return false;
                    }
                }
            }
            result = true;
        } else {
            // A complete pick set is judged only by matchesTarget.
            result = matchesTarget(picked, target) ? false : true;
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
                // Past the table, the level grows by one every three levels: index 15 gives 8,
                // and index 18 gives 9.
                result = levels[levels.length - 1].level + 1 + (levelIndex - levels.length) / 3;
            }
        }
        return result;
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
        // options must hold at least count entries; boardValues mirrors the first count of them.
        fillShuffled(options, count, step, range);
	    for(int i=0; i<count; i++) {
	        boardValues.add(new Integer(options[i]));
	    }
	}

    /**
     * Does the list of picks match the current target?
     * 
     * @param chosen
     * @param target
     * @return true when two picks are made and the target minus the first equals the second
     */
    @Override
    public final boolean matchesTarget(ArrayList<Butterfly2> chosen, int target) {
        // Fixed at two picks, independent of termCount. Example: target 9, picks 4 then 5 match.
        return (chosen.size() == 2 && (target - (chosen.get(0)).getLabel()) == (chosen.get(1)).getLabel());
    }
    
    /**
     * Clue for player to choose butterflies whose difference matches the target.
     * 
     * @param selected butterflies picked so far
     * @param target the number to subtract from
     * @return the hint text, or an empty string
     */
    @Override
    public final String formatHint(ArrayList<Butterfly2> selected, int target) {
        String hint = "";
        if (!finished) {
            finished = false;
            // A negative target, such as -1 from randomTarget, yields an empty hint; more than two
            // picks also give an empty string.
            if (target >= 0) {
                switch(selected.size()) {
                case 0:
                    hint = target + " - ? = ?";
                    break;
                case 1:
                    // Example: target 9 with one pick of 4 shows "9 - 4 = ?".
                    hint = target + " - " + (selected.get(0)).getLabel() + " = ?";
                    break;
                case 2:
                    hint = target + " - " + (selected.get(0)).getLabel() + " = " + (selected.get(1)).getLabel();
                    break;
                default:
                    hint = "";
                    break;
                }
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
     * Get the seconds allowed for each target.
     */
    @Override
    public final int getRoundSeconds() {
        return levels[clampLevel(levelIndex)].getRoundSeconds();
    }
    
    /**
     * Get the lowest butterfly picture to show. 
     */
    @Override
    public final int getMinFrame() {
        return levels[clampLevel(levelIndex)].firstFrame;
    }
    
    /**
     * Get the highest butterfly picture to show
     */
    @Override
    public final int getMaxFrame() {
        return levels[clampLevel(levelIndex)].lastFrame;
    }

    /**
     * Get the current number of squares involved in the target sum. 
     * @return Two (subtraction).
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

	@Override
	public final int randomTarget() {
        int result = -1;
        // With at least two values, the first nextInt bound is at least 2. Otherwise -1 is
        // returned and finished is left unchanged.
        if (boardValues.size() >= 2) {
            finished = false;
            // copy list
            ArrayList<Integer> boardValuesCopy = new ArrayList<Integer>();
            // The copy lets the two drawn values stay in boardValues for the player to find.
            for (int i=0; i<boardValues.size(); i++) {
                boardValuesCopy.add(new Integer(boardValues.get(i).intValue()));
            }
            int t = random.nextInt(boardValuesCopy.size());
            result = boardValuesCopy.get(t);
            boardValuesCopy.remove(t);
            // nextInt needs a positive bound, so a single remaining entry is taken at index 0.
            // Removing the first draw keeps the two terms distinct.
            t = (boardValuesCopy.size() > 1) ? random.nextInt(boardValuesCopy.size()) : 0;
            result = boardValuesCopy.get(t) + result;
            boardValuesCopy.remove(t);
        }
        return result;
	}
}
