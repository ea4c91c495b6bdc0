/*
 * Opens the alarm screen's wheel mode on a click of the type row, handing the click straight to
 * the activity.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;

/**
 * Shows the function and unit wheels.
 */
final class TypeClickListener implements View.OnClickListener {
	final AlarmActivity activity;

	TypeClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setWheelMode(true);
	}
}
