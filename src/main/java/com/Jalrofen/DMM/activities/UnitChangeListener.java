package com.Jalrofen.DMM.activities;

/**
 * The function wheel: V- and A- are DC, V~ and A~ are AC, the others have neither; the unit wheel
 * gets the function's units and the unit starts at the first of them.
 */
final class UnitChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final AlarmActivity activity;

	UnitChangeListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(int i) {
		// unitIndex holds the chosen function; VoltageChangeListener reads its units from this
		// row.
		activity.unitIndex = i;
		activity.labelText = (i == 0 || i == 2) ? "DC" : (i == 1 || i == 3) ? "AC" : "";
		// The unit goes back to the function's first one, because the unit wheel's list is
		// replaced below.
		activity.unitText = activity.alarmFunctionUnits[i][0];
		activity.typeText.setText(activity.alarmFunctions[i]);
		activity.voltageWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(activity.alarmFunctionUnits[i]));
		activity.refreshDisplay();
	}
}
