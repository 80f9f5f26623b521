/*
 * Implements product puzzles. startLevel deals labels and mirrors them in boardValues,
 * randomTarget multiplies distinct board values into a target, and the checks compare the player's
 * picks with that target. removePicked shrinks boardValues as picks are cleared. advance and
 * retreat move an unbounded level counter that the layout and timing getters clamp into the 15-row
 * table.
 */
package com.sylevel.litebutterfly;

import java.util.ArrayList;
import java.util.Random;

/**
 * Rules for puzzles where the picked labels must multiply to a target. The levels table and
 * boardValues are static and shared across instances.
 */
public final class ProductPuzzleRules extends PuzzleBase implements PuzzleRules {
	private static LevelSettings[] levels = null;
	private static ArrayList boardValues = null;
	private Random random;
	private int level = 0;

	public ProductPuzzleRules() {
		// Each construction rebuilds the shared table and empties the shared board list.
		levels = new LevelSettings[15];

		levels[0] = new LevelSettings(1, 3, 3, 2, 2);
		levels[1] = new LevelSettings(1, 3, 3, 7, 7);
		levels[2] = new LevelSettings(2, 4, 3, 1, 1);
		levels[3] = new LevelSettings(2, 4, 3, 1, 2);
		levels[4] = new LevelSettings(3, 4, 4, 4, 4);
		levels[5] = new LevelSettings(3, 4, 4, 5, 5);
		levels[6] = new LevelSettings(4, 4, 4, 4, 5);
		levels[7] = new LevelSettings(4, 4, 4, 3, 3);
		levels[8] = new LevelSettings(4, 5, 4, 0, 5);
		levels[9] = new LevelSettings(5, 5, 4, 5, 5);
		levels[10] = new LevelSettings(5, 5, 4, 6, 6);
		levels[11] = new LevelSettings(6, 5, 4, 8, 8);
		levels[12] = new LevelSettings(6, 5, 4, 5, 8);
		levels[13] = new LevelSettings(7, 5, 4, 0, 8);
		levels[14] = new LevelSettings(7, 5, 4, 0, 8);

		LevelSettings.configureLevels(levels);

		random = new Random();
		boardValues = new ArrayList();
	}

	/**
	 * Maps any counter into the table, e.g. -1 to 0 and 20 to 14.
	 */
	private static int clampLevel(final int level) {
		int result = level;

		if (level < 0)
			result = 0;
		else if (level > levels.length - 1)
			result = levels.length - 1;

		return result;
	}

	/**
	 * An empty list gives 1; large products wrap around in int arithmetic.
	 */
	private static int productOf(final ArrayList chosen) {
		int result = 1;

		for (int i = 0; i < chosen.size(); i++) {
			result *= ((Butterfly2) chosen.get(i)).getLabel();
		}

		return result;
	}

	/**
	 * With a full selection, over means the product differs from the target. With a partial
	 * selection, only the first chosen label is tested, and chosen must not be empty.
	 */
	public final boolean isOverTarget(final ArrayList chosen, final int productRequested) {
		boolean found;

		if (getSelectCount() == chosen.size()) {
			if (productOf(chosen) == productRequested) {
				return false;
			} else {
				return true;
			}
		}

		// Partial case: it skips the first board entry equal to the first pick, then reports not
		// over if any other entry times that pick equals the target. With board [2, 3, 4], first
		// pick 3 and target 12, entry 3 is skipped and 4 × 3 = 12 returns false.
		found = false;
		for (int i = 0; i < boardValues.size(); i++) {
			if (!found
					&& ((Integer) boardValues.get(i)).intValue() == ((Butterfly2) chosen.get(0)).getLabel()) {
				found = true;
			} else if (productRequested == ((Integer) boardValues.get(i)).intValue()
					* ((Butterfly2) chosen.get(0)).getLabel()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Removes one board copy per picked label; labels not on the board are ignored.
	 */
	public final void removePicked(final int[] pickedLabels, final int pickedCount) {
		// remove selected counters from boardValues array
		for (int j = 0; j < pickedCount; j++) {

			for (int i = 0; i < boardValues.size(); i++) {
				if (((Integer) boardValues.get(i)).intValue() == pickedLabels[j]) {
					boardValues.remove(i);
					break;
				}
			}
		}
	}

	public final boolean isFinished() {
		// True only once advance has moved past index 14.
		return (level >= levels.length) ? true : false;
	}

	public final void startLevel(final int[] randomNumbers, final int count) {
		boardValues.clear();

		int range = levels[clampLevel(level)].getRange();

		// fillShuffled counts down from the level's range, wraps by its step, then shuffles into
		// randomNumbers, which must have room for count values.
		fillShuffled(randomNumbers, count, levels[clampLevel(level)].getStep(), range);

		for (int i = 0; i < count; i++) {
			boardValues.add(new Integer(randomNumbers[i]));
		}
	}

	public final boolean matchesTarget(final ArrayList chosen, final int target) {
		// Needs a full selection as well as the right product.
		if (chosen.size() == getSelectCount() && productOf(chosen) == target)
			return true;
		else
			return false;
	}

	public final String formatHint(final ArrayList chosen, final int target) {
		String result = "";

		// markFinished sets finished and randomTarget clears it. A finished puzzle or a negative
		// target gives an empty hint.
		if (finished) {
			result = "";
		} else {
			if (target >= 0) {
				int i;

				if (chosen.size() == 0) {
					// With no picks the hint is all placeholders, e.g. select count 3 and target
					// 24 give "? × ? × ? = 24".
					result = "?";
					for (i = 1; i < getSelectCount(); i++) {
						result += " \u00d7 ?";
					}
				} else {
					result = "";
					for (i = 0; i < chosen.size(); i++) {
						if (i > 0)
							result += " \u00d7 ";
						result += ((Butterfly2) chosen.get(i)).getLabel();
					}

					for (; i < getSelectCount(); i++) {
						result += " \u00d7 ? ";
					}
				}
				result += " = " + target;
			}
		}
		return result;
	}

	public final void advance() {
		// There is no upper bound here; isFinished and the clamped getters handle levels past the
		// table.
		level++;
	}

	public final void retreat() {
		if (level > 0)
			level--;
	}

	public final int getRoundSeconds() {
		return levels[clampLevel(level)].getRoundSeconds();
	}

	public final int getMinFrame() {
		return levels[clampLevel(level)].firstFrame;
	}

	public final int getMaxFrame() {
		return levels[clampLevel(level)].lastFrame;
	}

	public final int getSelectCount() {
		return levels[clampLevel(level)].termCount;
	}

	public final int getColumns() {
		return levels[clampLevel(level)].rows;
	}

	public final int getRows() {
		return levels[clampLevel(level)].columns;
	}

	/**
	 * Past the table the level keeps growing by one every three levels; level 20 gives
	 * levels[14].level + 1 + 1.
	 */
	public final int getLevel() {
		int result = 0;
		if (level < 0)
			result = 0; // never
		else if (level <= levels.length - 1)
			result = levels[level].level;
		else
			result = levels[levels.length - 1].level + 1 + (level - levels.length)
					/ 3;
		return result;
	}

	public final int randomTarget() {
		int w3;
		int detLev, pos;
		ArrayList inputValues;

		detLev = getSelectCount();

		// A board with fewer values than needed returns -1, which formatHint shows as an empty
		// hint.
		if (boardValues.size() >= detLev) {
			finished = false;

			inputValues = new ArrayList();
			for (int i = 0; i < boardValues.size(); i++) {
				inputValues.add(new Integer(((Integer) boardValues.get(i)).intValue()));
			}

			w3 = 1;

			// Draws detLev distinct positions from a copy, leaving boardValues intact; board [2,
			// 3, 4] with two picks can give 3 × 4 = 12.
			for (int i = 0; i < detLev; i++) {
				pos = 0;
				if (inputValues.size() > 1) {
					pos = random.nextInt(inputValues.size());
				}
				w3 = w3 * ((Integer) inputValues.get(pos)).intValue();
				inputValues.remove(pos);
			}

		} else {
			return -1;
		}

		return w3;
	}
}
