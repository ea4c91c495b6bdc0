/*
 * Zooms the project record screen's chart in by one step on each click of its button.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

final class AmplifyClickListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;

	AmplifyClickListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartView.zoomIn();
	}
}
