/*
 * Centre of a touched marker's hit rectangle, in view pixels.
 */
package com.zenbevia.chart;

public final class TouchPoint {
    public float x = -1000000.0F;
    public float y = -1000000.0F;
}
