/*
 * Holds a decoded 0x81 frame with separate name and unit tables for ranges and modes; the
 * constructor presizes every array, four strings or three codes each, and sets type.
 */
package com.norribex.frame;

public final class SettingsFrame extends MeterFrame {
    public byte mode;
    public float reading, low, high, limit;
    public String[] rangeNames,rangeUnits,modeNames,modeUnits;
    public byte [] rangeCodes, modeCodes, unitCodes;
    public byte[] raw;
    public SettingsFrame() {
        rangeNames = new String[4];
        rangeUnits = new String[4];
        modeNames = new String[4];
        modeUnits = new String[4];
        rangeCodes = new byte[3];
        modeCodes = new byte[3];
        unitCodes = new byte[3];
        raw = new byte[6];
        type = (byte) 0x81;
    }
}
