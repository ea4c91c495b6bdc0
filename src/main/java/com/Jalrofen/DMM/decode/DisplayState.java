package com.Jalrofen.DMM.decode;

import android.util.Log;

/*========================================================================*
 *     显示状态图标、信息解码
 *========================================================================*/
public final class DisplayState
{

    /**
     * The actual display text that will be displayed on the screen
     */
    String displayValue;

    /**
     * The unit suffix
     */
    String unitText;

    /**
     * LCD screen buffer.
     */
    int[] frame;

    /**
     * The display function label string.
     */
    String functionLabel;

    /**
     * The AUTO tag on the display
     */
    String autoTag;
    /**
     * Each tag is reset to empty at the start of update and set only when its display bit is on.
     */
    String peakTag;
    String maxTag;
    String minTag;
    String holdTag;

    /**
     * double type value of the display.
     */
    double rawValue;

    /**
     * 上限
     */
    double upperLimit;

    /**
     * 下限
     */
    double lowerLimit;

    /**
     * Indicated whether the meter connects in diode mode.
     */
    boolean diodeMode;

    /**
     * Indicated whether the meter connects in beep mode.
     */
    boolean beepMode;

    /**
     * AC/DC Flag
     */
    String acDcTag;

    /**
     * The last decoded function code.
     */
    static byte currentFunction = 0x00;

    /**
     * The frame is copied, so later changes to the caller's array do not affect this state. update
     * reads indexes 3 to 13, so the buffer needs at least 14 entries.
     */
    public DisplayState(int[] buffer)
    {
        frame = new int[buffer.length];
        System.arraycopy(buffer, 0, frame, 0, frame.length);
    }

    public final void update()
    {
        Log.e("PRERELEASE", "1");
        autoTag = "";
        peakTag = "";
        maxTag = "";
        minTag = "";
        holdTag = "";
        acDcTag = "";
        diodeMode = false;
        beepMode = false;

        // Flags from bytes 5 and 6 are checked separately; if both the AC and DC bits are set, DC
        // wins because it is tested later.
        if ((frame[6] & 0x80) != 0)
            maxTag = "MAX";
        if ((frame[6] & 0x40) != 0)
            minTag = "MIN";
        if ((frame[6] & 0x20) != 0)
            holdTag = "HOLD";
        if ((frame[5] & 0x02) != 0)
            autoTag = "AUTO";
        if ((frame[5] & 0x01) != 0)
            peakTag = "PEAK";
        if ((frame[5] & 0x20) != 0)
            acDcTag = "AC";
        if ((frame[5] & 0x08) != 0)
            acDcTag = "DC";

        // The function code in frame[3] chooses the unit; an unknown code keeps the previous
        // unitText and functionLabel.
        switch(frame[3])
        {
            case 0x01:// uA
                // currentFunction is static, so the last function seen is shared by every
                // DisplayState instance.
                if (currentFunction != 0x01)
                {
                    currentFunction = 0x01;
                }
                unitText = "uA" + acDcTag;
                functionLabel = unitText;
                break;

            case 0x02:// mA
                if (currentFunction != 0x02)
                {
                    currentFunction = 0x02;
                }
                unitText = "mA" + acDcTag;
                functionLabel = unitText;
                break;

            case 0x03:// A
                if (currentFunction != 0x03)
                {
                    currentFunction = 0x03;
                }
                unitText = "A" + acDcTag;
                functionLabel = unitText;
                break;

            case 0x04:// V
                if (currentFunction != 0x04)
                {
                    currentFunction = 0x04;
                }
                unitText = "V" + acDcTag;
                functionLabel = unitText;
                break;

            case 0x05:// mV
                if (currentFunction != 0x05)
                {
                    currentFunction = 0x05;
                }
                unitText = "mV" + acDcTag;
                functionLabel = unitText;
                break;

            case 0x06:// R/B/D
                if (currentFunction != 0x06)
                {
                    currentFunction = 0x06;
                }
                functionLabel = "RBD";

                // Only the low two bits of frame[9] choose resistance, beep or diode; bit 3 of the
                // same byte is the overload flag and bits 4-7 are the multiplier.
                switch(frame[9] & 0x03)
                {
                    case 0x00:
                        unitText = "\u2126";
                        if ((frame[7] & 0x10) != 0)
                            unitText = "K\u2126";
                        if ((frame[7] & 0x20) != 0)
                            unitText = "M\u2126";
                        break;
                    case 0x01:
                        unitText = "\u2126";
                        beepMode = true;
                        break;
                    case 0x02:
                        unitText = "V";
                        diodeMode = true;
                        break;
                    default:
                        break;
                }
                break;

            case 0x07: // CAP
                if (currentFunction != 0x07)
                {
                    currentFunction = 0x07;
                }
                functionLabel = "CAP";
                // The later checks override earlier ones, so when both bits are set "uF" wins and
                // when neither is set "mF" is kept.
                unitText = "mF";
                if ((frame[8] & 0x10) != 0)
                    unitText = "nF";
                if ((frame[8] & 0x20) != 0)
                    unitText = "uF";

                break;

            case 0x08:// Hz
                if (currentFunction != 0x08)
                {
                    currentFunction = 0x08;
                }
                functionLabel = "Hz%";

                if ((frame[8] & 0x01) != 0)
                {
                    unitText = "Hz";
                    if ((frame[8] & 0x02) != 0)
                        unitText = "KHz";

                    if ((frame[8] & 0x04) != 0)
                        unitText = "MHz";
                }

                // The percent flag overrides any Hz unit chosen above.
                if ((frame[6] & 0x01) != 0)
                    unitText = "%";

                break;

            case 0x09:
                if (currentFunction != 0x09)
                {
                    currentFunction = 0x09;
                }
                functionLabel = "Temperature";
                // If neither bit is set, unitText keeps its value from an earlier update.
                if ((frame[7] & 0x80) != 0)
                    unitText = "\u00b0C";
                if ((frame[7] & 0x40) != 0)
                    unitText = "\u00b0F";
                break;

            default:
                break;
        }

        int multi = 1; // multiplier

        // Only single-bit values give a multiplier; any other combination leaves multi at 1, an
        // integer reading.
        switch(frame[9] & 0xF0)
        {
            case 0x10:
                multi = 10;
                break;
            case 0x20:
                multi = 100;
                break;
            case 0x40:
                multi = 1000;
                break;
            case 0x80:
                multi = 10000;
                break;
            default:
                break;
        }

        // Little-endian 32-bit count from four frame entries; each entry is assumed to be 0..255,
        // so bytes 10-13 of 0x10, 0x27, 0, 0 give 10000.
        int n32 = (frame[10] + (frame[11] << 8) + (frame[12] << 16) + (frame[13] << 24));

        // Integer division, e.g. multi 1000 gives limits of ±50.
        upperLimit = 50000 / multi;
        lowerLimit = -50000 / multi;

        double resDouble = (double) n32;
        resDouble = resDouble / multi;

        // The fixed limits below are applied in order and replace those from the multiplier; a
        // later matching rule wins.
        if (frame[3] == 0x04 && (frame[4] & 0x08) != 0)
        {
            upperLimit = 1000;
            lowerLimit = -1000;
        }

        if (frame[3] == 0x03)
        {
            upperLimit = 10;
            lowerLimit = -10;
        }

        if ((frame[6] & 0x01) != 0)
        {
            upperLimit = 100;
            lowerLimit = 0;
        }

        if (frame[3] == 0x09)
        {
            if ((frame[7] & 0x80) != 0)
            {
                lowerLimit = -45;
                upperLimit = 1000;
            }
            if ((frame[7] & 0x40) != 0)
            {
                lowerLimit = -50;
                upperLimit = 1800;
            }
        }

        boolean neg = false; // negative

        // Digits are built from the magnitude and the sign is added afterwards, so that % on a
        // negative value cannot give negative digits.
        double number = resDouble;

        if (resDouble < 0)
        {
            neg = true;
            number = 0 - resDouble;
        }

        String string = "";
        switch(multi)
        {
            case 1:
                string = "" + (int) number;
                break;
            case 10:
                // Four integer digits and one decimal: 1234.5 becomes "1234.5". Larger values make
                // the first digit group wider than one character.
                string = "" + (int) number / 1000 + ((int) number % 1000) / 100 + ((int) number % 100) / 10
                        + (int) number % 10 + "." + (int) Math.round(number * 10) % 10;// 4+1
                break;
            case 100:
                string = "" + (int) number / 100 + ((int) number % 100) / 10 + (int) number % 10 + "."
                        + ((int) Math.round(number * 100) % 100) / 10 + (int) Math.round(number * 100) % 10;// 3+2
                break;
            case 1000:
                string = "" + (int) number / 10 + ((int) number % 10) + "."
                        + ((int) Math.round(number * 1000) % 1000) / 100 + (int) Math.round(number * 1000) % 100 / 10
                        + (int) Math.round(number * 1000) % 10; // 2+3
                break;
            case 10000:

                // The scaled value is rounded, as a cast alone could lose the last digit to
                // floating error, e.g. 0.1235 giving 1234.
                string = "" + (int) Math.round(number * 10000) / 10000 + "."
                        + (int) Math.round(number * 10000) % 10000 / 1000 + (int) Math.round(number * 10000) % 1000
                        / 100 + (int) Math.round(number * 10000) % 100 / 10
                        + (int) Math.round(number * 10000) % 10;// 0+4
                break;
        }

        if (neg)
            string = "-" + string;

        displayValue = string;

        // The overload flag replaces the digits with a fixed-width OL text, but rawValue still
        // holds the decoded number.
        if ((frame[9] & 0x08) != 0)
        {
            displayValue = "    OL";
            if ((frame[5] & 0x10) != 0)
                displayValue = "   -OL";
        }

        rawValue = resDouble;

    }

    /**
     * Returns current display value.
     * 
     * @return the display value
     */
    public final String getDisplayValue()
    {
        return displayValue;
    }

    public final String getUnitText()
    {
        return unitText;
    }

    /**
     * Returns current function label string.
     * 
     * @return the function label
     */
    public final String getFunctionLabel()
    {
        return functionLabel;
    }

    /**
     * Returns the auto tag on the display.
     * 
     * @return the auto tag
     */
    public final String getAutoTag()
    {
        return autoTag;
    }

    /**
     * Returns the peak tag on the display.
     * 
     * @return the peak tag
     */
    public final String getPeakTag()
    {
        return peakTag;
    }

    /**
     * Returns the max tag on the display.
     * 
     * @return the max tag
     */
    public final String getMaxTag()
    {
        return maxTag;
    }

    /**
     * Returns the min tag on the display.
     * 
     * @return the min tag
     */
    public final String getMinTag()
    {
        return minTag;
    }

    /**
     * Returns the hold tag on the display.
     * 
     * @return the hold tag
     */
    public final String getHoldTag()
    {
        return holdTag;
    }

    /**
     * Gives whether the meter connects in diode mode.
     * 
     * @return true in diode mode
     */
    public final boolean isDiodeMode()
    {
        return diodeMode;
    }

    /**
     * Gives whether is in beep mode.
     * 
     * @return true in beep mode
     */
    public final boolean isBeepMode()
    {
        return beepMode;
    }

}
