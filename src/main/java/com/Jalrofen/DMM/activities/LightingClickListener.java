package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Switches the keep-screen-on setting; it is stored when the settings are saved.
 */
final class LightingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	LightingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Toggle, then redraw the button from the new value, so the two stay in step.
		activity.lightingEnabled = !activity.lightingEnabled;
		activity.setLightingButtonState(activity.lightingEnabled);
	}
}
