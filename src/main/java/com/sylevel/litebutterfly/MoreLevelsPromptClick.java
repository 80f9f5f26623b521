/*
 * Handles the more-levels dialog. BUTTON1, the positive button, opens the store intent and closes
 * the settings page; BUTTON2 does nothing.
 */
package com.sylevel.litebutterfly;

import android.content.DialogInterface;
import android.content.Intent;

final class MoreLevelsPromptClick implements DialogInterface.OnClickListener {
	final MoreLevelsPrompt owner;

	MoreLevelsPromptClick(MoreLevelsPrompt owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface alert, int result) {
		switch (result) {
		case DialogInterface.BUTTON1:
			Intent intent = GameBoardPage.getStoreIntent();

			// If the store intent is null, the page stays open.
			if (intent != null) {
				owner.settingsPage.startActivity(intent);
				owner.settingsPage.finish();
			}

			break;
		case DialogInterface.BUTTON2:
			break;
		}
	}
}
