package com.Jalrofen.DMM.activities;

/**
 * The tens wheel of the limit being edited.
 */
final class TensChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
	final AlarmActivity activity;

	TensChangeListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(int i) {
		// The wheel index picks a label in tensRanges, which must parse as an integer.
		activity.tens = Integer.parseInt(activity.tensRanges[i]);
		activity.refreshDisplay();
	}
}
