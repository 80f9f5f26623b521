package com.sylevel.litebutterfly;

import android.util.Log;

/**
 * Intended to determine puzzle behavior at each level.
 */
public final class LevelSettings {
	/**
	 * Constructor with all parameters needed to keep the puzzle functioning.
	 * @param level puzzle level
	 * @param rows number of rows at this level
	 * @param columns with the rows, the grid size on the playfield
	 * @param firstFrame the lowest butterfly picture to show
	 * @param lastFrame the highest butterfly picture to show
	 */
	public LevelSettings(int level, int rows, int columns, int firstFrame, int lastFrame) {
		// Constructor values are placeholders that configureLevels overwrites for the first 15
		// entries.
		this.level = level;
		this.rows = rows;
		this.columns = columns;
		altSeconds = 20;
		defaultSeconds = 20;
		hardSeconds = 20;
		defaultRange = 9;
		defaultStep = 1;
		altRange = 4;
		altStep = 1;
		hardRange = 9;
		hardStep = 3;
        this.firstFrame = firstFrame;
        this.lastFrame = lastFrame;
	    // Always 2 here, which two-term pick logic depends on.
	    termCount = 2;
	}//LevelSettings
	
	/**
	 * Set the seconds allowed for each target at this level.
	 * @param altSecondsN seconds for difficulty 1
	 * @param defaultSecondsN seconds for the default difficulty
	 * @param hardSecondsN seconds for difficulty 2
	 */
	private void setRoundSeconds(int altSecondsN, int defaultSecondsN, int hardSecondsN) {
		// Order is difficulty 1, default, then difficulty 2.
		altSeconds = altSecondsN;
		defaultSeconds = defaultSecondsN;
		hardSeconds = hardSecondsN;
	}

	/**
	 * assign the range and step settings for this level
	 * @param altRangeN difficulty 1 range
	 * @param altStepN difficulty 1 step
	 * @param defaultRangeN default range
	 * @param defaultStepN default step
	 * @param hardRangeN difficulty 2 range
	 * @param hardStepN difficulty 2 step
	 */
    private void setRanges(int altRangeN, int altStepN, 
	        int defaultRangeN, int defaultStepN,
	        int hardRangeN, int hardStepN)
	{
		// Parameter order is alt range, alt step, default range, default step, hard range, hard
		// step, which differs from the assignment order.
		defaultRange = defaultRangeN;
		defaultStep = defaultStepN;
		altRange = altRangeN;
		altStep = altStepN;
		hardRange = hardRangeN;
		hardStep = hardStepN;
	}
    
	
	/**
	 * The number of rows (local to this object)
	 */
	public int rows;

	/**
	 * The number of columns (local to this object)
	 */
	public int columns;
	
	/**
	 * The highest butterfly picture to show
	 */
	public int lastFrame;
	
	/**
	 * The lowest butterfly picture to show
	 */
	public int firstFrame;
	
	/**
	 * The puzzle level
	 */
	public int level;
	
	/**
	 * The number of butterfly's participating in each sum/difference (always 2)
	 */
	public int termCount;

	/**
	 * The seconds allowed for each target for difficulty 1.
	 */
	private int altSeconds;

	/**
	 * The seconds allowed for each target for the default difficulty.
	 */
	private int defaultSeconds;

	/**
	 * The seconds allowed for each target for difficulty 2.
	 */
	private int hardSeconds;

	/**
	 * The range for difficulty 1.
	 */
	private int altRange;

	/**
	 * The range for the default difficulty.
	 */
	int defaultRange;

	/**
	 * The range for difficulty 2.
	 */
	private int hardRange;

	/**
	 * The step for difficulty 1.
	 */
	private int altStep;

	/**
	 * The step for the default difficulty.
	 */
	int defaultStep;

	/**
	 * The step for difficulty 2.
	 */
	private int hardStep;
	
	/**
	 * Assigns the predefined ranges and times of all 15 levels.
	 * @param subDetails List of settings provided by the level's caller
	 */
    public static void configureLevels(LevelSettings[] subDetails)
    {
	    // With fewer than 15 entries, nothing is configured and the constructor defaults stay in
	    // place.
	    if (subDetails.length < 15) {
	        Log.e("butterfly", "Subdetails array too small.");
	    } else {
	        // Columns follow setRanges: alt range, alt step, default range, default step, hard
	        // range, hard step. Example: entry 3 gets default range 6 and step 2.
	        subDetails[0].setRanges(3, 1, 4, 1, 10, 2);
	        subDetails[1].setRanges(3, 1, 4, 1, 10, 2);
	        subDetails[2].setRanges(3, 1, 5, 1, 11, 2);
	        subDetails[3].setRanges(4, 1, 6, 2, 11, 2);
	        subDetails[4].setRanges(4, 1, 7, 2, 12, 3);
	        subDetails[5].setRanges(4, 1, 7, 3, 12, 4);
	        subDetails[6].setRanges(4, 2, 8, 2, 12, 4);
	        subDetails[7].setRanges(4, 2, 8, 3, 12, 5);
	        subDetails[8].setRanges(5, 1, 8, 5, 12, 5);
	        subDetails[9].setRanges(5, 1, 9, 2, 12, 6);
	        subDetails[10].setRanges(5, 1, 9, 3, 12, 6);
	        subDetails[11].setRanges(5, 2, 9, 4, 12, 7);
	        subDetails[12].setRanges(5, 2, 9, 5, 12, 7);
	        subDetails[13].setRanges(6, 1, 9, 6, 12, 8);
	        subDetails[14].setRanges(6, 1, 9, 6, 12, 8);
	    	
	        // Difficulty 1 always allows ten more seconds than the other two. Example: entry 0
	        // allows 30 versus 20.
	        subDetails[0].setRoundSeconds(30, 20, 20);
	        subDetails[1].setRoundSeconds(28, 18, 18);
	        subDetails[2].setRoundSeconds(26, 16, 16);
	        subDetails[3].setRoundSeconds(24, 14, 14);
	        subDetails[4].setRoundSeconds(22, 12, 12);
	        subDetails[5].setRoundSeconds(22, 12, 12);
	        subDetails[6].setRoundSeconds(22, 12, 12);
	        subDetails[7].setRoundSeconds(22, 12, 12);
	        subDetails[8].setRoundSeconds(22, 12, 12);
	        subDetails[9].setRoundSeconds(21, 11, 11);
	        subDetails[10].setRoundSeconds(21, 11, 11);
	        subDetails[11].setRoundSeconds(20, 10, 10);
	        subDetails[12].setRoundSeconds(19, 9, 9);
	        subDetails[13].setRoundSeconds(18, 8, 8);
	        subDetails[14].setRoundSeconds(17, 7, 7);
	    }
    }//configureLevels
    
    /**
     * Range of values for the current difficulty.
     * @return the range setting
     */
    public final int getRange() {
        int result = 0;
        // Difficulty 1 maps to alt and 2 to hard; any other value uses the default. It is read on
        // every call, so a difficulty change takes effect immediately.
        switch(HighScoreStore.getDifficulty()) {
        case 1:
            result = altRange;
            break;
        case 2:
            result = hardRange;
            break;
        default:
            result = defaultRange;
        }
        return result;
    }
    
    /**
     * Step for the current difficulty.
     * @return the step setting
     */
    public final int getStep() {
        int stepFact = 0;
	    // Same difficulty mapping as getRange.
	    switch (HighScoreStore.getDifficulty()) {
	        case 1:
	            stepFact = altStep;
	            break;
	        case 2:
	            stepFact = hardStep;
	            break;
	        default:
	            stepFact = defaultStep;
	        }
	        return stepFact;
    }
 
    /**
     * How many seconds for each target?
     * 
     * @return The seconds allowed for each target
     */
    public final int getRoundSeconds() {
        int result = 0;
        // Same difficulty mapping as getRange. Example: entry 14 at difficulty 2 gives 7.
        switch(HighScoreStore.getDifficulty()) {
        case 1:
            result = altSeconds; break;
        case 2:
            result = hardSeconds; break;
        default:
            result = defaultSeconds;
        }
        return result;
    }
}//class LevelSettings
