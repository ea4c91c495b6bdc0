/*
 * Click handler that marks the maximum as the limit being edited, clears the minimum flag, then
 * calls setWheelMode(false) on the alarm screen.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Shows the digit wheels for the alarm's maximum.
 */
final class MaxClickListener implements View.OnClickListener {
	final AlarmActivity activity;

	MaxClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.maxRangeChecked = true;
		activity.minRangeChecked = false;
		activity.setWheelMode(false);
	}
}
