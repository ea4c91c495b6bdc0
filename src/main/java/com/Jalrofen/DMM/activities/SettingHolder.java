/*
 * Click handler that rebuilds the shared popup for the recording timer. Wheel 1 picks the mode,
 * and wheels 2 and 3 show the minute and second tables for the mode stored in timerItems[0].
 */
package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import kankan.wheel.widget.ArrayWheelAdapter;

/**
 * Opens the recording timer wheels: off or timer, then its minutes and seconds.
 */
final class SettingHolder implements View.OnClickListener {
	final SettingActivity activity;

	SettingHolder(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dismissPopup(false);
		activity.setupPopup();
		activity.recordWheel0.setVisibility(View.GONE);
		activity.recordWheel1.setViewAdapter(new ArrayWheelAdapter(activity.recordModes));
		// timerItems[0] both selects the mode wheel's position and indexes recordTimer and
		// recordSecondData, so it has to be a valid row in each of them.
		activity.recordWheel1.setCurrentItem(activity.timerItems[0]);
		activity.recordWheel2.setViewAdapter(new ArrayWheelAdapter(activity.recordTimer[activity.timerItems[0]]));
		activity.recordWheel3.setViewAdapter(new ArrayWheelAdapter(activity.recordSecondData[activity.timerItems[0]]));
		activity.recordWheel1.setChangingListener(new TimerWheelListener(this));
		activity.recordWheel2.setChangingListener(new RecordTimeWheelListener(this, true));
		activity.recordWheel3.setChangingListener(new RecordTimeWheelListener(this, false));
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
