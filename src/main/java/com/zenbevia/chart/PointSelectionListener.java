/*
 * Type of ChartBuilderView's selectionListener; when set, point hit testing runs.
 */
package com.zenbevia.chart;

public interface PointSelectionListener {
}
