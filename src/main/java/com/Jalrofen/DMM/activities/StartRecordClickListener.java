/*
 * Opens the shared popup for the start-record setting and keeps its text in step with the wheels.
 * Wheel 1 picks the mode, which indexes startModes and TYPES. Wheels 2 and 3 list that mode's two
 * values from startRecordData and recordMinuteData. This class listens to the mode wheel, while
 * StartTimeWheelListener handles the value wheels and calls back into showStartRecord.
 */
package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import com.norribex.iDMMBLE.R;

import kankan.wheel.widget.ArrayWheelAdapter;

/**
 * Opens the start-record wheels: the mode (alarm, timer or manual) and its two values.
 */
final class StartRecordClickListener implements View.OnClickListener, kankan.wheel.widget.OnWheelChangedListener {
	/**
	 * Indexed by the mode wheel's position, so a position above 2 would throw. Position 0 is
	 * alarm, 1 is timer and 2 is manual, the same order showStartRecord uses.
	 */
	static final String[] TYPES = { "Alarm", "Timer", "Manual" };
	final SettingActivity activity;

	StartRecordClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dismissPopup(false);
		activity.setupPopup();
		activity.recordWheel0.setVisibility(View.GONE);
		activity.recordWheel1.setViewAdapter(new ArrayWheelAdapter(activity.startModes));
		activity.recordWheel1.setCurrentItem(activity.startItems[0]);
		activity.recordWheel2.setViewAdapter(new ArrayWheelAdapter(activity.startRecordData[activity.startItems[0]]));
		activity.recordWheel3.setViewAdapter(new ArrayWheelAdapter(activity.recordMinuteData[activity.startItems[0]]));
		activity.recordWheel1.setChangingListener(this);
		activity.recordWheel2.setChangingListener(new StartTimeWheelListener(this, true));
		activity.recordWheel3.setChangingListener(new StartTimeWheelListener(this, false));
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * A new mode starts its two values at 0.
	 */
	@Override
	public final void onChanged(int i) {
		activity.startItems[0] = i;
		activity.startRecordType = TYPES[i];
		// Both values reset to the text 0, so the text never shows values picked from the previous
		// mode's tables.
		activity.startTime1 = "0";
		activity.startTime2 = "0";
		activity.recordWheel2.setViewAdapter(new ArrayWheelAdapter(activity.startRecordData[i]));
		activity.recordWheel3.setViewAdapter(new ArrayWheelAdapter(activity.recordMinuteData[i]));
		showStartRecord();
	}

	/**
	 * The same texts as the screen shows when it opens.
	 */
	final void showStartRecord() {
		// Example: mode 1 with values 5 and 30 shows the timer label followed by :5mins 30s.
		if (activity.startItems[0] == 2) {
			activity.startRecordText.setText(activity.getString(R.string.setting_manual));
		} else if (activity.startItems[0] == 1) {
			activity.startRecordText.setText(activity.getString(R.string.setting_Timer) + ":"
					+ activity.startTime1 + "mins " + activity.startTime2 + "s");
		} else {
			activity.startRecordText.setText(activity.getString(R.string.setting_alarm) + ":"
					+ activity.startTime1 + "h " + activity.startTime2 + "min");
		}
	}
}
