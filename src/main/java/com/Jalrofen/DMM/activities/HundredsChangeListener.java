/*
 * Wheel listener that reads the entry at the chosen index of hundredsRanges, stores it as hundreds
 * and redraws the alarm display.
 */
package com.Jalrofen.DMM.activities;

/**
 * The hundreds wheel of the limit being edited.
 */
final class HundredsChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final AlarmActivity activity;

	HundredsChangeListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(int i) {
		// parseInt throws NumberFormatException if the entry is not a plain integer.
		activity.hundreds = Integer.parseInt(activity.hundredsRanges[i]);
		activity.refreshDisplay();
	}
}
