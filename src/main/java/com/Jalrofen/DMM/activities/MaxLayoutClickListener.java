package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

/**
 * Opens the sign and digit wheels for the alarm's maximum, turned to its current value.
 */
final class MaxLayoutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	MaxLayoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The flags are set before the wheels open, so the sign wheel writes maxSign.
		activity.isMax = true;
		activity.isMin = false;
		LimitWheelListener.showWheels(activity, activity.maxValue);
		// Set after showWheels, which leaves wheel 0 at item 0; item 1 means negative.
		activity.maxSign = activity.maxValue < 0 ? 1 : 0;
		activity.recordWheel0.setCurrentItem(activity.maxSign);
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
