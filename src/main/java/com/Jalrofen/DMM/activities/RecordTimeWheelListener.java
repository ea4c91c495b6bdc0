/*
 * Wheel listener for the timer's minutes or seconds wheel. It records the picked index in
 * timerItems, looks up the value in the table row chosen by the mode index timerItems[0], and
 * rewrites the timer text.
 */
package com.Jalrofen.DMM.activities;

/**
 * The minutes or the seconds of the recording timer.
 */
final class RecordTimeWheelListener implements kankan.wheel.widget.OnWheelChangedListener {
	final SettingHolder holder;
	final boolean minutes;

	RecordTimeWheelListener(SettingHolder holder, boolean minutes) {
		this.holder = holder;
		this.minutes = minutes;
	}

	@Override
	public final void onChanged(int i) {
		SettingActivity activity = holder.activity;
		if (minutes) {
			activity.timerItems[1] = i;
			// Example: with mode 1 and index 3, recordTime1 becomes recordTimer[1][3].
			activity.recordTime1 = activity.recordTimer[activity.timerItems[0]][i];
		} else {
			activity.timerItems[2] = i;
			activity.recordTime2 = activity.recordSecondData[activity.timerItems[0]][i];
		}
		activity.recordingTimerText.setText(activity.recordModes[1] + ":" + activity.recordTime1
				+ "min " + activity.recordTime2 + "s");
	}
}
