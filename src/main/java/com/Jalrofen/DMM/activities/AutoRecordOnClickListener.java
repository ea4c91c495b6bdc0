/*
 * Click handler for the settings screen that sets autoRecordEnabled to true and has the activity
 * show the auto-record settings.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Turns automatic recording on and shows its settings.
 */
final class AutoRecordOnClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRecordOnClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.autoRecordEnabled = true;
		activity.setSettingVisible(true);
	}
}
