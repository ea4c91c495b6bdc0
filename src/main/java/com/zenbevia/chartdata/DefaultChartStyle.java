/*
 * Replaces the inherited dataset and renderer with new empty ones, then applies a fixed chart
 * style. The chart title is taken from the title field, so title must be set before configure is
 * called.
 */
package com.zenbevia.chartdata;

import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class DefaultChartStyle extends TitledChartData {
	
	public final void configure() {
		this.dataset = new XYMultipleSeriesDataset();
		renderer = new XYMultipleSeriesRenderer();
		
		renderer.setAxisTitleTextSize(12);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(12);
		renderer.setLegendTextSize(15);
		renderer.setLegendHeight(55);
		renderer.setGridColor(Color.rgb(0xd3, 0xd3, 0xd3));
		renderer.setShowGrid(true);
		renderer.setZoomEnabled(true,true);
		renderer.setZoomButtonsVisible(false);
		renderer.setYLabels(10);
		renderer.setXLabels(15);
		renderer.setPointSize(3f);
		renderer.setXAxisMin(1);
		renderer.setAxesColor(Color.YELLOW);
		renderer.setChartTitle(title);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setMarginsColor(Color.rgb(0xC3, 0xC8, 0xCB));
		renderer.setLabelsColor(Color.RED);
		renderer.setAntialiasing(true);
		// margins: top, left, bottom, right
		renderer.setMargins(new int[] { 30, 50, 10, 15 });
		
		// These calls override the earlier ones, so the final style has no axis labels, a gray
		// grid, point size 4, and margins of top 30, left 20, bottom 30, right 15.
		renderer.setShowLegend(false);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setGridColor(Color.GRAY);
		renderer.setPointSize(4f);
		renderer.setMargins(new int[] { 30, 20, 30, 15 });

		
	}
}
