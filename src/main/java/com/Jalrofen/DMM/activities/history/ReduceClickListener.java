/*
 * Resets the compare screen's chart zoom to its starting range on each press.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class ReduceClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;

	ReduceClickListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartView.zoomReset();
	}
}
