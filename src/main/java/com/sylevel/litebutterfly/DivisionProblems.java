package com.sylevel.litebutterfly;

import java.util.ArrayList;
import java.util.Random;

/**
 * Instances of this class maintain the level state of the division puzzle
 * and pick the division targets from the butterflies in play.
 */
public final class DivisionProblems extends PuzzleBase implements PuzzleRules {

	/**
	 * Can grow past the last LEVELS entry. clampLevel keeps table lookups in range, while
	 * getLevel keeps counting.
	 */
	private int levelIndex = 0;

	private Random random;
	
	
	/**
	 * Static, so all instances share the values still in play.
	 */
	private static ArrayList boardValues = null;
	
	private static LevelSettings[] LEVELS;

	/**
	 * 
	 */
	public DivisionProblems() {
		super();
		
        // Rebuilt on every construction. The table is static and shared.
        LEVELS = new LevelSettings[15];
        LEVELS[0] = new LevelSettings(1,		3,		3,		8,		8);
        LEVELS[1] = new LevelSettings(1,		3,		3,		7,		7);

        LEVELS[2] = new LevelSettings(2,		4,		3,		7,		8);
        LEVELS[3] = new LevelSettings(2,		4,		3,		6,		6);
		
        LEVELS[4] = new LevelSettings(3,		4,		4,		5,		5);
        LEVELS[5] = new LevelSettings(3,		4,		4,		5,		8);
		
        LEVELS[6] = new LevelSettings(4,		4,		4,		4,		4);
        LEVELS[7] = new LevelSettings(4,		4,		4,		3,		3);

        LEVELS[8] = new LevelSettings(4,		5,		4,		4,		8);
        LEVELS[9] = new LevelSettings(5,		5,		4,		0,		0);
		         
        LEVELS[10] = new LevelSettings(5,		5,		4,		1,		1);
		        
        LEVELS[11] = new LevelSettings(6,		5,		4,		4,		8);
        LEVELS[12] = new LevelSettings(6,		5,		4,		2,		2);
		        
        LEVELS[13] = new LevelSettings(7,		5,		4,		0,		8);
        LEVELS[14] = new LevelSettings(7,		5,		4,		0,		8);
        
		LevelSettings.configureLevels(LEVELS);
		
		random = new Random();
		boardValues = new ArrayList();
	}

	private static int clampLevel(int level) {
		if( level < 0) {
			 return 0;
		} else if( level > (LEVELS.length - 1) ) {
			return LEVELS.length - 1;
		} else {
			return level;
		}
	}

	/**
	 * Past the table the level rises by one every three levels. Index 15 to 17 gives the last
	 * entry's level plus 1, and 18 to 20 gives plus 2.
	 */
	@Override
	public final int getLevel() {
		
		if (levelIndex < 0) {
			return 0;
			
		} else if (levelIndex <= (LEVELS.length - 1)) {
			return LEVELS[levelIndex].level;
			
		} else {
			return LEVELS[LEVELS.length - 1].level + 1
					+ (levelIndex - LEVELS.length) / 3;
		}
	}


	@Override
	public final void startLevel(int[] labels, int count) {

		LevelSettings level;

		boardValues.clear();

		level = LEVELS[clampLevel(levelIndex)];

		fillShuffled(labels, count, level.getStep(),
				level.getRange());

		for (int index = 0; index < count; ++index) {
			boardValues.add(new Integer(labels[index]));
		}
	}

	/**
	 * Returns -1 when fewer values are in play than terms needed. Otherwise returns the product of
	 * getSelectCount values drawn from a copy of boardValues, each position used once.
	 * Board values 3 and 4 with two terms give 12.
	 */
	@Override
	public final int randomTarget() {

		int result = -1;
		int index = 0;

		int termCount = getSelectCount();
		if (boardValues.size() >= termCount) {

			finished = false;
			ArrayList temp = new ArrayList();
			for (index = 0; index < boardValues.size(); ++index) {
				temp.add(new Integer(((Integer) boardValues.get(index))
						.intValue()));
			}

			result = 1;
			for (index = 0; index < termCount; ++index) {
				int value;
				int number;
				if (temp.size() > 1) {
					value = random.nextInt(temp.size());
				} else {
					value = 0;
				}
				number = ((Integer) temp.get(value)).intValue();
				result *= number;
				temp.remove(value);
			}
		}
		return result;
	}
	
	@Override
	public final String formatHint(ArrayList clicked, int target) {
		if (finished) {
			return "";
		}
		
		if( target < 0) {
			return "";
		}
		
		// The target is shown as the dividend, and the first clicked label as the divisor.
		if(clicked.size() == 0) {
			// ? / ? = ?
			return "" + target + " \u00f7 " + "?" + " = " + "?";		
		} else if( clicked.size() == 1) {
			// ? / x = t
			return "" + target + " \u00f7 " + ((Butterfly2)clicked.get(0)).getLabel() + " = " + "?";
		}else {
			return "";
		}
	}

	/**
	 * With a full selection, over means it does not match. With one click, it is not over while
	 * another value in play equals the target divided exactly by that label. For target 12 and
	 * label 3, a 4 must remain. The first value equal to the label is skipped because it is the
	 * clicked one.
	 */
	@Override
	public final boolean isOverTarget(ArrayList clicked, int target) {

		if (clicked.size() == getSelectCount()) {
			
			if (!matchesTarget(clicked, target)) {
				return true;
			} else {
				return false;
			}
			
		} else {
			boolean topValueFound = false;
			
			// look for any individual butterfly that is a factor of the target or
			// the product of present butterflies is a factor of the target.
			
			int index;
			for (index = 0; index < boardValues.size(); ++index) {

				if ((topValueFound == false)
						&& (((Integer) boardValues.get(index)).intValue() == ((Butterfly2) clicked
								.get(0)).getLabel())) {
					topValueFound = true;

				} else if ( (target/((Butterfly2) clicked.get(0)).getLabel() == ((Integer) boardValues.get(index)).intValue()) &&
						(target%((Butterfly2) clicked.get(0)).getLabel()==0)) {
					return false;
				}
			}

			if (index >= boardValues.size()) {
				return true;
			}
			
		}

		return false;
	}

	@Override
	public final int getRoundSeconds() {
		
		return LEVELS[clampLevel(levelIndex)].getRoundSeconds();
	}

	@Override
	public final void advance() {

		levelIndex++;
	}

	@Override
	public final void retreat() {

		if (levelIndex > 0) {
			levelIndex--;
		}
	}

	/**
	 * True from the last table entry on, though advance keeps incrementing.
	 */
	@Override
	public final boolean isFinished() {
		
		return (  levelIndex >= (LEVELS.length - 1)  );
	}

	/**
	 * Only the first two clicked labels are checked. Target 12 with 3 then 4 matches. 3 then 5
	 * does not, nor does 5 then 2, since 12 is not divisible by 5.
	 */
	@Override
	public final boolean matchesTarget(ArrayList clicked, int target) {

		if (clicked.size() != getSelectCount()) {
			return false;
		}
		
        if ( (target/((Butterfly2) clicked.get(0)).getLabel() == ((Butterfly2) clicked.get(1)).getLabel()) &&
                (target%((Butterfly2) clicked.get(0)).getLabel()==0)) {
            return true;
        }
		return false;	
	}

	@Override
	public final int getRows() {
		return LEVELS[clampLevel(levelIndex)].rows;
	}

	@Override
	public final int getSelectCount() {
		return LEVELS[clampLevel(levelIndex)].termCount;
	}

	@Override
	public final int getColumns() {
		return LEVELS[clampLevel(levelIndex)].columns;
	}

	@Override
	public final int getMinFrame() {
		return LEVELS[clampLevel(levelIndex)].firstFrame;
	}
	
	@Override
	public final int getMaxFrame() {
		return LEVELS[clampLevel(levelIndex)].lastFrame;
	}

	/**
	 * Removes one matching entry per clicked value. Values not in play are ignored.
	 */
	@Override
	public final void removePicked(int[] clicked, int clickedCount) {

		for (int aSelect = 0; aSelect < clickedCount; ++aSelect) {
			int index;

			// determine if this selection is present.
			for (index = 0; index < boardValues.size(); ++index) {
				
				if (((Integer) boardValues.get(index)).intValue() == clicked[aSelect]) {
					
					boardValues.remove(index);
					break;
				}
			}

		}
	}
}
