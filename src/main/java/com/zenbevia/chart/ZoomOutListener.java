/*
 * Type of ChartContainerView's zoomOutListener field; declares no methods.
 */
package com.zenbevia.chart;

public interface ZoomOutListener {
}
