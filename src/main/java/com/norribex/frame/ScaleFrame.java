/*
 * Holds a decoded 0x82 frame; its arrays are presized and type set for statusText.
 */
package com.norribex.frame;

public final class ScaleFrame extends MeterFrame {
    public byte mode;
    public float reading, low, high;
    public String[] labels;
    public byte[] raw;

    public ScaleFrame() {
        labels = new String[4];
        raw = new byte[6];
        type = (byte) 0x82;
    }
}
