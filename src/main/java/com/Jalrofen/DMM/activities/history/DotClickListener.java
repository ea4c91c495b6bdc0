/*
 * Stores the picked colour for the selected record, marks the colour button, closes the popups and
 * redraws the chart; each subclass only fixes the level.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

import com.norribex.iDMMBLE.R;

/**
 * A colour dot of the palette: the chosen record's line takes its colour.
 */
class DotClickListener implements View.OnClickListener {
	final HistoryCompareActivity activity;
	private final int level;

	DotClickListener(HistoryCompareActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	@Override
	public final void onClick(View v) {
		int color = activity.getResources().obtainTypedArray(R.array.chart_palette).getColor(level - 1, 0);
		// Drops the alpha byte and pads to six hex digits, so an opaque red 0xFFFF0000 becomes
		// "#ff0000".
		activity.chartColors[activity.selectedIndex] = String.format("#%06x", color & 0xFFFFFF);
		activity.selectedColorBtn.setColorLevel(level);
		activity.dismissPopups();
		HistoryCompareActivity.redrawChart(activity);
	}
}
