/*
 * Implements sum puzzles with an 18-row level table. startLevel deals labels and mirrors them in
 * boardValues, randomTarget adds up to three distinct board values into a target, and the checks
 * compare the sum of the picks with that target. The level moves through advance and retreat, and
 * every per-level getter clamps it into the table.
 */
package com.sylevel.litebutterfly;

import java.util.ArrayList;
import java.util.Random;

/**
 * Rules for puzzles where the picked labels must add up to a target. The levels table and
 * boardValues are static, so each new instance replaces the ones every instance reads.
 */
public final class SumPuzzleRules extends PuzzleBase implements PuzzleRules {
	private static LevelSettings[] levels = null;
	private static ArrayList boardValues = null;
	private Random random;
	private int level = 0;

	public SumPuzzleRules() {
		levels = new LevelSettings[18];

		levels[0] = new LevelSettings(1, 3, 3, 0, 0);
		levels[1] = new LevelSettings(1, 3, 3, 0, 0);
		levels[2] = new LevelSettings(2, 4, 3, 1, 1);
		levels[3] = new LevelSettings(2, 4, 3, 0, 1);
		levels[4] = new LevelSettings(3, 4, 4, 2, 2);
		levels[5] = new LevelSettings(3, 4, 4, 0, 2);
		levels[6] = new LevelSettings(4, 4, 4, 3, 3);
		levels[7] = new LevelSettings(4, 4, 4, 2, 3);
		levels[8] = new LevelSettings(4, 5, 4, 0, 3);
		levels[9] = new LevelSettings(5, 5, 4, 4, 4);
		levels[10] = new LevelSettings(5, 5, 4, 2, 4);
		levels[11] = new LevelSettings(5, 5, 4, 0, 4);
		levels[12] = new LevelSettings(6, 5, 4, 5, 5);
		levels[13] = new LevelSettings(6, 5, 4, 3, 5);
		levels[14] = new LevelSettings(6, 5, 4, 0, 5);
		levels[15] = new LevelSettings(7, 5, 4, 6, 6);
		levels[16] = new LevelSettings(7, 5, 4, 0, 6);
		levels[17] = new LevelSettings(7, 5, 4, 0, 7);

		LevelSettings.configureLevels(levels);

		random = new Random();

		boardValues = new ArrayList();
	}

	/**
	 * Keeps lookups in range, e.g. 25 becomes 17 and -2 becomes 0.
	 */
	private static int clampLevel(int level) {
		if (level < 0)
			level = 0;
		else if (level > levels.length - 1)
			level = levels.length - 1;

		return level;
	}

	/**
	 * An empty selection sums to 0.
	 */
	private static int sumOf(ArrayList pickedList) {
		int currentTerm;

		int result = 0;
		for (int i = 0; i < pickedList.size(); i++) {
			currentTerm = ((Butterfly2) pickedList.get(i)).getLabel();

			result += currentTerm;
		}

		return result;
	}

	public final boolean isOverTarget(ArrayList pickedList, int target) {
		// Only a sum strictly above the target is over; a sum equal to the target still counts as
		// a possible match.
		return (target < sumOf(pickedList));
	}

	/**
	 * Removes one matching entry per picked label, so a label picked twice removes two copies.
	 * Numbers not present are ignored.
	 */
	public final void removePicked(int[] pickedLabels, int pickedCount) {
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
		// True from index 17, the last row, onward.
		return (level >= levels.length - 1) ? true : false;
	}

	/**
	 * randomNumbers must have room for count values. boardValues is rebuilt to mirror
	 * exactly what was dealt.
	 */
	public final void startLevel(final int[] randomNumbers, final int count) {
		boardValues.clear();

		int levelNumber = clampLevel(level);
		int max = levels[levelNumber].defaultRange;
		int scaleDelta = levels[levelNumber].defaultStep;

		// e.g. max 4, step 2 and count 6 give 4, 3, 2, then wrap to 4, 3, 2, before the shuffle.
		fillShuffled(randomNumbers, count, scaleDelta, max);

		for (int i = 0; i < count; i++) {
			boardValues.add(Integer.valueOf(randomNumbers[i]));
		}
	}

	public final boolean matchesTarget(final ArrayList chosen, final int target) {
		// Any number of picks matches when the sum is right; the select count is not checked.
		if (sumOf(chosen) == target)
			return true;
		else
			return false;
	}

	public final String formatHint(final ArrayList chosen, final int target) {
		String result = "";

		if (target >= 0) {
			// Only the target is shown, e.g. 12 becomes "12 = ?". A negative target gives an empty
			// hint.
			result = "" + target + " = ?";
		}

		return result;
	}

	public final void advance() {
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

	public final int getLevel() {
		// Clamping keeps levels past the table at the last row's value.
		return levels[clampLevel(level)].level;
	}

	public final int randomTarget() {
		int w;
		int detLev, pos;
		ArrayList inputValues;

		w = -1;

		detLev = levels[clampLevel(level)].termCount;

		// With fewer than two board values, this returns -1.
		if (boardValues.size() >= 2) {
			// Terms are capped at the board size and at three, so termCount 4 on a board of 5
			// draws 3 values.
			if (detLev > boardValues.size())
				detLev = boardValues.size();
			if (detLev > 3)
				detLev = 3;

			// Works on a copy so drawing values never shrinks boardValues.
			inputValues = new ArrayList();
			for (int i = 0; i < boardValues.size(); i++) {
				inputValues.add(new Integer(((Integer) boardValues.get(i)).intValue()));
			}

			w = 0;

			for (int i = 0; i < detLev; i++) {
				// When one value is left, it is added and returned at once; board [3, 4] with two
				// terms gives 3 + 4 = 7 whichever is drawn first.
				if (inputValues.size() <= 1) {
					return w + ((Integer) inputValues.get(0)).intValue();
				} else {
					pos = random.nextInt(inputValues.size());

					w += ((Integer) inputValues.get(pos)).intValue();

					inputValues.remove(pos);
				}
			}
		}

		return w;
	}
}
