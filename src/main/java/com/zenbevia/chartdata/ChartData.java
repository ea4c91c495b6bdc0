/*
 * Pairs an achartengine dataset with its renderer, both created empty and exposed as public fields
 * for callers to fill.
 */
package com.zenbevia.chartdata;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartData {
	public XYMultipleSeriesDataset dataset;
	public XYMultipleSeriesRenderer renderer;
	
	public ChartData() {
		dataset = new XYMultipleSeriesDataset();
		renderer = new XYMultipleSeriesRenderer();
	}
}
