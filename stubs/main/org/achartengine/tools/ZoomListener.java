/*
 * Stand-in for AChartEngine (not served by any registry): told of every zoom of a chart.
 */
package org.achartengine.tools;

public interface ZoomListener {
	void zoomApplied(ZoomEvent e);

	void zoomReset();
}
