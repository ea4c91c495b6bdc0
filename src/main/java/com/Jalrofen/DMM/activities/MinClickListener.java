/*
 * Click handler that marks the minimum as the limit being edited, clears the maximum flag, then
 * calls setWheelMode(false) on the alarm screen.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Shows the digit wheels for the alarm's minimum.
 */
final class MinClickListener implements View.OnClickListener {
	final AlarmActivity activity;

	MinClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.maxRangeChecked = false;
		activity.minRangeChecked = true;
		activity.setWheelMode(false);
	}
}
