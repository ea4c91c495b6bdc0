/*
 * Stores the unit wheel's index as rangeIndex, takes the unit name from the row of the function at
 * unitIndex, then redraws the display.
 */
package com.Jalrofen.DMM.activities;

/**
 * The unit wheel of the chosen function.
 */
final class VoltageChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final AlarmActivity activity;

	VoltageChangeListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(int i) {
		activity.rangeIndex = i;
		activity.unitText = activity.alarmFunctionUnits[activity.unitIndex][i];
		activity.refreshDisplay();
	}
}
