package com.Jalrofen.DMM.decode;

/*========================================================================*
 *  模式分析内部类
 *========================================================================*/
final class ModeInfo
{
    /**
     * The sign part of mode info, ie. "" or "-".
     */
    String sign;

    /**
     * The source of the display info.
     */
    String source;

    /**
     * The range index of the measurement (the index into the decimal
     * position arrays of <code>MeasurementDecoder</code>).
     */
    int rangeIndex;

    /**
     * Holds "AC+DC" or empty after decoding the symbol byte; decode later appends a status word to
     * it.
     */
    String modeText;

    /**
     * Set once in the constructor and not read in this class.
     */
    final MeasurementDecoder decoder;

    /**
     * Creates an instance of <code>ModeInfo</code>.
     */
    ModeInfo(MeasurementDecoder decoder)
    {
        this.decoder = decoder;
        modeText = "";
        sign = "";
        source = "";
        // 0 is a valid index into every decimals array.
        rangeIndex = 0;
    }
}
