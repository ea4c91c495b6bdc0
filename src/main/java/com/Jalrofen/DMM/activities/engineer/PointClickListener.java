/*
 * Flips one shared flag, showPoints, and applies it to every series renderer, so all series end in
 * the same state even if they differed before; the chart is then repainted.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

/**
 * Shows or hides the point marks of every series.
 */
final class PointClickListener implements View.OnClickListener {
	final EngineerDetailViewActivity activity;

	PointClickListener(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showPoints = !activity.showPoints;
		for (int i = 0; i < activity.chartStyle.renderer.getSeriesRendererCount(); i++) {
			activity.chartStyle.renderer.getSeriesRendererAt(i).showPoints(activity.showPoints);
		}
		activity.chartView.repaint();
	}
}
