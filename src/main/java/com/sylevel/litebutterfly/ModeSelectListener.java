/*
 * On click, clears the medium radio, selects the easy radio and asks the settings page to refresh
 * its layout.
 */
package com.sylevel.litebutterfly;

import android.view.View;

final class ModeSelectListener implements View.OnClickListener {
	final SettingsPage settingsPage;

	ModeSelectListener(SettingsPage settingsPage) {
		this.settingsPage = settingsPage;
	}

	public final void onClick(View v) {
		settingsPage.mediumRadio.setChecked(false);
		settingsPage.easyRadio.setChecked(true);
		settingsPage.refreshLayout();
	}
}
