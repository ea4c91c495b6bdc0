package com.Jalrofen.DMM.activities.history;

import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * Stops zooming in once the visible X span drops below 4 readings, and turns zoom back on for any
 * other zoom event.
 */
final class CompareZoomListener implements ZoomListener {
	final HistoryCompareActivity activity;

	CompareZoomListener(HistoryCompareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void zoomApplied(ZoomEvent event) {
		// Once the X span is under 4, zooming in is blocked; any other zoom event turns both axes
		// back on.
		if (Math.abs(activity.chartData.renderer.getXAxisMax() - activity.chartData.renderer.getXAxisMin()) < 4
				&& event.isZoomIn()) {
			activity.chartData.renderer.setZoomEnabled(false, false);
		} else {
			activity.chartData.renderer.setZoomEnabled(true, true);
		}
		activity.chartView.repaint();
	}

	@Override
	public void zoomReset() {
	}
}
