package com.zenbevia.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * ChartSeries class represents a series of data points in a chart.
 * It contains methods to configure line appearance, point appearance,
 * and manage the data points collection.
 */
public final class ChartSeries {
    /**
     * Colours are ARGB ints; lines and points are gray by default.
     */
    private String label = "";
    private int lineColor = Color.GRAY;
    private float strokeWidth = 2.0F;
    private ArrayList values = new ArrayList();
    private int pointColor = Color.GRAY;
    private int pointRadius = 4;
    private int imageResId = 0;

    public final void thickenStroke() {
        this.strokeWidth = 4.0F;
    }

    public final void setLineColor(String colorStr) {
        this.lineColor = Color.parseColor(colorStr);
    }

    /**
     * Copies the elements, so later changes to the given list do not affect the series. The
     * series' own list, as the getter gives it, is kept as it is.
     */
    public final void setValues(ArrayList values) {
        if (values == this.values) return;
        this.values.clear();
        this.values.addAll(values);
    }

    public final void highlightPoints() {
        this.pointColor = Color.YELLOW;
    }

    public final void setPointColor(String colorStr) {
        this.pointColor = Color.parseColor(colorStr);
    }

    public final void enlargePoints() {
        this.pointRadius = 5;
    }

    public final int getLineColor() {
        return this.lineColor;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * Returns the live list; the chart reads it on every draw.
     */
    public final ArrayList getValues() {
        return this.values;
    }

    public final int getPointColor() {
        return this.pointColor;
    }

    public final int getPointRadius() {
        return this.pointRadius;
    }

    public final int getImageResId() {
        return this.imageResId;
    }
}
