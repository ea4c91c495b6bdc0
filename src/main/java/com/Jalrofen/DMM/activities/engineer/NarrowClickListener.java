/*
 * Zooms the project record screen's chart out by one step each time its button is clicked.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class NarrowClickListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;

	NarrowClickListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartView.zoomOut();
	}
}
