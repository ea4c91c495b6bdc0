/*
 * Turns one 14-byte meter packet into a Measurement. The low nibbles are packed into seven bytes,
 * and byte 6 must cancel the sum of bytes 0 to 5, or null is returned. After the check, bytes 1
 * and 2 give the raw count, byte 3 gives the sign, source, AC+DC and range index, byte 4 gives the
 * function, and byte 5 gives the hold or relative state. ModeInfo and LabelInfo collect these. The
 * decimal tables, indexed by unit key and range index, place the point. The result is copied into
 * a new Measurement, and the diode reading gets an extra scaling step.
 */
package com.Jalrofen.DMM.decode;

import android.util.Log;

import java.text.DecimalFormat;

/*========================================================================*
 *             测量解码器
 *========================================================================*/
public final class MeasurementDecoder
{
    // 定义一些小数点位置数组
    private int[] decimalsAmp = { 3, 3, 3, 3, 3 };
    /**
     * Each entry is the number of digits after the point for one range index, e.g.
     * decimalsDcVolt[1] = 4 turns a count of 1234 into "0.1234". A unit can only decode range
     * indexes below its table length; a larger index throws, and the catch at the end returns the
     * Measurement with its empty defaults.
     */
    private int[] decimalsMicroAmp = { 2, 1 };
    private int[] decimals4to20 = { 2 };
    private int[] decimalsMilliAmp = { 3, 2 };
    private int[] decimalsAcVolt = { 2, 4, 3, 2, 1 };
    private int[] decimalsDcVolt = { 2, 4, 3, 2, 1 };
    private int[] decimalsMilliVolt = { 2 };
    private int[] decimalsFreq = { 3, 2, 4, 3, 2, 4, 3, 2 };
    private int[] decimalsRes = { 2, 4, 3, 2, 4, 3 };
    private int[] decimalsCap = { 4, 3, 2, 4, 3, 2, 4, 3 };
    private int[] decimalsTemp = { 1 };

    /*
     * 转换负数到正数
     */
    private static int toUnsigned(int value)
    {
        // Bytes widen to int with sign extension, so adding 256 maps -128..-1 back to 128..255,
        // e.g. (byte) 0xC8, which is -56, becomes 200.
        if (value < 0)
            value += 256;
        return value;
    }

    /*
     * 从数据缓冲区中解码数字
     */
    // Param:buf : the data buffer of 14 bytes, each carrying one nibble in its low 4 bits
    // return :The decoded measurement. If the checksum does not match,
    // the method returns null.
    public final Measurement decode(byte[] buf)
    {
        // Stays null until the checksum passes, so a bad packet or an exception before that point
        // returns null.
        Measurement m = null;

        try
        {
            // 数据还原
            byte[] buffer = new byte[7];
            // Pairs of input bytes become one byte, high nibble first, e.g. 0x03 and 0x0A give
            // 0x3A. A buf shorter than 14 throws here and the method returns null.
            buffer[0] = (byte) ((((buf[0] & 0x0F) << 4) | (buf[1] & 0x0F)));
            buffer[1] = (byte) ((((buf[2] & 0x0F) << 4) | (buf[3] & 0x0F)));
            buffer[2] = (byte) ((((buf[4] & 0x0F) << 4) | (buf[5] & 0x0F)));
            buffer[3] = (byte) ((((buf[6] & 0x0F) << 4) | (buf[7] & 0x0F)));
            buffer[4] = (byte) ((((buf[8] & 0x0F) << 4) | (buf[9] & 0x0F)));
            buffer[5] = (byte) ((((buf[10] & 0x0F) << 4) | (buf[11] & 0x0F)));
            buffer[6] = (byte) ((((buf[12] & 0x0F) << 4) | (buf[13] & 0x0F)));

            // 计算校验值
            int chkSum = 0;

            // Bytes 0 to 5 are summed as signed values; byte 6 is the check byte and is left out.
            for (int i = 0; i < buffer.length - 1; i++)
            {
                chkSum += buffer[i];
            }

            // ~chkSum + 1 is -chkSum, and the cast keeps its low 8 bits, so the seven bytes must
            // sum to 0 modulo 256, e.g. a sum of 0x3A needs a check byte of 0xC6.
            if ((byte) (~chkSum + 1) != buffer[6])// 检验核对失败
                return null;

            // 显示数值部分
            m = new Measurement(this);

            // A big-endian unsigned 16-bit count, 0 to 65535, e.g. 0x04 and 0xD2 give 1234.
            // Without toUnsigned, a low byte of 0x80 or more would sign-extend and set the high
            // bits.
            int val = (toUnsigned(buffer[1]) << 8) | toUnsigned(buffer[2]); // 整数

            // The digits carry no sign; it is added only after the point is placed.
            String value = val + ""; // 转成字符串

            // 解释显示符号部分
            char iSymbol = (char) buffer[3];
            ModeInfo modeInfo = new ModeInfo(this);

            if ((iSymbol & 0x80) == 0x80) // 最高位是: AC+DC
            {
                modeInfo.modeText = "AC+DC";
            }
            if ((iSymbol & 0x10) == 0x10) // 第四位:下一位数字将是负数.
            {
                modeInfo.sign = "-";
            }
            if ((iSymbol & 0x08) == 8) // 第三位:显示记忆器保存的数值
            {
                modeInfo.source = "Memory";
            }
            else
            {
                modeInfo.source = "Current";
            }

            // The mask limits the index to 0 to 3, so the fifth entry of decimalsAmp is never
            // read.
            modeInfo.rangeIndex = iSymbol & 0x03; // 量程位置

            // 解释量程和功能标签
            char iUnit = (char) buffer[4];
            LabelInfo lblInfo = new LabelInfo(this);
            String mainLabel = "";
            String subLabel = "";
            String unitKey = "";
            String unitName = "";
            // Bits 4 and 5 choose the sub-function and the low nibble chooses the function. A pair
            // not listed below leaves every label and unitKey empty, so no table matches and
            // decimals stays 0.
            int sub = ((iUnit >> 4) & 0x03);
            switch (iUnit & 0x0F)
            {
                case 0x00:
                    mainLabel = "AC";
                    if (sub == 0)
                    {
                        subLabel = "ACV";
                        unitKey = "ACV";
                        unitName = "V";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "FRE";
                        unitKey = "FRE";
                        unitName = "Hz";
                    }
                    else if (sub == 2)
                    {
                        // The percentage readings use the "uA" key, so their decimals come from
                        // decimalsMicroAmp.
                        subLabel = "DCM";
                        unitKey = "uA";
                        unitName = "%";
                    }
                    break;
                case 0x01:
                    mainLabel = "DC";
                    if (sub == 0)
                    {
                        subLabel = "DCV";
                        unitKey = "DCV";
                        unitName = "V";
                    }
                    break;
                case 0x02:
                    mainLabel = "Frequency";
                    if (sub == 0)
                    {
                        subLabel = "FRE";
                        unitKey = "FRE";
                        unitName = "Hz";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "DCM";
                        unitKey = "uA";
                        unitName = "%";
                    }
                    break;
                case 0x03:
                    mainLabel = "R/Diode/Beep/CAP";
                    if (sub == 0)
                    {
                        subLabel = "RES";
                        unitKey = "RES";
                        unitName = "\u03a9";
                    }
                    else if (sub == 1)
                    {
                        // The diode reading borrows the DCV table for its decimals; its value is
                        // rescaled after formatting.
                        subLabel = "Diode";
                        unitKey = "DCV";
                        unitName = "V";
                    }
                    else if (sub == 2)
                    {
                        subLabel = "Beep";
                        unitKey = "RES";
                        unitName = "\u03a9";
                    }
                    else if (sub == 3)
                    {
                        subLabel = "CAP";
                        unitKey = "CAP";
                        unitName = "nF";
                    }
                    break;
                case 0x04:
                    mainLabel = "Temp";
                    if (sub == 0)
                    {
                        subLabel = "Temp";
                        unitKey = "Temp";
                        unitName = "\u00b0C";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "Temp";
                        unitKey = "Temp";
                        unitName = "\u00b0F";
                    }
                    break;
                case 0x05:

                    mainLabel = "10A";
                    if (sub == 0)
                    {
                        subLabel = "DCA";
                        unitKey = "A";
                        unitName = "A";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "ACA";
                        unitKey = "A";
                        unitName = "A";
                    }
                    else if (sub == 2)
                    {
                        subLabel = "FRE";
                        unitKey = "FRE";
                        unitName = "Hz";
                    }
                    else if (sub == 3)
                    {
                        subLabel = "DCM";
                        unitKey = "uA";
                        unitName = "%";
                    }
                    break;
                case 0x06:
                    mainLabel = "mA";
                    if (sub == 0)
                    {
                        subLabel = "DCA";
                        unitKey = "mA";
                        unitName = "mA";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "ACA";
                        unitKey = "mA";
                        unitName = "mA";
                    }
                    break;
                case 0x07:
                    mainLabel = "4~20mA";
                    if (sub == 0)
                    {
                        subLabel = "4~20mA";
                        unitKey = "4~20mA";
                        unitName = "%";
                    }
                    break;
                case 0x08:
                    mainLabel = "uA";
                    if (sub == 0)
                    {
                        subLabel = "DCA";
                        unitKey = "uA";
                        unitName = "uA";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "ACA";
                        unitKey = "uA";
                        unitName = "uA";
                    }
                    break;
                case 0x09:
                    mainLabel = "400mV";
                    if (sub == 0)
                    {
                        subLabel = "DCV";
                        unitKey = "mV";
                        unitName = "mV";
                    }
                    else if (sub == 1)
                    {
                        subLabel = "ACV";
                        unitKey = "mV";
                        unitName = "mV";
                    }
                    break;
            }
            lblInfo.primaryLabel = mainLabel;
            lblInfo.secondaryLabel = subLabel;
            lblInfo.unitKey = unitKey;
            lblInfo.unitSymbol = unitName;

            // 确定显示的小数位数
            int decimals = 0;
            String lblKey = lblInfo.unitKey;
            // The key selects a table and the range index selects the entry in it.
            int idx = modeInfo.rangeIndex;

            if (lblKey.equals("A"))
            {
                decimals = decimalsAmp[idx];
            }
            else if (lblKey.equals("uA"))
            {
                decimals = decimalsMicroAmp[idx];
            }
            else if (lblKey.equals("4~20mA"))
            {
                decimals = decimals4to20[idx];
            }
            else if (lblKey.equals("mA"))
            {
                decimals = decimalsMilliAmp[idx];
            }
            else if (lblKey.equals("ACV"))
            {
                decimals = decimalsAcVolt[idx];
            }
            else if (lblKey.equals("DCV"))
            {
                decimals = decimalsDcVolt[idx];
            }
            else if (lblKey.equals("mV"))
            {
                decimals = decimalsMilliVolt[idx];
            }
            else if (lblKey.equals("FRE"))
            {
                decimals = decimalsFreq[idx];
            }
            else if (lblKey.equals("RES"))
            {
                decimals = decimalsRes[idx];
            }
            else if (lblKey.equals("CAP"))
            {
                decimals = decimalsCap[idx];
            }
            else if (lblKey.equals("Temp"))
            {
                decimals = decimalsTemp[idx];
            }

            // 解释状态部分
            char iStatus = (char) buffer[5];

            // Only the first set status bit, in the order 0x80, 0x40, 0x20, 0x10, is added. It is
            // joined to the AC+DC text with no separator, giving e.g. "AC+DCHOLD".
            String tempmode = modeInfo.modeText + "";
            if ((iStatus & 0x80) == 0x80)
            {
                tempmode += "HOLD";
            }
            else if ((iStatus & 0x40) == 0x40)
            {
                tempmode += "REL";
            }
            else if ((iStatus & 0x20) == 0x20)
            {
                tempmode += "Range";
            }
            else if ((iStatus & 0x10) == 0x10)
            {
                tempmode += "Peak";
            }

            modeInfo.modeText = tempmode;

            // 按正确的小数位数放置小数点位置
            if (value.length() <= decimals)
            {
                // Zeros are padded until the string is one longer than decimals, so a digit
                // precedes the point, e.g. "5" with 3 decimals becomes "0005".
                String extra = "";
                for (int i = 0; i < decimals - value.length() + 1; i++)
                    extra += "0";
                value = extra + value;
            }

            // After padding the length always exceeds decimals, so the point is always inserted,
            // e.g. "0005" becomes "0.005". With decimals 0 the point lands at the end, as in
            // "1234.".
            int pointPosition = value.length() - decimals;

            StringBuffer formatted = new StringBuffer(value);
            if (pointPosition > 0)
                formatted.insert(pointPosition, '.');

            value = formatted.toString();

            // The sign goes in front only now, giving e.g. "-0.005".
            value = modeInfo.sign + value;

            double dValue = 0;

            try
            {
                // A string that fails to parse leaves dValue at 0. "1234." still parses, as
                // 1234.0.
                dValue = Double.parseDouble(value);
            }
            catch (Exception e)
            {
            }

            // The labels, text, value and mode are copied out now. The diode step below only
            // replaces value and displayText.
            m.primaryLabel = lblInfo.primaryLabel;
            m.secondaryLabel = lblInfo.secondaryLabel;
            m.displayText = value;
            m.value = dValue;
            m.unit = lblInfo.unitSymbol;
            m.modeText = modeInfo.modeText;
            m.source = modeInfo.source;

            // 特殊处理二极管,将读数调整为 1/100
            if (lblInfo.primaryLabel.equals("R/Diode/Beep/CAP") && lblInfo.unitSymbol.equals("V"))
            {
                // Only function 0x03 with sub-function 1 reaches this, since that is its only "V"
                // unit. The value is divided by 100 and shown with four decimals, e.g. 0.5123
                // becomes "0.0051". unitSymbol is overwritten only after m.unit was copied, so
                // m.unit stays "V".
                DecimalFormat df = new DecimalFormat("0.0000");
                dValue /= 100.0;
                m.value = dValue;
                value = df.format(dValue);
                lblInfo.unitSymbol = value;
                m.displayText = value;
            }
        }
        catch (Exception e)
        {
            // Any exception is logged, and m is returned as it stands: null if the checksum step
            // had not finished, otherwise partly filled.
            Log.e("===========>", "ERR" + e.getMessage());
        }
        return m;
    }
}
