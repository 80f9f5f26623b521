/*
 * Contract shared by the sum and product rule sets. startLevel deals labels and randomTarget picks
 * a target from them. matchesTarget and isOverTarget judge the picked butterflies, and
 * removePicked clears them. advance or retreat changes the level that the layout and timing
 * getters read.
 */
package com.sylevel.litebutterfly;

import java.util.ArrayList;

public interface PuzzleRules {
	public boolean isFinished();
	public boolean isOverTarget(ArrayList<Butterfly2> picked, int target);
	public void markFinished();
	public void startLevel(final int[] labels, final int count);
	public boolean matchesTarget(final ArrayList<Butterfly2> picked, final int target);
	public String formatHint(final ArrayList<Butterfly2> picked, final int target);
	public void advance();
	public void retreat();
	public int getRoundSeconds();
	public int multiply(final int a, final int b);
	public int getMinFrame();
	public int getMaxFrame();
	public int getSelectCount();
	public int getColumns();
	public int getRows();
	public int getLevel();
	public void removePicked(final int[] selectedNumbers, final int selectedCount);
	public int randomTarget();
}
