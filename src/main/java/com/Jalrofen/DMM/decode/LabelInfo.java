package com.Jalrofen.DMM.decode;

/*========================================================================*
 *  标签信息内部类
 *========================================================================*/
final class LabelInfo
{
    /**
     * The primary label.
     */
    String primaryLabel;

    /**
     * The secondary label.
     */
    String secondaryLabel;

    /**
     * The unit key used to select the decimal positions of the value.
     */
    String unitKey;

    /**
     * The unit symbol used to show the reader the unit of the value.
     */
    String unitSymbol;

    /**
     * Set once in the constructor and not read in this class.
     */
    final MeasurementDecoder decoder;

    /**
     * Creates an instance of <code>LabelInfo</code>.
     */
    LabelInfo(MeasurementDecoder decoder)
    {
        this.decoder = decoder;
        // All strings start empty rather than null, so the equals calls in decode cannot throw for
        // an unmatched function code.
        primaryLabel = "";
        secondaryLabel = "";
        unitSymbol = "";
        unitKey = "";
    }

}
