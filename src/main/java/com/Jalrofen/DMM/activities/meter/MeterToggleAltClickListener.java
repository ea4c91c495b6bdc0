/*
 * Flips the activity's chart mode flag on each click, then calls toggleChartView so the layout
 * follows it.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

final class MeterToggleAltClickListener implements OnClickListener {
	final MeterMainActivity activity;

	MeterToggleAltClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartMode = !activity.chartMode;
		activity.toggleChartView();
	}
}
