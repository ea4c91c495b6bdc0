package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

/**
 * Opens the sign and digit wheels for the alarm's minimum, turned to its current value.
 */
final class MinLayoutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	MinLayoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The flags are set before the wheels open, so the sign wheel writes minSign.
		activity.isMax = false;
		activity.isMin = true;
		LimitWheelListener.showWheels(activity, activity.minValue);
		// Set after showWheels, which leaves wheel 0 at item 0; item 1 means negative.
		activity.minSign = activity.minValue < 0 ? 1 : 0;
		activity.recordWheel0.setCurrentItem(activity.minSign);
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
