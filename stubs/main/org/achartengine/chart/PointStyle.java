/*
 * Stand-in for AChartEngine (not served by any registry): how a series marks its points.
 */
package org.achartengine.chart;

/**
 * Only two of AChartEngine's point styles are here.
 */
public enum PointStyle {
	POINT, CIRCLE
}
