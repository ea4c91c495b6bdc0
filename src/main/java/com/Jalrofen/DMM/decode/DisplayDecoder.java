/*
 * Decodes one multimeter frame, held as an int array, into display text, a unit string and mode
 * flags. The constructor copies the frame. decode() reads the function, prefix, mode, decimal and
 * reading codes from fixed indices, builds the unit, and turns the 16-bit reading into scaled
 * text. It then replaces that text with "OL" when a unit or range limit is exceeded. Results live
 * in fields that decode() resets on every call, so before the first call the string getters return
 * null.
 */
package com.Jalrofen.DMM.decode;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Convert the given integers into a value and unit
 */

public final class DisplayDecoder {
    /**
     * Holds the reading text with an optional minus sign, the literal "0.000", or "OL".
     */
    String displayValue;
    String unit;
    String acDc;
    boolean autoRange;
    boolean dataHold;
    boolean relative;
    /**
     * Upper limit for the reading in the display unit. A negative entry marks a limit that is
     * compared strictly and exempts small V readings; decode() flips such an entry positive while
     * checking it.
     */
    float range;
    boolean maxMode;
    String impedance;
    boolean minMode;
    int overloadCode;
    /**
     * Private copy of the frame. decode() reads indices 4 to 10, so a frame shorter than 11
     * entries makes it throw ArrayIndexOutOfBoundsException.
     */
    int[] raw;
    /**
     * Because the array is copied, later changes to the caller's array do not affect decoding.
     */
    public DisplayDecoder(int[] frame) {
        raw = new int[frame.length];
        System.arraycopy(frame, 0, raw, 0, raw.length);
    }
    /**
     * Gives exactly two uppercase hex digits of the unsigned byte, e.g. -1 gives "FF" and 10 gives
     * "0A". The padding keeps every byte at two characters when decode() joins them.
     */
    private static String toHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        hex = hex.toUpperCase();
        return hex;
    }
    /**
     * Every result field is reset first, so nothing carries over from an earlier call on the same
     * instance.
     */
    public final void decode() {
        this.displayValue = " ";
        this.unit = " ";
        this.impedance = " ";
        this.dataHold = false;
        this.relative = false;
        this.acDc = "";
        this.autoRange = false;
        this.maxMode = false;
        this.minMode = false;
        this.range = 0.0f;
        this.overloadCode = 0;
        String unitScale = "";

        int negative = 0;

        // raw[7] is the function code: it picks the range limit, the AC/DC label and the base
        // unit. Codes 13 and 14 also set LOZ impedance, and a code outside 1 to 14 leaves the base
        // unit empty.
        if ((this.raw[7]) == 1) {
            this.range = 11.0f;
            this.acDc = "DC";
            unitScale = "A";
        } else if ((this.raw[7]) == 2) {
            this.range = 601.0f;
            this.acDc = "AC";
            unitScale = "A";
        } else if ((this.raw[7]) == 3) {
            this.range = 601.0f;
            this.acDc = "AC";
            unitScale = "V";
        } else if ((this.raw[7]) == 4) {
            this.range = 601.0f;
            this.acDc = "DC";
            unitScale = "V";
        } else if ((this.raw[7]) == 5) {
            this.range = 1.1E6f;
            unitScale = "HZ";
        } else if ((this.raw[7]) == 6) {
            this.range = 99.99f;
            unitScale = "%";
        } else if ((this.raw[7]) == 7) {
            this.range = 4.1E6f;
            unitScale = "\u2126";
        } else if ((this.raw[7]) == 8) {
            this.range = -2.8f;
            unitScale = "V";
        } else if ((this.raw[7]) == 9) {
            this.range = -400.0f;
            unitScale = "\u2126W";
        } else if ((this.raw[7]) == 10) {
            this.range = -9999.9f;
            unitScale = "F";
        } else if ((this.raw[7]) == 11) {
            this.range = 761.0f;
            unitScale = "\u00b0C";
        } else if ((this.raw[7]) == 12) {
            this.range = 1401.0f;
            unitScale = "\u00b0F";
        } else if ((this.raw[7]) == 13) {
            this.impedance = "LOZ";
            this.range = 601.0f;
            this.acDc = "AC";
            unitScale = "V";
        } else if ((this.raw[7]) == 14) {
            this.impedance = "LOZ";
            this.range = 601.0f;
            this.acDc = "DC";
            unitScale = "V";
        }
        String unitScaleString = "";

        // raw[8] selects the prefix placed before the base unit, e.g. code 3 with function 4 gives
        // "mV"; any other code adds no prefix.
        if ((this.raw[8]) == 1) {
            unitScaleString = "n";
        } else if ((this.raw[8]) == 2) {
            unitScaleString = "u";
        } else if ((this.raw[8]) == 3) {
            unitScaleString = "m";
        } else if ((this.raw[8]) == 4) {
            unitScaleString = "M";
        } else if ((this.raw[8]) == 5) {
            unitScaleString = "k";
        }
        this.unit = (unitScaleString + unitScale);

        // raw[10] packs the mode bits: the low two bits give max (1) or min (2), 0x20 is data hold
        // and 0x80 a negative reading. Auto range needs the whole value to equal 16.
        int auto = this.raw[10] & 0x3;
        if (auto == 1) {
            this.maxMode = true;
        }
        if (auto == 2) {
            this.minMode = true;
        }

        if ((this.raw[10] & 0x20) != 0) {
            this.dataHold = true;
        }

        if ((this.raw[10]) == 16) {
            this.autoRange = true;
        }

        if ((this.raw[10] & 0x80) != 0) negative = 1;

        // decimal places
        int digits = 0;
        // raw[9] is the count of decimal places; any code other than 1 to 3 means an integer
        // reading.
        if ((this.raw[9]) == 1) {
            digits = 1;
        } else if ((this.raw[9]) == 2) {
            digits = 2;
        } else if ((this.raw[9]) == 3) {
            digits = 3;
        }

        // calculate the numeric value
        String valueStr = "";
        // raw[5] is the high byte and raw[6] the low byte. For a negative reading both bytes are
        // inverted and 1 is added after parsing, which gives the two's complement magnitude: 0xFF,
        // 0x9C become 0x0063 = 99, plus 1 = 100.
        for (int i = 5; i <= 6; i++) {
            if (negative != 0) {
                byte b = (byte) ~(this.raw[i]);
                valueStr = valueStr + toHex(b);
                negative = 1;
            } else {
                byte b = (byte) (this.raw[i]);
                valueStr = valueStr + toHex(b);
            }
        }
        int value = Integer.parseInt(valueStr, 16) + negative;
        // Keeps only the low byte of raw[4] as an unsigned value from 0 to 255, e.g. 0x109 becomes
        // 0x09.
        int is_op_load = (int) ((byte) (this.raw[4]));
        is_op_load = Integer.parseInt(toHex((byte) is_op_load), 16);

        // Sets overloadCode only for the plain ohm unit with no prefix.
        if ((is_op_load == 0x09) && (this.unit.equals("\u2126"))) {
            this.overloadCode = 1;
        }
        // These checks use the unscaled value: zero with status 0x22 shows "0.000", and the value
        // 10925 shows "OL". The two V limits need the unit to be "V" with no prefix; only function
        // code 8 gives V with no AC/DC label.
        if ((is_op_load == 0x22) && (value == 0)) {
            this.displayValue = "0.000";
        } else if (value == 10925) {
            this.displayValue = "OL";
        } else if ((this.unit.equals("V")) && (value >= 60000) && (this.acDc.equals("AC"))) {
            this.displayValue = "OL";
        } else if ((this.unit.equals("V")) && (value >= 3000) && (this.acDc.equals(""))) {
            this.displayValue = "OL";
        } else {
            // Applies only to the unit HZ with no prefix. When the value in hundredths is from 100
            // up to 1000, the unit text changes, e.g. 12345 gives 123.45 and the unit "MHz".
            if ((this.unit.toUpperCase().equals("HZ")) && (value >= 100)) {
                float temp_freq = value / 100.0f;
                if ((temp_freq >= 100) && (temp_freq < 1000)) {
                    temp_freq = value / 1000f;
                    this.unit = "MHz";
                } else if (temp_freq >= 1000) {
                    this.unit = "KHz";
                }
            }
            float result = 0.0f;
            // Divides by 10 to the power of digits, e.g. value 1234 with 2 digits gives 12.34.
            switch (digits) {
                case 1:
                    result = 10.0f;
                    result = value / result;
                    break;
                case 2:
                    result = 100.0f;
                    result = value / result;
                    break;
                case 3:
                    result = 1000.0f;
                    result = value / result;
                    break;
                case 0:
                    result = 1.0f;
                    result = value / result;
                    break;
            }
            // After scaling, an amp reading of 10 or more is shown as OL.
            if ((this.unit.equals("A")) && (result >= 10.0f)) {
                this.displayValue = "OL";
            } else {
                Double resultDouble = (double) result;
                if (resultDouble != null) {
                    // Rounds half up (mode 4) to the given number of places, then formats with a
                    // pattern built from digits, e.g. 2 digits gives "%.2f". Locale.US keeps a
                    // point as the decimal separator.
                    BigDecimal bg = new BigDecimal(resultDouble.doubleValue());
                    float rounded = bg.setScale(digits, 4).floatValue();
                    String format = String.format("%%.%df", new Object[]{Integer.valueOf(digits)});
                    if (format != null) {
                        valueStr = String.format(Locale.US, format, new Object[]{Float.valueOf(rounded)});
                    } else {
                        valueStr = "";
                    }
                } else {
                    valueStr = "";
                }
                this.displayValue = valueStr;
            }
        }
        // The sign is added to the formatted text but never to OL.
        if ((negative != 0) && (!this.displayValue.equals("OL"))) {
            this.displayValue = ("-" + this.displayValue);
        }

        // Range limits are compared with the signed text parsed back to a float; the text is
        // formatted with a point in every locale, as Float.valueOf follows Java syntax.
        if ((!this.displayValue.equals("OL")) && (this.displayValue != null) && (this.displayValue.length() > 0)) {
            float f = Float.valueOf(this.displayValue).floatValue();
            // Unit-specific limits: 40 MΩ, and temperatures outside -18 to 1400 °F or -18 to 760
            // °C.
            if ((this.unit.equals("M\u2126")) && (f >= 40.0f)) {
                this.displayValue = "OL";
            }
            if ((this.unit.equals("MHZ")) && (f >= 10.0f)) {
                this.displayValue = "OL";
            }
            if ((this.unit.equals("\u00b0F")) && ((f >= 1400.0f) || (f < -18.0f))) {
                this.displayValue = "OL";
            }
            if ((this.unit.equals("\u00b0C")) && ((f >= 760.0f) || (f < -18.0f))) {
                this.displayValue = "OL";
            }
            // A non-negative range is an inclusive limit, so 601.0 V under function 3 shows OL and
            // 600.9 V does not. A negative range is written back positive and compared strictly,
            // but a V reading between 0 and 3 is kept: with -2.8, a reading of 2.9 stays and 3.1
            // becomes OL.
            if (this.range >= 0.0f) {
                if (f >= this.range) {
                    this.displayValue = "OL";
                }
            } else if (f > (this.range = -this.range) && !(f > 0.0f && f < 3.0F && this.unit.equals("V"))) {
                this.displayValue = "OL";
            }
        }
    }


    public final String getAcDc() {
        return this.acDc;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final String getImpedance() {
        return this.impedance;
    }
    public final boolean isDataHold() {
        return this.dataHold;
    }

    public final boolean isRelative() {
        return this.relative;
    }

    public final boolean isAutoRange() {
        return this.autoRange;
    }

    public final boolean isMaxMode() {
        return this.maxMode;
    }

    public final boolean isMinMode() {
        return this.minMode;
    }
}
