/*
 * Holds a decoded 0x84 frame; the constructor presizes its arrays and sets type for statusText.
 */
package com.norribex.frame;

public final class ValueFrame extends MeterFrame {
    public byte mode;
    public float reading, decimal;
    public String[] labels;
    public byte[] raw;

    public ValueFrame() {
        labels = new String[4];
        raw = new byte[6];
        type = (byte) 0x84;
    }
}
