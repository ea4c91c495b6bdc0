/*
 * Holds a decoded 0x83 frame; the constructor presizes its arrays and sets type so statusText uses
 * the HOLD, RANGE and LO names.
 */
package com.norribex.frame;

public final class ModeFrame extends MeterFrame {
    public byte mode;
    public float reading, decimal;
    public String[] labels;
    public byte [] firstCodes, secondCodes, thirdCodes;
    public byte[] raw;

    public ModeFrame() {
        labels = new String[4];
        firstCodes = new byte[3];
        secondCodes = new byte[3];
        thirdCodes = new byte[3];
        raw = new byte[6];
        type = (byte) 0x83;
    }
}
