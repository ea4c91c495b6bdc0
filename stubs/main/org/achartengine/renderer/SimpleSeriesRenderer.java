/*
 * Stand-in for AChartEngine (not served by any registry): how one series is drawn.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	private int color = 0xFF0000FF;
	private boolean showPoints = true;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void showPoints(boolean show) {
		showPoints = show;
	}

	public boolean isShowPoints() {
		return showPoints;
	}
}
