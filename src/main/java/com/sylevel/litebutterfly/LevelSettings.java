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
	 * @param firstValue the lowest potential value to show on the butterfly
	 * @param secondValue the highest potential value to show on the butterfly
	 */
	public LevelSettings(int level, int rows, int columns, int firstValue, int secondValue) {
		// Constructor values are placeholders that configureLevels overwrites for the first 15
		// entries.
		this.level = level;
		this.rows = rows;
		this.columns = columns;
		altSize = 20;
		defaultSize = 20;
		hardSize = 20;
		defaultRange = 9;
		defaultStep = 1;
		altRange = 4;
		altStep = 1;
		hardRange = 9;
		hardStep = 3;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
	    // Always 2 here, which two-term pick logic depends on.
	    termCount = 2;
	}//LevelSettings
	
	/**
	 * Set the numbers of butterflies for this level.
	 * @param altSizeN number for difficulty 1
	 * @param defaultSizeN number for the default difficulty
	 * @param hardSizeN number for difficulty 2
	 */
	private void setSizes(int altSizeN, int defaultSizeN, int hardSizeN) {
		// Order is difficulty 1, default, then difficulty 2.
		altSize = altSizeN;
		defaultSize = defaultSizeN;
		hardSize = hardSizeN;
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
	 * The highest potential value to show on the butterfly tails
	 */
	public int secondValue;
	
	/**
	 * The lowest potential value to show on the butterfly tails
	 */
	public int firstValue;
	
	/**
	 * The puzzle level
	 */
	public int level;
	
	/**
	 * The number of butterfly's participating in each sum/difference (always 2)
	 */
	public int termCount;

	/**
	 * The number of butterfly's on the playfield for difficulty 1.
	 */
	private int altSize;

	/**
	 * The number of butterfly's on the playfield for the default difficulty.
	 */
	private int defaultSize;

	/**
	 * The number of butterfly's on the playfield for difficulty 2.
	 */
	private int hardSize;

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
	 * Assigns the predefined ranges and sizes of all 15 levels.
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
	    	
	        // Difficulty 1 always shows ten more butterflies than the other two. Example: entry 0
	        // shows 30 versus 20.
	        subDetails[0].setSizes(30, 20, 20);
	        subDetails[1].setSizes(28, 18, 18);
	        subDetails[2].setSizes(26, 16, 16);
	        subDetails[3].setSizes(24, 14, 14);
	        subDetails[4].setSizes(22, 12, 12);
	        subDetails[5].setSizes(22, 12, 12);
	        subDetails[6].setSizes(22, 12, 12);
	        subDetails[7].setSizes(22, 12, 12);
	        subDetails[8].setSizes(22, 12, 12);
	        subDetails[9].setSizes(21, 11, 11);
	        subDetails[10].setSizes(21, 11, 11);
	        subDetails[11].setSizes(20, 10, 10);
	        subDetails[12].setSizes(19, 9, 9);
	        subDetails[13].setSizes(18, 8, 8);
	        subDetails[14].setSizes(17, 7, 7);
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
     * How many butterflies to show?
     * 
     * @return The number of butterflies to put on the playfield
     */
    public final int getSize() {
        int result = 0;
        // Same difficulty mapping as getRange. Example: entry 14 at difficulty 2 gives 7.
        switch(HighScoreStore.getDifficulty()) {
        case 1:
            result = altSize; break;
        case 2:
            result = hardSize; break;
        default:
            result = defaultSize;
        }
        return result;
    }
}//class LevelSettings
