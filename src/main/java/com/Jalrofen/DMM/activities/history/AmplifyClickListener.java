/*
 * Zooms the compare screen's chart in by one step each time its button is clicked.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

final class AmplifyClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;

	AmplifyClickListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartView.zoomIn();
	}
}
