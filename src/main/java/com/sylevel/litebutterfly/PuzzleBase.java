package com.sylevel.litebutterfly;

import java.util.Random;

public class PuzzleBase {
	protected boolean finished;

	/**
	 * result must hold pickedCount slots. Values count down from max and wrap back to max once v -
	 * scaleDelta < 1; for example, max 5, scaleDelta 3, count 5 gives 5,4,3,5,4 before shuffling.
	 */
	public static void fillShuffled(int[] result, final int pickedCount,
			final int scaleDelta, final int max) {
		Random random = new Random();

		// fill array with sequentially decreasing numbers
		for (int i = 0, v = max; i < pickedCount; i++, v--) {
			result[i] = v;

			// wrap back to max once the next value would fall below scaleDelta
			if (v - scaleDelta < 1)
				v = max + 1;
		}

		// randomize sequentially decreasing numbers from previous loop
		for (int i = 0; i < pickedCount; i++) {
			int p = random.nextInt(pickedCount);
			int temp = result[p];
			result[p] = result[i];
			result[i] = temp;
		}
	}

	public final int multiply(final int a, final int b) {
		return a * b;
	}

	public final void markFinished() {
		finished = true;
	}
}
