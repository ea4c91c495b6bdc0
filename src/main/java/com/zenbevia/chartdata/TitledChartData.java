/*
 * Adds a chart title string, empty by default, to ChartData.
 */
package com.zenbevia.chartdata;

public class TitledChartData extends ChartData {
	public String title = "";
	
	public TitledChartData() {
		super();
	}
}
