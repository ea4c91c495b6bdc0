/*
 * Type of ChartContainerView's zoomInListener field; declares no methods.
 */
package com.zenbevia.chart;

public interface ZoomInListener {
}
