package com.Jalrofen.DMM.activities;

/**
 * The tens wheel of the limit being edited.
 */
final class TensChangeListener implements kankan.wheel.widget.b_2 {
	final AlarmActivity activity;

	TensChangeListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int i) {
		activity.tens = Integer.parseInt(activity.tensRanges[i]);
		activity.refreshDisplay();
	}
}
