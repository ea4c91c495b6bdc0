/*
 * Flips each series renderer's own point flag rather than one shared flag, so series that differ
 * before a click still differ after it; the compare chart is then repainted.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.View;

import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Shows or hides the point marks of every compared record.
 */
final class ChartPointsToggleListener implements View.OnClickListener {
	final HistoryCompareActivity activity;

	ChartPointsToggleListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		XYMultipleSeriesRenderer renderer = activity.chartData.renderer;
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			renderer.getSeriesRendererAt(i).showPoints(!renderer.getSeriesRendererAt(i).isShowPoints());
		}
		activity.chartView.repaint();
	}
}
