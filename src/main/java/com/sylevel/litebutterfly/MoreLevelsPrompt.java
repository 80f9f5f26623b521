/*
 * Runnable that shows a dialog on the settings page asking whether the player is ready for more
 * levels, with yes and no-thanks buttons. Both buttons share one MoreLevelsPromptClick, which
 * reaches the page through this object.
 */
package com.sylevel.litebutterfly;

import android.app.AlertDialog;

final class MoreLevelsPrompt implements Runnable {
	final SettingsPage settingsPage;

	MoreLevelsPrompt(SettingsPage settingsPage) {
		this.settingsPage = settingsPage;
	}

	public final void run() {
		MoreLevelsPromptClick buyListener = new MoreLevelsPromptClick(this);
		new AlertDialog.Builder(settingsPage)
				.setMessage(
						settingsPage.getResources().getString(R.string.ready_for_more))
						.setPositiveButton(
								settingsPage.getResources().getString(R.string.yes),
								buyListener)
								.setNegativeButton(
										settingsPage.getResources().getString(R.string.no_thanks),
										buyListener).show();
	}
}
