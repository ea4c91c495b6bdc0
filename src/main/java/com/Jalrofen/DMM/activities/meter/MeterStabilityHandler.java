package com.Jalrofen.DMM.activities.meter;

import android.os.Handler;

/**
 * Kept by the meter screen; no message is sent to it.
 */
final class MeterStabilityHandler extends Handler {
	/**
	 * There is no handleMessage override, so any message would be ignored.
	 */
	final MeterMainActivity activity;

	MeterStabilityHandler(MeterMainActivity activity) {
		this.activity = activity;
	}
}
