package com.sylevel.litebutterfly;

import android.content.Intent;
import android.view.View;

final class SettingsSaveListener implements View.OnClickListener {
	final SettingsPage settingsPage;

	SettingsSaveListener(SettingsPage settingsPage) {
		this.settingsPage = settingsPage;
	}

	/**
	 * The checks are independent, so if several radios are checked the last one tested wins.
	 * Game type codes are 0, 1, 3 and 4; difficulty codes are medium 0, easy 1, hard 2.
	 */
	public final void onClick(View v) {
		if (settingsPage.addRadio.isChecked()) {
			HighScoreStore.setGameType(0);
		}
		if (settingsPage.subRadio.isChecked()) {
			HighScoreStore.setGameType(1);
		}
		if (settingsPage.multiplyRadio.isChecked()) {
			HighScoreStore.setGameType(3);
		}
		if (settingsPage.divideRadio.isChecked()) {
			HighScoreStore.setGameType(4);
		}
		if (settingsPage.mediumRadio.isChecked()) {
			HighScoreStore.setDifficulty(0);
		}
		if (settingsPage.easyRadio.isChecked()) {
			HighScoreStore.setDifficulty(1);
		}
		if (settingsPage.hardRadio.isChecked()) {
			HighScoreStore.setDifficulty(2);
		}
		// The timed flag follows timingToggle and is written only when it changes.
		if (settingsPage.timingToggle.isChecked() && !HighScoreStore.isTimed()) {
			HighScoreStore.setTimed(settingsPage.timingToggle.isChecked());
		} else if (!settingsPage.timingToggle.isChecked()
				&& HighScoreStore.isTimed()) {
			HighScoreStore.setTimed(settingsPage.timingToggle.isChecked());
		}

		// Saved before leaving so the main menu reads the new values.
		HighScoreStore.save();

		final Intent intent = new Intent("com.example.litebutterfly.MAINMENUPAGE2");
		settingsPage.startActivity(intent);
		settingsPage.finish();
	}
}
