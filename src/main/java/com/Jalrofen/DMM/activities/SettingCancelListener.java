/*
 * Click handler that closes the settings screen by finishing its activity, without saving the
 * edited values.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Leaves the settings screen without saving.
 */
final class SettingCancelListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
