package com.Jalrofen.DMM.activities.history;

import android.os.Handler;

/**
 * The compare screen's handler on the UI thread.
 */
final class ChartHandler extends Handler {
	/**
	 * There is no handleMessage override, so messages sent here are ignored.
	 */
	final HistoryCompareActivity activity;

	ChartHandler(HistoryCompareActivity activity) {
		this.activity = activity;
	}
}
