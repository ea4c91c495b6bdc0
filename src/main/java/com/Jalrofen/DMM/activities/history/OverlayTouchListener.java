package com.Jalrofen.DMM.activities.history;

import android.view.MotionEvent;
import android.view.View;

/**
 * The overlay beside the chart takes no touches of its own.
 */
final class OverlayTouchListener implements View.OnTouchListener {
	final HistoryCompareActivity activity;

	OverlayTouchListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// False leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}
}
