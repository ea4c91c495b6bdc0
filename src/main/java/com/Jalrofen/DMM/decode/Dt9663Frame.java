package com.Jalrofen.DMM.decode;

/**
 * One decoded DT-9663BT/DT-9662BT reading as ResultParser fills it: the display text, the unit,
 * the status labels and one flag per LCD symbol (auxP is the beep symbol, auxQ the diode).
 */
public final class Dt9663Frame {
	/**
	 * Every field stays null or false until ResultParser fills it, so a frame built by hand
	 * reports nothing.
	 */
	String valueText, unitText, autoLabel, dcLabel, acLabel, holdLabel, maxLabel, minLabel;
	boolean autoFlag, dcFlag, acFlag, holdFlag, maxFlag, minFlag, relativeFlag, peakFlag, dataHoldFlag, diodeFlag,
			auxPFlag, auxQFlag;
	/**
	 * The getters return these symbol flags, not the Flag fields of the same names.
	 */
	boolean auto, dc, ac, hold, max, min, relative, peak, dataHold, diode, nano, micro, milli, kilo, mega, auxP, auxQ,
			percent, auxS, volt, amp, ohm, hfe, hertz, farad, celsius, fahrenheit;

	public String getValue() {
		return valueText;
	}

	public String getUnit() {
		return unitText;
	}

	/**
	 * "AUTO" while the meter ranges automatically, else "".
	 */
	public String getMode() {
		return autoLabel;
	}

	public boolean isDc() {
		return dc;
	}

	public boolean isAc() {
		return ac;
	}

	public boolean isHold() {
		return hold;
	}

	public boolean isRelative() {
		return relative;
	}

	public boolean isMaxMode() {
		return max;
	}

	public boolean isMinMode() {
		return min;
	}

}
