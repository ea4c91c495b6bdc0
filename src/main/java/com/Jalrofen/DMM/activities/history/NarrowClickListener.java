/*
 * Zooms the compare screen's chart out each time its narrow button is pressed.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class NarrowClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;

	NarrowClickListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartView.zoomOut();
	}
}
