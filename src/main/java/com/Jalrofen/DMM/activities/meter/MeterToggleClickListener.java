/*
 * Inverts chartMode on each click and then asks the activity to switch its chart view to match.
 */
package com.Jalrofen.DMM.activities.meter;

import android.view.View;
import android.view.View.OnClickListener;

final class MeterToggleClickListener implements OnClickListener {
	final MeterMainActivity activity;

	MeterToggleClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.chartMode = !activity.chartMode;
		activity.toggleChartView();
	}
}
