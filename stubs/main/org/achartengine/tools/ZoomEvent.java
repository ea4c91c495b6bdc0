/*
 * Stand-in for AChartEngine (not served by any registry): one zoom step, in or out.
 */
package org.achartengine.tools;

/**
 * Carries no zoom rate, unlike AChartEngine's ZoomEvent.
 */
public class ZoomEvent {
	private final boolean zoomIn;

	public ZoomEvent(boolean zoomIn) {
		this.zoomIn = zoomIn;
	}

	public boolean isZoomIn() {
		return zoomIn;
	}
}
