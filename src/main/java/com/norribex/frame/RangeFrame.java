/*
 * Holds a decoded 0x80 frame; type 0x80 gives statusText its HOLD, RANGE and LO names.
 */
package com.norribex.frame;

public final class RangeFrame extends MeterFrame {
    public byte range;
    public byte function;
    public float reading, decimal;
    public String[] labels;
    public byte[] raw;

    public RangeFrame() {
        labels = new String[4];
        raw = new byte[6];
        type = (byte) 0x80;
    }
}
