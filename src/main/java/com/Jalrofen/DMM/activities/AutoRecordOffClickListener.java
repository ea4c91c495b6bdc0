/*
 * Click handler for the settings screen that sets autoRecordEnabled to false and has the activity
 * hide the auto-record settings.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Turns automatic recording off and hides its settings.
 */
final class AutoRecordOffClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRecordOffClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.autoRecordEnabled = false;
		activity.setSettingVisible(false);
	}
}
