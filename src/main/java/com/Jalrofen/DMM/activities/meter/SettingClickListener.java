/*
 * Routes a click to SettingActivity, which is launched from the meter activity held in the
 * listener's only field.
 */
package com.Jalrofen.DMM.activities.meter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.Jalrofen.DMM.activities.SettingActivity;

/**
 * Opens the settings screen.
 */
final class SettingClickListener implements OnClickListener {
	final MeterMainActivity activity;

	SettingClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The intent names SettingActivity explicitly, and an activity context starts it, so no
		// new-task flag is needed.
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
}
