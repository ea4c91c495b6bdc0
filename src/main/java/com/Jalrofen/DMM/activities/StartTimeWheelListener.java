/*
 * Wheel listener for one of the two start-record value wheels. It stores the picked index in
 * startItems, looks up the value text in the current mode's row, then has the owning listener
 * redraw the text.
 */
package com.Jalrofen.DMM.activities;

/**
 * The first or second value of the start-record mode.
 */
final class StartTimeWheelListener implements kankan.wheel.widget.OnWheelChangedListener {
	final StartRecordClickListener listener;
	final boolean first;

	StartTimeWheelListener(StartRecordClickListener listener, boolean first) {
		this.listener = listener;
		this.first = first;
	}

	@Override
	public final void onChanged(int i) {
		SettingActivity activity = listener.activity;
		if (first) {
			activity.startItems[1] = i;
			activity.startTime1 = activity.startRecordData[activity.startItems[0]][i];
		} else {
			activity.startItems[2] = i;
			activity.startTime2 = activity.recordMinuteData[activity.startItems[0]][i];
		}
		listener.showStartRecord();
	}
}
