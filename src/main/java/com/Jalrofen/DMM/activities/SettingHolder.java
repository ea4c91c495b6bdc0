package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import kankan.wheel.widget.a_2;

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
		activity.recordWheel1.a(new a_2(activity.recordModes, (byte) 0));
		activity.recordWheel1.a(activity.ints2[0]);
		activity.recordWheel2.a(new a_2(activity.recordTimer[activity.ints2[0]], (byte) 0));
		activity.recordWheel3.a(new a_2(activity.secondData2[activity.ints2[0]], (byte) 0));
		activity.recordWheel1.a(new TimerWheelListener(this));
		activity.recordWheel2.a(new RecordTimeWheelListener(this, true));
		activity.recordWheel3.a(new RecordTimeWheelListener(this, false));
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
