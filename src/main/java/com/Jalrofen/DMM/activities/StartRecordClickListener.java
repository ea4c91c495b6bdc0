package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import com.norribex.iDMMBLE.R;

import kankan.wheel.widget.a_2;

/**
 * Opens the start-record wheels: the mode (alarm, timer or manual) and its two values.
 */
final class StartRecordClickListener implements View.OnClickListener, kankan.wheel.widget.b_2 {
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
		activity.recordWheel1.a(new a_2(activity.startModes, (byte) 0));
		activity.recordWheel1.a(activity.ints[0]);
		activity.recordWheel2.a(new a_2(activity.startRecordData[activity.ints[0]], (byte) 0));
		activity.recordWheel3.a(new a_2(activity.recordMinuteData[activity.ints[0]], (byte) 0));
		activity.recordWheel1.a(this);
		activity.recordWheel2.a(new StartTimeWheelListener(this, true));
		activity.recordWheel3.a(new StartTimeWheelListener(this, false));
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * A new mode starts its two values at 0.
	 */
	@Override
	public final void a(int i) {
		activity.ints[0] = i;
		activity.startRecordType = TYPES[i];
		activity.startTime1 = "0";
		activity.startTime2 = "0";
		activity.recordWheel2.a(new a_2(activity.startRecordData[i], (byte) 0));
		activity.recordWheel3.a(new a_2(activity.recordMinuteData[i], (byte) 0));
		showStartRecord();
	}

	/**
	 * The same texts as the screen shows when it opens.
	 */
	final void showStartRecord() {
		if (activity.ints[0] == 2) {
			activity.startRecordText.setText(activity.getString(R.string.setting_manual));
		} else if (activity.ints[0] == 1) {
			activity.startRecordText.setText(activity.getString(R.string.setting_Timer) + ":"
					+ activity.startTime1 + "mins " + activity.startTime2 + "s");
		} else {
			activity.startRecordText.setText(activity.getString(R.string.setting_alarm) + ":"
					+ activity.startTime1 + "h " + activity.startTime2 + "min");
		}
	}
}
