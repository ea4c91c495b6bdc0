/*
 * Stand-in for AChartEngine (not served by any registry): one zoom step, by a rate.
 */
package org.achartengine.tools;

public class ZoomEvent {
	private final float zoomRate;

	public ZoomEvent(float zoomRate) {
		this.zoomRate = zoomRate;
	}

	public float getZoomRate() {
		return zoomRate;
	}
}
