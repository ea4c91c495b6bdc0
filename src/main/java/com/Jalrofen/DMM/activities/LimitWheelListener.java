/*
 * Connects the settings popup's four wheels to one alarm limit. showWheels resets the popup,
 * splits the limit's magnitude into hundreds, tens and ones, and attaches one listener per wheel.
 * Each listener writes its wheel's pick back to the activity and refreshes the limit text. Wheel 0
 * sets the max or min sign, depending on isMax.
 */
package com.Jalrofen.DMM.activities;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.ArrayWheelAdapter;

/**
 * The sign (wheel 0) or the hundreds, tens or ones (wheels 1 to 3) of the alarm limit being
 * edited.
 */
final class LimitWheelListener implements kankan.wheel.widget.OnWheelChangedListener {
	final SettingActivity activity;
	final int wheel;

	LimitWheelListener(SettingActivity activity, int wheel) {
		this.activity = activity;
		this.wheel = wheel;
	}

	/**
	 * Opens the popup's four wheels on the digits of the value.
	 */
	static void showWheels(SettingActivity activity, int value) {
		activity.dismissPopup(false);
		activity.setupPopup();
		// The sign is dropped here, and the callers set the sign wheel themselves. Example: -257
		// gives 200, 50 and 7, and wheel positions 0, 2, 5 and 7.
		int digits = Math.abs(value);
		activity.hundredsValue = digits / 100 * 100;
		activity.tensValue = digits / 10 % 10 * 10;
		activity.onesValue = digits % 10;
		WheelView[] wheels = { activity.recordWheel0, activity.recordWheel1, activity.recordWheel2,
				activity.recordWheel3 };
		String[][] items = { activity.switches, activity.hundreds, activity.tens, activity.ones };
		int[] current = { 0, digits / 100, digits / 10 % 10, digits % 10 };
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setViewAdapter(new ArrayWheelAdapter(items[i]));
			wheels[i].setCurrentItem(current[i]);
			wheels[i].setChangingListener(new LimitWheelListener(activity, i));
		}
	}

	@Override
	public final void onChanged(int i) {
		if (wheel == 0) {
			if (activity.isMax) {
				activity.maxSign = i;
			} else {
				activity.minSign = i;
			}
		} else if (wheel == 1) {
			activity.hundredsValue = Integer.parseInt(activity.hundreds[i]);
		} else if (wheel == 2) {
			activity.tensValue = Integer.parseInt(activity.tens[i]);
		} else {
			activity.onesValue = Integer.parseInt(activity.ones[i]);
		}
		activity.updateMaxMinText();
	}
}
