/*
 * Base for decoded meter frames. parse fills the runtime subclass's public fields from big-endian
 * bytes through PacketReader, and each subclass constructor sets type to its frame's type byte.
 * unitName turns a unit code into a display label, and statusText turns a flag byte into a status
 * word whose meaning depends on type.
 */
package com.norribex.frame;

import binary.BinaryException;
import binary.PacketReader;

import java.nio.ByteOrder;

public class MeterFrame {
    /**
     * Set by each subclass constructor; it selects which flag names statusText uses.
     */
    protected byte type;

    public static String unitName(byte unit) {
        String name = null;
        // Codes 1 to 18, 21 to 25 and 31 have labels; 0, 19, 20 and any other code give null, so
        // callers must check the result.
        switch (unit) {
            case 1:
                name = "VAC";
                break;
            case 2:
                name = "VDC";
                break;
            case 3:
                name = "mVDC";
                break;
            case 4:
                name = "RES";
                break;
            case 5:
                name = "CAP";
                break;
            case 6:
                name = "TEMP";
                break;
            case 7:
                name = "ADC";
                break;
            case 8:
                name = "m ADC";
                break;
            case 9:
                name = "u ADC";
                break;
            case 10:
                name = "4-20mA";
                break;
            case 11:
                name = "m VAC";
                break;
            case 12:
                name = "AAC";
                break;
            case 13:
                name = "m AAC";
                break;
            case 14:
                name = "u AAC";
                break;
            case 15:
                name = "Diode";
                break;
            case 16:
                name = "HZ,%";
                break;
            case 17:
                name = "VACLO";
                break;
            case 18:
                name = "RESBEEP";
                break;
            case 21:
                name = "DC+AC(V)";
                break;
            case 22:
                name = "DC+AC(mV)";
                break;
            case 23:
                name = "DC+AC(A)";
                break;
            case 24:
                name = "DC+AC(mA)";
                break;
            case 25:
                name = "DC+AC(uA)";
                break;
            case 31:
                name = "HZ";
                break;
        }
        return name;
    }

    public final void parse(byte[] bytes) {
        try {
            // readInto targets this object, so the fields of the runtime subclass are filled. A
            // BinaryException is printed and swallowed, and the caller is not told.
            new PacketReader(bytes, ByteOrder.BIG_ENDIAN).readInto(this);
        } catch (BinaryException e) {
            e.printStackTrace();
        }
    }

    public final String statusText(byte flag) {
        String text = "";
        // Type 0x86 (StatusFrame) uses the trigger, HZ and MS% names; every other type uses HOLD,
        // RANGE and LO.
        switch (this.type) {
            case (byte) 0x86:
                // The lowest set bit wins: flag 0x06 gives RANGE, not TRIG+, and a flag with none
                // of these bits gives an empty string.
                if ((flag & 0x01) == 0x01) {
                    text = "HOLD";
                } else if ((flag & 0x02) == 0x02) {
                    text = "RANGE";
                } else if ((flag & 0x04) == 0x04) {
                    text = "TRIG+";
                } else if ((flag & 0x08) == 0x08) {
                    text = "TRIG-";
                } else if ((flag & 0x10) == 0x10) {
                    text = "HZ";
                } else if ((flag & 0x20) == 0x20) {
                    text = "MS%";
                }
                break;
            default:
                // Here flag 0x08 gives an empty string, even though it means TRIG- for type 0x86.
                if ((flag & 0x01) == 0x01) {
                    text = "HOLD";
                } else if ((flag & 0x02) == 0x02) {
                    text = "RANGE";
                } else if ((flag & 0x04) == 0x04) {
                    text = "LO";
                }
                break;
        }
        return text;
    }
}
