/*
 * Stand-in for AChartEngine (not served by any registry): the settings of a line chart (axis
 * range, zoom, colours, margins, labels) and the renderers of its series. GraphicalView draws
 * with them; the pan, legend, title and click settings are kept but not drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	/**
	 * In this stub both axes default to a fixed range of 0 to 10. AChartEngine leaves an unset
	 * range to be fitted to the data.
	 */
	private double xMin, xMax = 10, yMin, yMax = 10;
	private boolean zoomXEnabled = true, zoomYEnabled = true;
	private float zoomRate = 1.5f;
	private int backgroundColor = Color.BLACK, marginsColor = Color.BLACK, gridColor = Color.GRAY;
	private int axesColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	private boolean applyBackgroundColor, showGrid, showAxes = true, antialiasing = true, xLabelsInteger;
	private int[] margins = { 20, 30, 10, 20 };
	private int xLabels = 5, yLabels = 5, selectableBuffer = 15;
	private float labelsTextSize = 10, pointSize = 3;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private boolean panXEnabled, panYEnabled, zoomButtonsVisible, externalZoomEnabled, showCustomTextGrid;
	private boolean showLegend, clickEnabled;
	private double[] panLimits, zoomLimits;
	private float axisTitleTextSize, legendTextSize, chartTitleTextSize;
	private int legendHeight;
	private String chartTitle = "";

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void removeAllRenderers() {
		renderers.clear();
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public double getYAxisMax() {
		return yMax;
	}

	/**
	 * Stored only: this stub has no getters for these flags, and GraphicalView zooms both axes
	 * regardless.
	 */
	public void setZoomEnabled(boolean x, boolean y) {
		zoomXEnabled = x;
		zoomYEnabled = y;
	}

	public void setZoomRate(float rate) {
		zoomRate = rate;
	}

	public float getZoomRate() {
		return zoomRate;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/**
	 * Margins in pixels: top, left, bottom, right.
	 */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setLabelsColor(int color) {
		xLabelsColor = color;
		yLabelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	/**
	 * The scale argument is ignored, so one colour serves every y scale. AChartEngine keeps a y
	 * label colour for each scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	/**
	 * Whether the x labels are written as whole numbers.
	 */
	public void setXLabelsInteger(boolean integer) {
		xLabelsInteger = integer;
	}

	public boolean isXLabelsInteger() {
		return xLabelsInteger;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	/**
	 * How far from a point, in pixels, a touch still selects it.
	 */
	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panXEnabled = x;
		panYEnabled = y;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	/**
	 * Stored only; nothing in this stub reads the limits back.
	 */
	public void setZoomLimits(double[] limits) {
		zoomLimits = limits;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setExternalZoomEnabled(boolean enabled) {
		externalZoomEnabled = enabled;
	}

	public void setShowCustomTextGrid(boolean show) {
		showCustomTextGrid = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setLegendHeight(int height) {
		legendHeight = height;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}
}
