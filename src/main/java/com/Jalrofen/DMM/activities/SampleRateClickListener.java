/*
 * Acts both as the click handler that opens the shared popup with only wheel 1, filled with the
 * sample rates, and as that wheel's listener. As the listener, it stores the picked rate and shows
 * it in the rate text.
 */
package com.Jalrofen.DMM.activities;

import android.view.Gravity;
import android.view.View;

import kankan.wheel.widget.ArrayWheelAdapter;

/**
 * Opens the sample rate wheel; the chosen rate is shown and kept.
 */
final class SampleRateClickListener implements View.OnClickListener, kankan.wheel.widget.OnWheelChangedListener {
	final SettingActivity activity;

	SampleRateClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dismissPopup(false);
		activity.setupPopup();
		// Wheels 0, 2 and 3 are hidden so that only the rate wheel remains in the shared popup.
		activity.recordWheel0.setVisibility(View.GONE);
		activity.recordWheel2.setVisibility(View.GONE);
		activity.recordWheel3.setVisibility(View.GONE);
		activity.recordWheel1.setViewAdapter(new ArrayWheelAdapter(activity.sampleRates));
		activity.recordWheel1.setChangingListener(this);
		activity.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public final void onChanged(int i) {
		activity.sampleRateValue = activity.sampleRates[i];
		activity.sampleRateText.setText(activity.sampleRateValue);
	}
}
