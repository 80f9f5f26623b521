/*
 * Applies the settings page's sound toggle only when it differs from the stored setting. It saves
 * the new value, then either enables sound and plays the menu sound or disables sound and stops
 * all sounds.
 */
package com.sylevel.litebutterfly;

import android.view.View;

final class SoundToggleListener implements View.OnClickListener {
	final SettingsPage settingsPage;

	SoundToggleListener(SettingsPage settingsPage) {
		this.settingsPage = settingsPage;
	}

	public final void onClick(View v) {
		if (settingsPage.soundToggle.isChecked() && !HighScoreStore.isSoundOn()) {
			HighScoreStore.setSoundOn(settingsPage.soundToggle.isChecked());
			HighScoreStore.save();
			SoundManager.setEnabled(true);
			SoundManager.play(SoundManager.findSound(R.raw.menu));
		} else if (!settingsPage.soundToggle.isChecked() && HighScoreStore.isSoundOn()) {
			HighScoreStore.setSoundOn(settingsPage.soundToggle.isChecked());
			HighScoreStore.save();
			SoundManager.setEnabled(false);
			SoundManager.stopAll();
		}
	}
}
