/*
 * Click handler that unchecks the medium radio, checks the easy radio and then refreshes the
 * settings page layout.
 */
package com.sylevel.litebutterfly;

import android.view.View;

final class ModeSelectAltListener implements View.OnClickListener {
	final SettingsPage settingsPage;

	ModeSelectAltListener(SettingsPage settingsPage) {
		this.settingsPage = settingsPage;
	}

	public final void onClick(View v) {
		settingsPage.mediumRadio.setChecked(false);
		settingsPage.easyRadio.setChecked(true);
		settingsPage.refreshLayout();
	}
}
