package com.Jalrofen.DMM.decode;

/*========================================================================*
 *  测量结果类
 *========================================================================*/
public final class Measurement
{

    /**
     * Fields are package-private and written directly by MeasurementDecoder.decode; only some have
     * public getters.
     */
    String secondaryLabel;

    String displayText;

    /**
     * For diode readings this already holds the value divided by 100.
     */
    double value;

    String unit;

    String primaryLabel;

    String modeText;

    String source;

    /**
     * Set once in the constructor and not read in this class.
     */
    final MeasurementDecoder decoder;

    /**
     * Constructor Measurement
     * 
     * @param decoder
     *            the measurement decoder
     */
    public Measurement(MeasurementDecoder decoder)
    {
        this.decoder = decoder;
        // Every string starts empty so getters never return null, even when decode fails after
        // creating the object.
        secondaryLabel = "";
        primaryLabel = "";
        displayText = "";

        value = 0.;
        unit = "";
        modeText = "";
        source = "";
    }

    /**
     * Gives the mode <code>String</code> of this measurement.
     * 
     * @return the mode text
     */
    public final String getMode()
    {
        return modeText;
    }

    /**
     * Gives the main function label: "AC" or "DC" for the voltage functions.
     * 
     * @return the main label
     */
    public final String getAcDc()
    {
        return primaryLabel;
    }

    /**
     * Gives the secondary label <code>String</code> of this measurement.
     * 
     * @return the label <code>String</code>.
     */
    public final String getSecondaryLabel()
    {
        return secondaryLabel;
    }

    /**
     * Gives the display text representation of this measurement.
     * 
     * @return the display text
     */
    public final String getDisplayText()
    {
        return displayText;
    }

    /**
     * Returns the unit symbol of this measurement.
     * 
     * @return the unit symbol
     */
    public final String getUnit()
    {
        return unit;
    }
}
