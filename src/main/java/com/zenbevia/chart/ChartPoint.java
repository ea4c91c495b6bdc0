/*
 * Holds one chart value and the suffix appended to its printed label; ChartBuilderView draws a
 * value of -1.0E8 as a gap.
 */
package com.zenbevia.chart;

public final class ChartPoint {
    private float value = -1.0E8F;
    private String suffix = "";
    private int flags = 0;
    private int alignment = 0;
    private String tag = "";
    private String note = "";

    public ChartPoint(float val) {
        this.value = val;
    }

    public final float getValue() {
        return this.value;
    }

    public final String getSuffix() {
        return this.suffix;
    }
}
