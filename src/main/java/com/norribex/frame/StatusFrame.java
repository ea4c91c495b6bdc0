/*
 * Holds a 0x86 frame; this type selects statusText's trigger, HZ and MS% names.
 */
package com.norribex.frame;

public final class StatusFrame extends MeterFrame {
    public byte mode;
    public float reading;
    public byte[] data;

    public StatusFrame() {
        data = new byte[6];
        type = (byte) 0x86;
    }
}
