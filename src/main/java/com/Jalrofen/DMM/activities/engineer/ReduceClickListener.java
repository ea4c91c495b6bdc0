/*
 * Resets the project record screen's chart zoom to its starting range on each click of its button.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class ReduceClickListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;

	ReduceClickListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartView.zoomReset();
	}
}
