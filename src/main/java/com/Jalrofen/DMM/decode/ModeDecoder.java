/*
 * Decodes another multimeter frame layout, held as an int array, into text for the reading, the
 * unit and the mode labels. decode() resets the fields and reads the sign, hold and LOZ bits from
 * raw[12], the unit and prefix codes from raw[10] and raw[11], and an overload status from raw[4].
 * It also reads packed mode pairs from raw[13], then calls formatValue to build the reading from
 * raw[5] to raw[9]. formatValue appends to value and reads unit, so decode must first clear value
 * and set unit.
 */
package com.Jalrofen.DMM.decode;

public final class ModeDecoder {

    String value = "";

    String unit = "";

    String function = "";

    String acDc = "";

    String avg = "";

    String rel = "";

    String hold = "";

    String auto = "";

    String extreme = "";

    String minState = "";

    String peak = "";

    int overloadLevel;

    /**
     * Private copy of the frame; decode() reads indices 4 to 13, so the frame needs at least 14
     * entries.
     */
    int[] raw;

    public ModeDecoder(int[] frame) {
        raw = new int[frame.length];
        System.arraycopy(frame, 0, raw, 0, raw.length);
    }

    private void formatValue(int[] num) {
        // The hex text of raw[9] is parsed as a decimal number, e.g. 0x12 gives 12. A hex digit
        // that is a letter makes Integer.valueOf throw NumberFormatException.
        int decimal = Integer.valueOf(Integer.toHexString(num[9] & 0xFF));

        // Bytes are appended from the highest index down, without zero padding: 0x01, 0x23, 0x45,
        // 0x06 in raw[8] to raw[5] give "123456".
        for (int i = 8; i >= 5; i--) {
            String res = Integer.toHexString(num[i] & 0xFF);
            if (res != null) {
                this.value += res;
            }
        }

        // Drops d, e, f and b and turns c into a minus sign, so only digits, '-' and 'a' remain;
        // text ending in "0a" becomes OL.
        this.value = this.value.replace("", "").replace("d", "")
                .replace("e", "").replace("f", "")
                .replace("b", "").replace("c", "-");

        if (this.value.endsWith("0a") || this.value.endsWith("0.a")) {
            this.value = "OL";
            return;
        }

        // A decimal count outside 1 to 3 falls back to 1 for two-character text and to 3
        // otherwise.
        if (decimal >= 4 || decimal <= 0) {

            if (this.value.length() == 2) {
                decimal = 1;
            } else {
                decimal = 3;
            }
        }

        // Example: "12345" with 2 places gives "123.45", or "12.345" for mV. No point is inserted
        // when the position is zero or below.
        int point = this.value.length() - decimal;
        if (this.unit != null && this.unit.equals("mV") && point > 2) {
            point -= 1;
        }

        if (this.value.length() > point && point > 0) {
            StringBuilder sBuilder = new StringBuilder(this.value);
            sBuilder.insert(point, ".");
            this.value = sBuilder.toString();
        }
    }

    public final void decode() {
        this.value = "";
        this.unit = "";
        this.function = "";
        this.hold = " ";
        this.auto = " ";
        this.acDc = "";
        this.rel = " ";
        this.extreme = " ";
        this.minState = " ";
        this.avg = " ";
        this.overloadLevel = 0;

        int decimal = 0;
        int is_op_load = 0;

        // In raw[12], 0x20 puts LOZ into extreme, where later mode bits can replace it, and 0x80
        // marks a negative reading that is applied after formatting.
        if ((this.raw[12] & 0x20) != 0) {
            this.extreme = "LOZ";
        }

        if ((this.raw[12] & 0x40) != 0) {
            this.hold = "HOLD";
        }

        if ((this.raw[12] & 0x80) != 0) {
            decimal = 1;
        }

        String unitStr = "";
        String scale = "";
        // Code 7 also marks DIODE; unlisted codes leave the base unit empty.
        switch (Integer.parseInt(Integer
                .toHexString(this.raw[10] & 255), 16)) {
            case 1:
                unitStr = "V";
                break;
            case 2:
                unitStr = "A";
                break;
            case 3:
                unitStr = "\u2126";
                break;
            case 4:
                unitStr = "Hz";
                break;
            case 7:
                unitStr = "V";
                this.function = "DIODE";
                break;
            case 6:
                unitStr = "\u2126W";
                break;
            case 10:
                unitStr = "%";
                break;
            case 8:
                unitStr = "\u00b0C";
                break;
            case 9:
                unitStr = "\u00b0F";
                break;
            case 5:
                unitStr = "F";
        }

        switch (Integer.parseInt(Integer
                .toHexString(this.raw[11] & 255), 16)) {
            case 1:
                scale = "K";
                break;
            case 2:
                scale = "M";
                break;
            case 5:
                scale = "m";
                break;
            case 4:
                scale = "u";
                break;
            case 3:
                scale = "n";
                break;
            case 6:
                scale = "m";
        }


        is_op_load = Integer.parseInt(Integer
                .toHexString(this.raw[4] & 255), 16);


        // Status 6 with the K prefix sets level 2 and overrides level 1.
        if ((this.raw[4] == 32) || (is_op_load == 6 && unitStr.equals("\u2126"))) {
            this.overloadLevel = 1;
        }

        if ((is_op_load == 6 && scale.equals("K"))) {
            this.overloadLevel = 2;
        }

        this.unit = (scale + unitStr);

        // raw[13] holds four two-bit fields, highest first: AC/DC, auto/rel, max/min/avg and peak.
        // For example, 0x96 gives AC, AUTO, MAX, and PEAK with MIN.
        int acdcVale = (this.raw[13] & 0xC0) >> 6;
        int holdValue = (this.raw[13] & 0x3F) >> 4;
        int maxValue = (this.raw[13] & 0xF) >> 2;
        int minValue = this.raw[13] & 0x3;

        if (acdcVale == 1) {
            this.acDc = "DC";
        }
        if (acdcVale == 2) {
            this.acDc = "AC";
        }

        System.out.println("=============" + this.unit);
        if ((this.unit != null) && (this.unit.equals("V")) && (this.acDc.equals(""))) {
            this.acDc = "AC+DC";
            this.unit = "VV";
        }

        if (holdValue == 1) {
            this.auto = "AUTO";
        }
        if (holdValue == 2) {
            this.rel = "REL";
        }

        if (maxValue == 1) {
            this.extreme = "MAX";
        }
        if (maxValue == 2) {
            this.minState = "MIN";
        }
        // A value of 3 in either low field clears extreme, which also drops any LOZ label.
        if (maxValue == 3) {
            this.extreme = "";
            this.avg = "AVG";
        }

        if (minValue == 1) {
            this.extreme = "MAX";
            this.peak = "PEAK";
        }
        if (minValue == 2) {
            this.peak = "PEAK";
            this.minState = "MIN";
        }
        if (minValue == 3) {
            this.extreme = "";
            this.minState = "";
        }

        // Runs only after unit is final, because formatValue shifts the point for mV.
        formatValue(this.raw);

        if (decimal != 0) {
            this.value = ("-" + this.value);
        }
    }

    public final String getAcDc() {
        return this.acDc;
    }

    public final String getRel() {
        return this.rel;
    }

    public final String getExtreme() {
        return this.extreme;
    }

    public final String getMinState() {
        return this.minState;
    }

    public final String getAvg() {
        return this.avg;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final String getFunction() {
        return this.function;
    }

    public final String getHold() {
        return this.hold;
    }

    public final String getAuto() {
        return this.auto;
    }

    public final String getPeak() {
        return this.peak;
    }
}
