package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Switches the range-change tips; stored when the settings are saved.
 */
final class TipToggleClickListener implements View.OnClickListener {
	final SettingActivity activity;

	TipToggleClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Toggle, then redraw from the new value, so the button matches the flag.
		activity.tipEnabled = !activity.tipEnabled;
		activity.setTipButtonState(activity.tipEnabled);
	}
}
