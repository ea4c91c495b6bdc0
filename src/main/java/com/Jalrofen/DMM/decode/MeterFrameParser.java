/*
 * Turns raw meter frames, held as ints with one byte value per element, into display strings and
 * numbers. A caller constructs a MeterFrameParser, which records the frame type in a static field,
 * then calls decodeFrame to pick a layout branch. Meter layouts reset their string fields with
 * clearFields, read little-endian floats through bytesToFloat, map unit codes with normalizeUnits
 * and format with formatValue, showing "OL" when a reading exceeds full scale. Scope frames fill
 * the static waveform arrays and labels. Log frames fill the static valueList and timeList, and a
 * type 9 header must come before type 10 entry frames because entry times are offsets from
 * logStartTime.
 */
package com.Jalrofen.DMM.decode;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Decodes one meter frame, chosen by frameType, into display strings. Per-reading results live
 * in instance fields; scope and log results go into the shared static fields.
 */
public final class MeterFrameParser {

	/**
	 * normalizeUnits also reads this value, to decide whether a temperature unit is spread to all
	 * four unit slots.
	 */
	public static byte frameType;
	public static byte frameLength;

	/**
	 * One frame byte per element. The BCD decoding, the OR-based integer assembly and the casts to
	 * byte all assume each value lies in 0..255, since a larger or negative int would spill into
	 * higher bits when ORed in.
	 */
	int[] frameData;
	/**
	 * Indexed by the function code in frameData[2] of a log header to give the unit text. Both
	 * lookup tables hold 26 entries, so a code from 0 to 25 is valid for either.
	 */
	static final String[] unitSymbols = { "°F", "VAC", "VDC", "mVDC", "RES",
			"CAP", "°C", "ADC", "mADC", "uADC", "", "mVAC", "AAC", "mAAC",
			"uAAC", "V", "HZ", "VAC", "", "", "", "V", "mV", "A", "mA", "uA" };
	/**
	 * Maps the function code in frameData[2] to the function name for meter types 1 to 5 and log
	 * headers; code 10, "4-20mA", selects its own branch in type 1.
	 */
	static final String[] functionNames = { "Temperature", "VAC", "VDC",
			"mVDC", "RES", "CAP", "Temperature", "ADC", "mADC", "uADC",
			"4-20mA", "mVAC", "AAC", "mAAC", "uAAC", "Diode", "HZ", "VAC", "",
			"", "", "DC+AC(V)", "DC+AC(mV)", "DC+AC(A)", "DC+AC(mA)",
			"DC+AC(uA)" };

	/**
	 * Decoded log values as float text, paired by index with timeList. Only a log header clears
	 * them, so entries from several type 10 frames accumulate.
	 */
	public static List valueList = new LinkedList();
	public static List timeList = new LinkedList();
	/**
	 * Holds yyyy-MM-dd HH:mm:ss text written by parseLogHeader. parseLogEntries parses it back
	 * with the same pattern, so the two patterns must stay in step.
	 */
	public static String logStartTime;

	/**
	 * This field and the ones after it through acquisitionSpeed are written only by parseScope,
	 * and they keep their last values when a scope frame fails its marker check.
	 */
	public static String recordTime = "";
	public static String recordMode = "";
	public static int recordCount = 0;
	public static String voltageScale = "";
	public static String voltsPerDivLabel = "";
	public static String timeBaseLabel = "";
	public static String samplingRateLabel = "";
	public static int triggerIndex = 0;
	public static String acquisitionSpeed = "";

	/**
	 * Holds the 300 trace samples from frame positions 82 to 381. waveformB and waveformLabels
	 * hold the 120 spectrum points and their frequency labels from positions 392 to 511, which are
	 * filled only in FFT mode.
	 */
	public static double[] waveformA = new double[0x12c];
	public static double[] waveformB = new double[0x78];
	public static String[] waveformLabels = new String[0x78];
	public static String pendingMessage = "";

	/**
	 * Three 32-bit values that parseLogHeader assembles little-endian from positions 9 to 12, 13
	 * to 16 and 17 to 20.
	 */
	int serialNumberA;
	int serialNumberB;
	int serialNumberC;
	/**
	 * A 16-bit count from a log header, with position 22 as the high byte and position 21 as the
	 * low byte.
	 */
	int logCount;
	String primaryValue;
	String secondValue;
	String thirdValue;
	String fourthValue;
	String unit;
	String unit2;
	String unit3;
	String unit4;
	String function;
	String extraValue;
	String rangeMode;
	String measure;
	String mode;
	String holdState;
	String maxLabel;
	String minLabel;
	String avgLabel;
	double primaryReading;
	double secondReading;
	double thirdReading;
	double fourthReading;
	double dutyCycle;
	/**
	 * The overrange limit decoded from the frame. Any reading whose magnitude exceeds its
	 * magnitude is shown as "OL", and it is divided by scaleFactor1 like the primary reading so
	 * both stay in one unit.
	 */
	double fullScale;
	/**
	 * Divisors that normalizeUnits sets for prefixed units; for example, 1000 for "ko" turns a raw
	 * 4700 into 4.7. Each branch sets to 1 the factors it divides by, before normalizeUnits can
	 * change them.
	 */
	double scaleFactor1;
	double scaleFactor2;
	double scaleFactor3;
	double scaleFactor4;
	/**
	 * Digits after the decimal point, computed as 5 minus a frame code. formatValue applies its
	 * truncating threshold only for 0 to 4.
	 */
	int decimalsPrimary;
	int decimalsSecond;
	int decimalsThird;
	int decimalsFourth;
	boolean isVoltageFlag;
	String dateTime;
	String timeA;
	String timeB;
	String timeC;
	boolean isMaxFlag;
	String relLabel;
	boolean isRelative;
	double auxReadingA;
	double auxReadingB;
	String auxValueA;
	String auxValueB;
	String refLabel;
	String refUnit1;
	String refUnit2;
	double readingC;
	double readingD;
	double readingE;
	double readingF;
	/**
	 * Set by type 5 when frameData[25] equals 3. It selects readingD instead of readingE as the
	 * primary value and fills acValue.
	 */
	boolean isDcAcMode;
	String dcValue;
	String acValue;
	String acDcLabel;
	String dbValue;
	String dbUnit;
	String dutyValue;
	String timeUnit;
	boolean isPeakHold;

	/**
	 * Copies the frame so later changes to the caller's array do not affect decoding. The type
	 * and length go into static fields, so decodeFrame on any instance follows the most recently
	 * constructed parser.
	 */
	public MeterFrameParser(int[] data, byte type, byte length) {
		this.frameData = new int[data.length];
		frameType = type;
		frameLength = length;
		// Copies all data.length entries. The copy's size comes from the array rather than
		// frameLength, and parseScope and parseLogEntries rely on that size for their end markers
		// and entry count.
		System.arraycopy(data, 0, this.frameData, 0, this.frameData.length);
	}

	/**
	 * Reads four bytes as a big-endian IEEE 754 float, which is ByteBuffer's default order.
	 * Callers pass frame bytes reversed, so the frame layout is effectively little-endian; for
	 * example, bytes 3F 80 00 00 give 1.0. The array must hold exactly four bytes: more overflow
	 * the buffer, and fewer leave zeros at the end.
	 */
	private static float bytesToFloat(byte[] byteData) {
		ByteBuffer b = ByteBuffer.allocateDirect(4);
		b.put(byteData);
		((Buffer) b).rewind();
		// The rewind above returns the position to 0, so this read starts at the bytes just
		// written.
		return b.getFloat();
	}

	/**
	 * Formats value with the given decimals, dropping the digits past the last one shown instead
	 * of rounding, then left-pads the result to seven characters. The threshold is half a unit of
	 * the last digit. Moving the value that far toward zero before %f rounds makes the rounding
	 * cut off the rest; for example, 1.239 at 2 decimals becomes 1.234 and prints "1.23". Decimals
	 * outside 0 to 4 leave the threshold at 0, which gives plain rounding.
	 */
	private static String formatValue(double value, int decimals) {
		double threshold = 0;

		switch (decimals) {
		case 0:
			threshold = 0.5;
			break;

		case 1:
			threshold = 0.05;
			break;

		case 2:
			threshold = 0.005;
			break;

		case 3:
			threshold = 0.0005;
			break;

		case 4:
			threshold = 0.00005;
			break;
		}

		// A value within the threshold of zero prints as zero with no sign, so -0.004 at 2
		// decimals gives "0.00" instead of a negative zero.
		if (value >= -threshold && value <= threshold) {
			value = 0;
			threshold = 0;
		}

		if (value < 0) {
			threshold = -1 * threshold;
		}
		// Builds a pattern such as "%.2f" for two decimals; the doubled % yields one literal % in
		// the pattern.
		String formatString = String.format("%%.%df", decimals);
		String result = String.format(formatString, value - threshold);

		// A result longer than seven characters gets no padding, while "1.23" gains three spaces
		// to make "   1.23".
		int padding = 7 - result.length();
		for (int i = 0; i < padding; ++i) {
			result = " " + result;
		}
		return result;
	}

	/**
	 * Narrows each int to its low eight bits. For example, 200 becomes the byte -56, which has the
	 * same bit pattern that bytesToFloat needs.
	 */
	private static byte[] intsToBytes(int[] input) {
		byte[] result = new byte[input.length];

		for (int i = 0; i < result.length; ++i) {
			result[i] = (byte) input[i];
		}
		return result;
	}

	/**
	 * Makes a four-character string with one char per byte, so the array needs at least four
	 * entries. Callers trim the result, which strips space padding and control characters such as
	 * zero bytes.
	 */
	private static String bytesToString(byte[] input) {
		StringBuffer strBuf = new StringBuffer();
		char[] chars = new char[4];

		for (int i = 0; i < 4; ++i) {
			chars[i] = (char) input[i];
		}
		return strBuf.append(chars).toString();
	}

	/**
	 * Set by type 3, formatted with the primary decimals or shown as "OL"; after other meter types
	 * it is "".
	 */
	public final String getAuxValueA() {
		return this.auxValueA;
	}

	public final String getAuxValueB() {
		return this.auxValueB;
	}

	/**
	 * Set by type 3 to the converted primary unit, taken before relative mode switches unit to
	 * "%".
	 */
	public final String getRefUnit2() {
		return this.refUnit2;
	}

	/**
	 * Set by type 5 in DC/AC mode to the unit text with an "AC" suffix; after other meter types it
	 * is "".
	 */
	public final String getDcValue() {
		return this.dcValue;
	}

	public final String getAcValue() {
		return this.acValue;
	}

	public final String getAcDcLabel() {
		return this.acDcLabel;
	}

	/**
	 * Set only by type 6, either as readingF with two decimals or as "OL".
	 */
	public final String getDbValue() {
		return this.dbValue;
	}

	public final String getDbUnit() {
		return this.dbUnit;
	}

	/**
	 * Set only by frequency frames. clearFields does not reset it, so other frame types leave the
	 * previous text.
	 */
	public final String getDutyValue() {
		return this.dutyValue;
	}

	public final String getTimeUnit() {
		return this.timeUnit;
	}

	/**
	 * Dispatches on the static frameType. Types 1 to 6 are meter layouts; 7 to 10 are
	 * frequency, scope, log header and log entries. Any other type leaves every field as it was.
	 * frameData[2] must lie in 0..25 wherever it indexes functionNames.
	 */
	public final void decodeFrame() throws ParseException {
		switch (frameType) {
		case 1:
			// Resets the string fields first, so text from an earlier frame of another layout does
			// not linger and normalizeUnits finds unit2 to unit4 non-null.
			clearFields();
			this.function = functionNames[frameData[2]];
			// Status bits: 1 is hold, 2 is manual range and 4 is the max flag.
			int statusByte = frameData[3];

			if ((statusByte & 1) != 0) {
				this.holdState = "Hold";
			} else {
				this.holdState = "";
			}

			if ((statusByte & 2) != 0) {
				this.rangeMode = "Manual Range";
			} else {
				this.rangeMode = "Auto Range";
			}

			if ((statusByte & 4) != 0) {
				this.isMaxFlag = true;
			} else {
				this.isMaxFlag = false;
			}
			float imputVal[] = new float[2];
			// Both branches read the float bytes at positions 4 to 7 and 8 to 11 in reverse order.
			// The first float is the reading and the second is full scale.
			if (this.function != null && this.function.equals("4-20mA")) {
				int[] reading1Data = { this.frameData[7], this.frameData[6],
						this.frameData[5], this.frameData[4] };

				int[] reading2Data = { this.frameData[11], this.frameData[10],
						this.frameData[9], this.frameData[8] };

				byte[] reading1Bytes = intsToBytes(reading1Data);
				byte[] reading2Bytes = intsToBytes(reading2Data);

				bytesToString(reading1Bytes);
				bytesToString(reading2Bytes);
				imputVal[0] = bytesToFloat(reading1Bytes);
				imputVal[1] = bytesToFloat(reading2Bytes);
			}

			else {
				for (int i = 0; i < 2; ++i) {
					byte[] byteBuffer = {
							(byte) this.frameData[(((i * 4) + 6) + 1)],
							(byte) this.frameData[((i * 4) + 6)],
							(byte) this.frameData[((i * 4) + 6) - 1],
							(byte) this.frameData[((i * 4) + 6) - 2] };
					imputVal[i] = bytesToFloat(byteBuffer);
				}
			}
			this.primaryReading = imputVal[0];
			this.fullScale = imputVal[1];

			// The unit code is four bytes read as characters, at positions 12 to 15.
			int[] unitCodes = { this.frameData[12], this.frameData[13],
					this.frameData[14], this.frameData[15] };

			byte[] unitBytes = intsToBytes(unitCodes);
			this.unit = bytesToString(unitBytes);
			this.unit = this.unit.trim();
			// The frame code at position 16 sets the decimals, so a code of 2 gives 3 decimals.
			this.decimalsPrimary = 5 - this.frameData[16];
			this.scaleFactor1 = 1;

		
			// This call must come before the divisions below, because it sets scaleFactor1 for
			// prefixed units and may lower decimalsPrimary for capacitance.
			normalizeUnits();
			this.primaryReading /= this.scaleFactor1;
			this.fullScale /= this.scaleFactor1;

			// The check compares magnitudes, so a negative reading beyond the limit also shows
			// "OL".
			if (Math.abs(this.primaryReading) > Math.abs(this.fullScale))
				this.primaryValue = "OL";
			else {
				this.primaryValue = formatValue(this.primaryReading,
						this.decimalsPrimary);
			}

			break;

		case (byte) 2:
			clearFields();
			this.mode = "Min Max";
			this.maxLabel = "Maximun";
			this.minLabel = "Minimum";
			this.avgLabel = "Average";
			this.function = functionNames[frameData[2]];
			statusByte = frameData[3];

			if ((statusByte & 1) != 0) {
				this.holdState = "Hold";

			} else {
				this.holdState = "";
			}
			this.rangeMode = "";

			if ((statusByte & 4) != 0) {
				this.isMaxFlag = true;
			} else {
				this.isMaxFlag = false;
			}

			// Five floats sit at positions 4 to 23, and the last of them is full scale.
			float[] readingArray = new float[5];

			for (int i = 0; i < 5; ++i) {
				byte[] byteArray = {
						(byte) frameData[(((i * 4) + 6) + 1)],
						(byte) frameData[((i * 4) + 6)],
						(byte) frameData[(((i * 4) + 6) - 1)],
						(byte) frameData[(((i * 4) + 6) - 2)] };
				readingArray[i] = bytesToFloat(byteArray);
			}

			this.primaryReading = readingArray[0];
			this.secondReading = readingArray[1];
			this.thirdReading = readingArray[2];
			this.fourthReading = readingArray[3];
			this.fullScale = readingArray[4];
			// Position 24 packs four 2-bit decimal codes, with the lowest bits for the primary
			// reading. For example, 0x1B gives 2, 3, 4 and 5 decimals for the four readings.
			this.decimalsPrimary = 5 - (this.frameData[24] & 3);
			this.decimalsSecond = 5 - (this.frameData[24] >> 2 & 3);
			this.decimalsThird = 5 - (this.frameData[24] >> 4 & 3);
			this.decimalsFourth = 5 - (this.frameData[24] >> 6 & 3);

			this.scaleFactor1 = 1;
			this.scaleFactor2 = 1;
			this.scaleFactor3 = 1;
			this.scaleFactor4 = 1;

			String[] strArray = new String[4];

			// The unit codes follow the decimals byte in four-byte groups at positions 25 to 28,
			// 29 to 32, 33 to 36 and 37 to 40.
			for (int i = 0; i < 4; ++i) {
				byte[] unitArr = { (byte) this.frameData[(i * 4 + 24 + 1)],
						(byte) this.frameData[(i * 4 + 24 + 2)],
						(byte) this.frameData[(i * 4 + 24 + 3)],
						(byte) this.frameData[(i * 4 + 24 + 4)] };
				strArray[i] = bytesToString(unitArr);
				strArray[i] = strArray[i].trim();
			}

			this.unit = strArray[0];
			this.unit2 = strArray[1];
			this.unit3 = strArray[2];
			this.unit4 = strArray[3];

			
			// Converts all four unit codes. Because frameType is 2, a temperature primary unit is
			// copied to the other three slots here.
			normalizeUnits();

			this.primaryReading /= this.scaleFactor1;
			this.fullScale /= this.scaleFactor1;
			this.secondReading /= this.scaleFactor2;
			this.thirdReading /= this.scaleFactor3;
			this.fourthReading /= this.scaleFactor4;
			// Each byte is BCD, read as the high nibble times ten plus the low nibble, so 0x59
			// (89) gives 59. The three times come from positions 41 to 49, three bytes each.
			this.timeA = String.format("%02d:%02d:%02d",
					((this.frameData[41] / 16 * 10) + this.frameData[41] % 16),
					((this.frameData[42] / 16 * 10) + this.frameData[42] % 16),
					((this.frameData[43] / 16 * 10) + this.frameData[43] % 16));
			this.timeB = String.format("%02d:%02d:%02d",
					((this.frameData[44] / 16 * 10) + this.frameData[44] % 16),
					((this.frameData[45] / 16 * 10) + this.frameData[45] % 16),
					((this.frameData[46] / 16 * 10) + this.frameData[46] % 16));
			this.timeC = String.format("%02d:%02d:%02d",
					((this.frameData[47] / 16 * 10) + this.frameData[47] % 16),
					((this.frameData[48] / 16 * 10) + this.frameData[48] % 16),
					((this.frameData[49] / 16 * 10) + this.frameData[49] % 16));
			// The date prints position 51, then 52, then 50, followed by the time from positions
			// 53 to 55.
			this.dateTime = String
					.format("%02d/%02d/%02d  %02d:%02d:%02d",
							((this.frameData[51] / 16 * 10) + this.frameData[51] % 16),
							((this.frameData[52] / 16 * 10) + this.frameData[52] % 16),
							((this.frameData[50] / 16 * 10) + this.frameData[50] % 16),
							((this.frameData[53] / 16 * 10) + this.frameData[53] % 16),
							((this.frameData[54] / 16 * 10) + this.frameData[54] % 16),
							((this.frameData[55] / 16 * 10) + this.frameData[55] % 16));

			if (Math.abs(this.primaryReading) > Math.abs(this.fullScale))
				this.primaryValue = "OL";
			else {
				this.primaryValue = formatValue(this.primaryReading,
						this.decimalsPrimary);
			}

			// Every reading, including the second to fourth, is checked against the single full
			// scale value.
			if (Math.abs(this.secondReading) > Math.abs(this.fullScale))
				this.secondValue = "OL";
			else {
				this.secondValue = formatValue(this.secondReading,
						this.decimalsSecond);
			}

			if (Math.abs(this.thirdReading) > Math.abs(this.fullScale))
				this.thirdValue = "OL";
			else {
				this.thirdValue = formatValue(this.thirdReading,
						this.decimalsThird);
			}

			if (Math.abs(this.fourthReading) > Math.abs(this.fullScale))
				this.fourthValue = "OL";
			else {
				this.fourthValue = formatValue(this.fourthReading,
						this.decimalsFourth);
			}

			break;

		case (byte) 3:
			clearFields();
			this.function = functionNames[frameData[2]];
			statusByte = frameData[3];

			if ((statusByte & 1) != 0) {
				this.holdState = "Hold";

			} else {
				this.holdState = "";
			}
			// The range text is fixed here and status bit 2 is not read. Bit 4 sets the relative
			// flag and bit 8 sets the max flag.
			this.rangeMode = "Manual Range";

			if ((statusByte & 4) != 0) {
				this.isRelative = true;
			} else {
				this.isRelative = false;
			}

			if ((statusByte & 8) != 0) {
				this.isMaxFlag = true;
			} else {
				this.isMaxFlag = false;
			}

			readingArray = new float[4];

			for (int i = 0; i < 4; ++i) {
				byte[] byteArray = {
						(byte) frameData[(((i * 4) + 6) + 1)],
						(byte) frameData[((i * 4) + 6)],
						(byte) frameData[(((i * 4) + 6) - 1)],
						(byte) frameData[(((i * 4) + 6) - 2)] };
				readingArray[i] = bytesToFloat(byteArray);
			}

			// The frame holds the second aux value, the first aux value, the reading and full
			// scale, in that order, at positions 4 to 19. The unit code follows at positions 20 to
			// 23.
			this.auxReadingB = readingArray[0];
			this.auxReadingA = readingArray[1];
			this.primaryReading = readingArray[2];
			this.fullScale = readingArray[3];
			this.decimalsPrimary = 5 - (this.frameData[24] & 3);

			byte[] unitArray = { (byte) this.frameData[20],
					(byte) this.frameData[21], (byte) this.frameData[22],
					(byte) this.frameData[23] };

			this.unit = bytesToString(unitArray);

			this.unit = this.unit.trim();
			this.scaleFactor1 = 1;
			// All three readings and full scale share the primary unit and scaleFactor1, so both
			// reference units are copied from unit after conversion.
			normalizeUnits();
			this.refUnit2 = this.unit;
			this.refUnit1 = this.unit;
			this.refLabel = "Reference";
			this.relLabel = "REL";
			this.primaryReading /= this.scaleFactor1;
			this.auxReadingA /= this.scaleFactor1;
			this.auxReadingB /= this.scaleFactor1;
			this.fullScale /= this.scaleFactor1;

			if (Math.abs(this.primaryReading) > Math.abs(this.fullScale))
				this.primaryValue = "OL";
			else {
				this.primaryValue = formatValue(this.primaryReading,
						this.decimalsPrimary);
			}

			if (Math.abs(this.auxReadingA) > Math.abs(this.fullScale))
				this.auxValueA = "OL";
			else {
				this.auxValueA = formatValue(this.auxReadingA,
						this.decimalsPrimary);
			}

			if (Math.abs(this.auxReadingB) > Math.abs(this.fullScale))
				this.auxValueB = "OL";
			else {
				this.auxValueB = formatValue(this.auxReadingB,
						this.decimalsPrimary);
			}

			// Relative mode replaces the primary text with the reading as a percentage of the
			// magnitude of auxReadingA, at one decimal; for example, 0.5 against 2.0 gives 25. A
			// reference within 1e-9 of zero gives 0 instead of a division. The percentage skips
			// the overrange check.
			if (this.isRelative) {
				this.unit = "%";

				if (this.auxReadingA >= -0.000000001
						&& this.auxReadingA <= 0.000000001)
					this.primaryReading = 0;
				else {
					this.primaryReading = (this.primaryReading / Math
							.abs(this.auxReadingA)) * 100;
				}

				this.primaryValue = formatValue(this.primaryReading, 1);
			}
			break;
		case (byte) 4:
			this.clearFields();
			this.mode = "PEAK";
			this.maxLabel = "PeakMax";
			this.minLabel = "PeakMin";
			this.avgLabel = "Average";
			this.function = functionNames[frameData[2]];
			statusByte = frameData[3];

			if ((statusByte & 1) != 0) {
				this.holdState = "Hold";

			} else {
				this.holdState = "";
			}

			if ((statusByte & 2) != 0) {
				this.rangeMode = "Manual Range";
			} else {
				this.rangeMode = "Auto Range";
			}

			// Bit 4 sets the peak hold flag here instead of the max flag.
			if ((statusByte & 4) != 0) {
				this.isPeakHold = true;
			} else {
				this.isPeakHold = false;
			}

			readingArray = new float[5];

			for (int i = 0; i < 5; ++i) {
				byte[] byteArray = {
						(byte) frameData[(((i * 4) + 6) + 1)],
						(byte) frameData[((i * 4) + 6)],
						(byte) frameData[(((i * 4) + 6) - 1)],
						(byte) frameData[(((i * 4) + 6) - 2)] };
				readingArray[i] = bytesToFloat(byteArray);
			}

			this.primaryReading = readingArray[0];
			this.secondReading = readingArray[1];
			this.thirdReading = readingArray[2];
			this.fourthReading = readingArray[3];
			this.fullScale = readingArray[4];
			// Only the low two bits of position 28 are read, and all four values use these
			// decimals.
			this.decimalsPrimary = 5 - (this.frameData[28] & 3);
			this.scaleFactor1 = 1;

			// One unit code at positions 24 to 27 is shown for all four readings, without passing
			// through normalizeUnits.
			unitArray = new byte[] { (byte) this.frameData[24],
					(byte) this.frameData[25], (byte) this.frameData[26],
					(byte) this.frameData[27] };

			this.unit = bytesToString(unitArray);

			this.unit = this.unit.trim();
			this.unit2 = this.unit;
			this.unit3 = this.unit;
			this.unit4 = this.unit;
			this.primaryReading /= this.scaleFactor1;
			this.secondReading /= this.scaleFactor1;
			this.thirdReading /= this.scaleFactor1;
			this.fourthReading /= this.scaleFactor1;
			// The three BCD times come from positions 29 to 37. The date then prints position 39,
			// 40 and 38, followed by the time from positions 41 to 43.
			this.timeA = String.format("%02d:%02d:%02d",
					((this.frameData[29] / 16 * 10) + this.frameData[29] % 16),
					((this.frameData[30] / 16 * 10) + this.frameData[30] % 16),
					((this.frameData[31] / 16 * 10) + this.frameData[31] % 16));

			this.timeB = String.format("%02d:%02d:%02d",
					((this.frameData[32] / 16 * 10) + this.frameData[32] % 16),
					((this.frameData[33] / 16 * 10) + this.frameData[33] % 16),
					((this.frameData[34] / 16 * 10) + this.frameData[34] % 16));

			this.timeC = String.format("%02d:%02d:%02d",
					((this.frameData[35] / 16 * 10) + this.frameData[35] % 16),
					((this.frameData[36] / 16 * 10) + this.frameData[36] % 16),
					((this.frameData[37] / 16 * 10) + this.frameData[37] % 16));

			this.dateTime = String
					.format("%02d/%02d/%02d  %02d:%02d:%02d",
							((this.frameData[39] / 16 * 10) + this.frameData[39] % 16),
							((this.frameData[40] / 16 * 10) + this.frameData[40] % 16),
							((this.frameData[38] / 16 * 10) + this.frameData[38] % 16),
							((this.frameData[41] / 16 * 10) + this.frameData[41] % 16),
							((this.frameData[42] / 16 * 10) + this.frameData[42] % 16),
							((this.frameData[43] / 16 * 10) + this.frameData[43] % 16));

			if (Math.abs(this.primaryReading) > Math.abs(this.fullScale))
				this.primaryValue = "OL";
			else {
				this.primaryValue = formatValue(this.primaryReading,
						this.decimalsPrimary);
			}

			if (Math.abs(this.secondReading) > Math.abs(this.fullScale))
				this.secondValue = "OL";
			else {
				this.secondValue = formatValue(this.secondReading,
						this.decimalsPrimary);
			}

			if (Math.abs(this.thirdReading) > Math.abs(this.fullScale))
				this.thirdValue = "OL";
			else {
				this.thirdValue = formatValue(this.thirdReading,
						this.decimalsPrimary);
			}

			if (Math.abs(this.fourthReading) > Math.abs(this.fullScale))
				this.fourthValue = "OL";
			else {
				this.fourthValue = formatValue(this.fourthReading,
						this.decimalsPrimary);
			}

			break;

		case (byte) 5:
			clearFields();
			this.function = functionNames[frameData[2]];
			statusByte = frameData[3];

			if ((statusByte & 1) != 0) {
				this.holdState = "Hold";

			} else {
				this.holdState = "";
			}

			if ((statusByte & 2) != 0) {
				this.rangeMode = "Manual Range";
			} else {
				this.rangeMode = "Auto Range";
			}

			// Three floats at positions 4 to 15 fill readingD, readingC and readingE, in that
			// order. Full scale is a separate float at positions 20 to 23, and the unit code sits
			// between them at 16 to 19.
			readingArray = new float[3];

			for (int i = 0; i < 3; ++i) {
				byte[] byteArray = {
						(byte) frameData[(((i * 4) + 6) + 1)],
						(byte) frameData[((i * 4) + 6)],
						(byte) frameData[(((i * 4) + 6) - 1)],
						(byte) frameData[(((i * 4) + 6) - 2)] };
				readingArray[i] = bytesToFloat(byteArray);
			}

			this.readingD = readingArray[0];
			this.readingC = readingArray[1];
			this.readingE = readingArray[2];

			byte[] byteArray = { (byte) frameData[20 + 3],
					(byte) frameData[20 + 2], (byte) frameData[20 + 1],
					(byte) frameData[20] };
			this.fullScale = bytesToFloat(byteArray);

			unitArray = new byte[] { (byte) frameData[12 + 4],
					(byte) frameData[12 + 5], (byte) frameData[12 + 6],
					(byte) frameData[12 + 7] };
			this.unit = bytesToString(unitArray);
			this.unit = this.unit.trim();
			this.decimalsPrimary = 5 - this.frameData[24];
			this.scaleFactor1 = 1;
			// Position 25 equal to 3 selects the combined DC/AC display. Any other value shows
			// readingE as the primary value.
			if (this.frameData[25] == 3) {
				this.isDcAcMode = true;
			} else {
				this.isDcAcMode = false;
			}
			this.readingD /= this.scaleFactor1;
			this.readingC /= this.scaleFactor1;
			this.readingE /= this.scaleFactor1;
			this.fullScale /= this.scaleFactor1;

			// In this mode readingD becomes the primary value, and readingC, checked against the
			// same full scale, fills acValue. The unit text gains a "DC" suffix, and dcValue
			// carries the unit text with an "AC" suffix.
			if (this.isDcAcMode) {
				this.primaryReading = this.readingD;
				if (Math.abs(this.readingC) > Math.abs(this.fullScale))
					this.acValue = "OL";
				else {
					this.acValue = formatValue(this.readingC,
							this.decimalsPrimary);
				}

				this.dcValue = this.unit;
				this.unit = (this.dcValue + "DC");
				this.dcValue = (this.dcValue + "AC");
			} else {
				this.primaryReading = this.readingE;
				this.acValue = "";
				this.dcValue = "";
				Log.e("UNITLENTH====================", this.unit.length() + "");
				// Pads the unit on the left with five spaces when it is shorter than two
				// characters and one space otherwise, so "V" becomes "     V".
				if (this.unit.length() < 2) {
					this.unit = ("     " + this.unit);
				} else {
					this.unit = (" " + this.unit);
				}

				this.acDcLabel = "AC+DC";
			}

			if (Math.abs(this.primaryReading) > Math.abs(this.fullScale))
				this.primaryValue = "OL";
			else {
				this.primaryValue = formatValue(this.primaryReading,
						this.decimalsPrimary);
			}
			break;

		case (byte) 6:
			clearFields();
			this.function = "VAC+DB";
			// This layout has no function code. Status is at position 2, with bit 1 for hold and
			// bit 2 for manual range, and the reading float occupies positions 3 to 6.
			statusByte = frameData[2];

			if ((statusByte & 1) != 0) {
				this.holdState = "Hold";

			} else {
				this.holdState = "";
			}

			if ((statusByte & 2) != 0) {
				this.rangeMode = "Manual Range";
			} else {
				this.rangeMode = "Auto Range";
			}

			byteArray = new byte[] { (byte) frameData[3 + 3],
					(byte) frameData[3 + 2], (byte) frameData[3 + 1],
					(byte) frameData[3] };
			this.primaryReading = bytesToFloat(byteArray);

			// The unit code is at positions 7 to 10 and the decimals code at 11. Full scale is at
			// 12 to 15, the decibel float at 16 to 19 and its unit code at 20 to 23.
			unitArray = new byte[] { (byte) frameData[4 + 3],
					(byte) frameData[4 + 4], (byte) frameData[4 + 5],
					(byte) frameData[4 + 6] };
			this.unit = bytesToString(unitArray);
			this.unit = this.unit.trim();
			this.scaleFactor1 = 1;
			this.decimalsPrimary = 5 - this.frameData[11];

			byteArray = new byte[] { (byte) frameData[12 + 3],
					(byte) frameData[12 + 2], (byte) frameData[12 + 1],
					(byte) frameData[12] };
			this.fullScale = bytesToFloat(byteArray);

			byteArray = new byte[] { (byte) frameData[16 + 3],
					(byte) frameData[16 + 2], (byte) frameData[16 + 1],
					(byte) frameData[16] };
			this.readingF = bytesToFloat(byteArray);
			byteArray = new byte[] { (byte) frameData[16 + 4],
					(byte) frameData[16 + 5], (byte) frameData[16 + 6],
					(byte) frameData[16 + 7] };

			this.dbUnit = bytesToString(byteArray);
			this.dbUnit = this.dbUnit.trim();

			if (Math.abs(this.primaryReading) > Math.abs(this.fullScale))
				this.primaryValue = "OL";
			else {
				this.primaryValue = formatValue(this.primaryReading,
						this.decimalsPrimary);
			}

			// A primary reading within 1e-9 of zero shows "OL" as the decibel text. Otherwise
			// readingF is shown with two decimals and no overrange check.
			if (this.primaryReading >= -0.000000001
					&& this.primaryReading <= 0.000000001)
				this.dbValue = "OL";
			else
				this.dbValue = formatValue(this.readingF, 2);
			break;
		case 7:
			parseFrequency();
			break;
		case 8:
			parseScope();
			break;
		case 9:
			parseLogHeader();
			break;
		case 10:
			parseLogEntries();
			break;

		}
	}

	/**
	 * Decodes a frequency frame, with status at position 2 and then frequency and duty as
	 * little-endian floats at positions 3 to 6 and 7 to 10. The frequency is rescaled to HZ, KHZ
	 * or MHZ and given fewer decimals as it grows. Full scale is not set here.
	 */
	private void parseFrequency() {
		clearFields();
		this.function = "HZ";
		int statusByte = frameData[2];

		if ((statusByte & 1) != 0) {
			this.holdState = "Hold";

		} else {
			this.holdState = "";
		}

		if ((statusByte & 2) != 0) {
			this.rangeMode = "Manual Range";
		} else {
			this.rangeMode = "Auto Range";
		}

		// Bit 4 chooses the label for the second value, "ms" or "%". The second value is
		// multiplied by 100 either way.
		if ((statusByte & 4) != 0) {
			this.timeUnit = "ms";
		} else {
			this.timeUnit = "%";
		}
		float imputVal[] = new float[2];
		for (int i = 0; i < 2; ++i) {
			byte[] byteBuffer = { (byte) this.frameData[((i * 4) + 7) - 1],
					(byte) this.frameData[((i * 4) + 7) - 2],
					(byte) this.frameData[((i * 4) + 7) - 3],
					(byte) this.frameData[((i * 4) + 7) - 4] };
			imputVal[i] = bytesToFloat(byteBuffer);
		}
		this.primaryReading = imputVal[0];
		this.dutyCycle = imputVal[1];

		this.unit = "HZ";

		// The thresholds sit at 500 and 500000, so 1500 Hz shows as 1.5 KHZ and 400 Hz stays in
		// HZ.
		if (this.primaryReading > 500000) {
			this.primaryReading /= 1000000;
			this.unit = "MHZ";
		} else if (this.primaryReading > 500) {
			this.primaryReading /= 1000;
			this.unit = "KHZ";
		}

		this.dutyCycle *= 100;

		// Larger values get fewer decimals, so 1.5 gets 4 decimals and 250 gets 2.
		if (this.primaryReading > 100) {
			this.decimalsPrimary = 2;
		} else if (this.primaryReading > 10) {
			this.decimalsPrimary = 3;
		} else {
			this.decimalsPrimary = 4;
		}

		this.primaryValue = formatValue(this.primaryReading,
				this.decimalsPrimary);
		this.dutyValue = formatValue(this.dutyCycle, 2);
	}

	/**
	 * Decodes a scope frame into the static scope fields and waveformA, plus waveformB and its
	 * labels in FFT mode. Nothing changes unless the frame starts with two 224 values and ends
	 * with two 225 values. The lookup tables are indexed by frame codes: frameData[2] for the mode
	 * (0 to 3), frameData[3] for the time base (0 to 17) and frameData[4] for volts per division
	 * (0 to 11). A code outside those ranges throws an ArrayIndexOutOfBoundsException.
	 */
	private void parseScope() {
		// Validate frame markers
		int frameEnd = frameData.length;
		if (frameData[0] != 224 || frameData[1] != 224
				|| frameData[frameEnd - 2] != 225
				|| frameData[frameEnd - 1] != 225) {
			return;
		}

		String[] samplingRates = { "", "500Sps", "1KSa/s", "2KSa/s", "5KSa/s",
				"10KSa/s", "20KSa/s", "50KSa/s", "100KSa/s", "200KSa/s",
				"500KSa/s", "1MSa/s", "2MSa/s", "5MSa/s", "10MSa/s",
				"20MSa/s", "50MSa/s", "100MSa/s" };
		String[] voltageScaleLabels = { "", "100 V/div", "50.00 V/div",
				"20.00 V/div", "10.00 V/div", "5.00 V/div", "2.00 V/div",
				"1.00 V/div", "0.50 V/div", "200.0 mV/div", "100.0 mV/div",
				"50.00 mV/div" };
		String[] recordModes = { "", "HOLD", "REC", "FFT" };
		int[] voltageDivisor = { 0, 40, 20, 8, 4, 20, 8, 4, 2, 8, 8, 8 };
		int[] timeDivisor = { 0, 50000, 12500, 250000, 500000, 125000, 2500000,
				50000, 12500, 250000, 500000, 1250000, 2500000, 500000,
				1250000, 250000, 50000, 100000 };
		int[] freqDivisor = { 0, 2, 5, 10, 20, 50, 100, 200, 5, 10, 20, 50,
				100, 20, 50, 100, 200, 200 };
		double[] scaleFactors = { 0, 100, 50, 20, 10, 5, 2, 1, 0.5, 200, 100,
				50 };
		// Parse date/time from frame bytes
		recordTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
				2000 + frameData[43] / 16 * 10 + frameData[43] % 16,
				frameData[44] / 16 * 10 + frameData[44] % 16,
				frameData[45] / 16 * 10 + frameData[45] % 16,
				frameData[46] / 16 * 10 + frameData[46] % 16,
				frameData[47] / 16 * 10 + frameData[47] % 16,
				frameData[48] / 16 * 10 + frameData[48] % 16);
		// Mode code 1 is HOLD, 2 is REC and 3 is FFT. Only REC takes a record count, from position
		// 21, which is also read as triggerIndex below.
		recordMode = recordModes[frameData[2]];
		if (frameData[2] == 2) {
			recordCount = frameData[21];
		}

		// Calculate voltage scale
		double rawVoltScale = recordMode.equals("FFT") ? (frameData[14] << 8)
				| frameData[15] : (frameData[9] - frameData[10])
				* voltageDivisor[frameData[4]] / 2;

		// Format voltage scale with appropriate unit
		if (frameData[4] <= 4) {
			// In FFT mode the scale is a 16-bit big-endian value from positions 14 and 15.
			// Otherwise it is the cursor gap (position 9 minus position 10) times the divisor,
			// halved in integer arithmetic, e.g. 50 * 40 / 2 = 1000 for code 1. This branch keeps
			// one decimal, so 125 becomes "12.5V".
			voltageScale = String.valueOf((int) (rawVoltScale / 10.0 * 10.0)
					/ 10.0)
					+ "V";
		} else if (frameData[4] <= 8) {
			// This branch keeps two decimals, so 125 becomes "1.25V".
			voltageScale = String.valueOf((int) (rawVoltScale / 100.0 * 100.0)
					/ 100.0)
					+ "V";
		} else if (frameData[4] <= 11) {
			// Codes 9 to 11 show the value truncated to a whole number of mV.
			voltageScale = String.valueOf((int) rawVoltScale) + "mV";
		}

		voltsPerDivLabel = voltageScaleLabels[frameData[4]];
		// Position 11 equal to 0 prefixes "AC "; any other value prefixes "DC ".
		voltsPerDivLabel = frameData[11] == 0 ? "AC " + voltsPerDivLabel
				: "DC " + voltsPerDivLabel;

		// Calculate frequency/time base; equal cursors span nothing and give 0
		double rawFreq = recordMode.equals("FFT") ? (frameData[16] << 8)
				| frameData[17] : (frameData[34] << 8 | frameData[35]) == (frameData[32] << 8 | frameData[33]) ? 0
				: timeDivisor[frameData[3]]
				/ ((frameData[34] << 8 | frameData[35]) - (frameData[32] << 8 | frameData[33]));

		// Format frequency with appropriate unit
		if (frameData[3] <= 6) {
			// Outside FFT mode, the time-base divisor is divided by the 16-bit cursor gap
			// (positions 34 and 35 minus positions 32 and 33) in integer arithmetic. The quotient
			// is therefore truncated before it becomes a double, e.g. 50000 / 100 = 500. Codes up
			// to 6 print in Hz, so 500 becomes 50 and then "50.0Hz".
			timeBaseLabel = String
					.valueOf((int) ((rawFreq < 1000 ? rawFreq / 10
							: rawFreq / 100) * 100.0) / 100.0) + "Hz";
		} else if (frameData[3] <= 12) {
			// Codes 7 to 12 print KHz with up to three decimals, so 1500 becomes "1.5KHz".
			timeBaseLabel = String
					.valueOf((int) ((rawFreq < 1000 ? rawFreq / 100
							: rawFreq / 1000) * 1000.0) / 1000.0) + "KHz";
		} else if (frameData[3] <= 14) {
			// Codes 13 and 14 divide by ten with no switch at 1000, so 250 gives "25.0KHz".
			timeBaseLabel = String.valueOf((int) (rawFreq / 10.0 * 100.0)
					/ 100.0)
					+ "KHz";
		} else if (frameData[3] <= 15) {
			// Code 15 prints MHz with up to four decimals, so 5000 becomes "0.5MHz".
			timeBaseLabel = String
					.valueOf((int) ((rawFreq < 1000 ? rawFreq / 1000
							: rawFreq / 10000) * 10000.0) / 10000.0) + "MHz";
		} else {
			// Codes above 15 print MHz, so 200 becomes "20.0MHz".
			timeBaseLabel = String
					.valueOf((int) ((rawFreq < 1000 ? rawFreq / 10
							: rawFreq / 100) * 1000.0) / 1000.0) + "MHz";
		}

		samplingRateLabel = samplingRates[frameData[3]];
		triggerIndex = frameData[21];
		// Position 13 equal to 0 gives "Fast"; any other value gives "Slow".
		acquisitionSpeed = frameData[13] == 0 ? "Fast" : "Slow";

		// Parse waveform samples
		for (int i = 82; i < 382; i++) {
			try {
				// A sample of 135 maps to 0, and each step is one twenty-fifth of the scale value
				// for the volts code. For example, with code 7 (scale 1) a sample of 160 becomes
				// 1.0.
				waveformA[i - 82] = (frameData[i] - 135)
						* (scaleFactors[frameData[4]] / 25.0);
			} catch (Exception e) {
				// A frame shorter than 382 values ends parsing at the first missing sample. The
				// later waveformA entries keep the previous frame's values, and the spectrum is
				// skipped.
				e.getMessage();
				return;
			}
		}

		// Parse spectrum and its frequency labels (FFT mode only)
		if (frameData[2] == 3) {
			// Spectrum samples at positions 392 to 511 map a sample of 58 to 0, with the same step
			// as the trace. Each label is the bin index times the frequency step for the time-base
			// code; for example, code 1 (step 2) labels bin 10 as "20Hz".
			for (int i = 392, idx = 0; i < 512; i++, idx++) {
				waveformB[i - 392] = (frameData[i] - 58)
						* (scaleFactors[frameData[4]] / 25.0);

				double freqValue = freqDivisor[frameData[3]] * idx;
				if (frameData[3] <= 2) {
					waveformLabels[i - 392] = String.valueOf((int) freqValue)
							+ "Hz";
				} else if (frameData[3] <= 7) {
					// Codes 3 to 7 print the truncated product over 100 in KHz, so a product of 50
					// gives "0.5KHz".
					waveformLabels[i - 392] = String
							.valueOf((int) (freqValue / 100.0 * 100.0) / 100.0)
							+ "KHz";
				} else if (frameData[3] <= 12) {
					// Codes 8 to 12 print the truncated product over 10 in KHz, so a product of 50
					// gives "5.0KHz".
					waveformLabels[i - 392] = String
							.valueOf((int) (freqValue / 10.0 * 10.0) / 10.0)
							+ "KHz";
				} else {
					// Codes 13 and above print the truncated product over 1000 in MHz, so a
					// product of 2000 gives "2.0MHz".
					waveformLabels[i - 392] = String
							.valueOf((int) (freqValue / 1000.0 * 1000.0) / 1000.0)
							+ "MHz";
				}
			}
		}
	}

	/**
	 * Starts a new log. It clears the shared lists, takes the function name and unit symbol from
	 * the code in frameData[2], and formats the BCD start time at positions 3 to 8 with the year
	 * offset from 2000. It then assembles the serial numbers and the entry count. The other string
	 * fields are not reset.
	 */
	private void parseLogHeader() {
		// Clear existing log values and timestamps
		valueList.clear();
		timeList.clear();
		// function and unit belong to this instance only. The lists and the start time are static,
		// so they are visible to the instance that later decodes the entry frames.
		this.function = functionNames[this.frameData[2]];
		this.unit = unitSymbols[this.frameData[2]];

		// Format the start time from the log data bytes
		logStartTime = String.format(
				"%04d-%02d-%02d %02d:%02d:%02d",
				2000 + this.frameData[3] / 16 * 10 + this.frameData[3] % 16,
				this.frameData[4] / 16 * 10 + this.frameData[4] % 16,
				this.frameData[5] / 16 * 10 + this.frameData[5] % 16,
				this.frameData[6] / 16 * 10 + this.frameData[6] % 16,
				this.frameData[7] / 16 * 10 + this.frameData[7] % 16,
				this.frameData[8] / 16 * 10 + this.frameData[8] % 16);
		Log.e("logstarttime================", logStartTime);

		int[] serialNumbers = new int[3];

		// Each group of four bytes is read from the highest position down and shifted left, so
		// positions 9 to 12 form a little-endian value. For example, positions 12 and 11 at 0, 10
		// at 0x01 and 9 at 0x02 give 0x0102, which is 258.
		for(int i = 0; i < 3; i++) {
         for(int j = 0; j < 4; j++) {
            serialNumbers[i] <<= 8;
            serialNumbers[i] |= this.frameData[i * 4 + 12 - j];
         }
      }
		this.serialNumberA = serialNumbers[0];
		this.serialNumberB = serialNumbers[1];
		this.serialNumberC = serialNumbers[2];
		this.logCount = 0;
		
		// Bytes 0x10 at position 21 and 0x02 at position 22 give 0x0210, which is 528.
		for(int i = 0; i < 2; i++) {
	         this.logCount <<= 8;
	         this.logCount |= this.frameData[22 - i];
		}
	}

	/**
	 * Splits the frame into eight-byte entries. Each entry is a little-endian float value followed
	 * by a little-endian 32-bit offset in seconds from logStartTime, and both are appended to the
	 * shared lists. Trailing values short of a full entry are ignored, so a 20-value frame yields
	 * 2 entries. logStartTime must already hold a parseable time from a header frame; otherwise
	 * the parse fails and decodeFrame ends with an exception.
	 */
	private void parseLogEntries() throws ParseException {
		int entryCount = this.frameData.length / 8;
		for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
			byte[] logValueBytes = new byte[4];
			logValueBytes[0] = (byte) frameData[entryIndex * 8 + 3];
			logValueBytes[1] = (byte) frameData[entryIndex * 8 + 2];
			logValueBytes[2] = (byte) frameData[entryIndex * 8 + 1];
			logValueBytes[3] = (byte) frameData[entryIndex * 8];
			// Entry bytes 4 to 7 build the offset with byte 7 as the most significant, so 0x3C, 0,
			// 0 and 0 give 60 seconds.
			int logDuration = 0;
			for(int i = 0; i < 4; ++i) {
	         logDuration <<= 8;
	         logDuration |= this.frameData[entryIndex * 8 + 7 - i];
			}
			// The value text is Float.toString output, so 1.5 is stored as "1.5" with no fixed
			// number of decimals.
			String logVal = "" + bytesToFloat(logValueBytes);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date d = sdf.parse(logStartTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			// Calendar carries seconds into minutes, hours and days, so 23:59:30 plus 60 seconds
			// gives 00:00:30 on the next day.
			calendar.add(Calendar.SECOND, logDuration);
			String logTime = sdf.format(calendar.getTime());
			// The value and the time are appended together, which keeps the two lists
			// index-aligned.
			valueList.add(logVal);
			timeList.add(logTime);
			Log.e("loglistdata=============================",
					valueList.get(valueList.size() - 1).toString());
			Log.e("loglisttime=============================",
					timeList.get(timeList.size() - 1).toString());
		}
	}

	/**
	 * Maps the meter's unit codes to display units and sets the divisors that convert raw readings
	 * to those units. Only the primary unit handles temperature, voltage and capacitance. For
	 * frame type 2 a temperature unit is copied to all four slots, which also skips their own checks.
	 */
	private void normalizeUnits() {
		// unit must be non-null here, as must unit2 to unit4 below. clearFields sets all four to
		// "" before any meter branch calls this method.
		if (this.unit.equals("s")) {
			this.unit = "°C";
			if (frameType == 2) {
				this.unit4 = (this.unit3 = this.unit2 = this.unit);
			}
		} else if (this.unit.equals("h")) {
			this.unit = "°F";
			if (frameType == 2) {
				this.unit4 = (this.unit3 = this.unit2 = this.unit);
			}
		} else if (this.unit.equals("o")) {
			this.unit = "\u2126";
		} else if (this.unit.equals("ko")) {
			this.unit = "K\u2126";
			this.scaleFactor1 = 1000;
		} else if (this.unit.equals("Mo")) {
			this.unit = "M\u2126";
			this.scaleFactor1 = 1000000;
		} else if (this.unit.equals("VE")) {
			this.unit = "V";
			this.isVoltageFlag = true;
		} else if (this.unit.equals("uF")) {
			this.scaleFactor1 = 1000;
			--this.decimalsPrimary;
		} else if (this.unit.equals("mF")) {
			this.scaleFactor1 = 1000000;
			--this.decimalsPrimary;
		} else if (this.unit.equals("nF")) {
			--this.decimalsPrimary;
		} else if (this.unit.equals("o@")) {
			this.unit = "\u2126";
		} else if (this.unit.equals("kHZ")) {
			this.scaleFactor1 = 1000;
		} else if (this.unit.equals("MHZ")) {
			this.scaleFactor1 = 1000000;
		}

		// The other three slots convert only resistance and frequency codes. Any other code,
		// including a copied temperature symbol, passes through unchanged, and its factor stays at
		// the value the caller set.
		if (this.unit2.equals("o")) {
			this.unit2 = "\u2126";
		} else if (this.unit2.equals("ko")) {
			this.unit2 = "K\u2126";
			this.scaleFactor2 = 1000;
		} else if (this.unit2.equals("Mo")) {
			this.unit2 = "M\u2126";
			this.scaleFactor2 = 1000000;
		} else if (this.unit2.equals("kHZ")) {
			this.scaleFactor2 = 1000;
		} else if (this.unit2.equals("MHZ")) {
			this.scaleFactor2 = 1000000;
		}

		if (this.unit3.equals("o")) {
			this.unit3 = "\u2126";
		} else if (this.unit3.equals("ko")) {
			this.unit3 = "K\u2126";
			this.scaleFactor3 = 1000;
		} else if (this.unit3.equals("Mo")) {
			this.unit3 = "M\u2126";
			this.scaleFactor3 = 1000000;
		} else if (this.unit3.equals("kHZ")) {
			this.scaleFactor3 = 1000;
		} else if (this.unit3.equals("MHZ")) {
			this.scaleFactor3 = 1000000;
		}

		if (this.unit4.equals("o")) {
			this.unit4 = "\u2126";
		} else if (this.unit4.equals("ko")) {
			this.unit4 = "K\u2126";
			this.scaleFactor4 = 1000;
		} else if (this.unit4.equals("Mo")) {
			this.unit4 = "M\u2126";
			this.scaleFactor4 = 1000000;
		} else if (this.unit4.equals("kHZ")) {
			this.scaleFactor4 = 1000;
		} else if (this.unit4.equals("MHZ"))
			this.scaleFactor4 = 1000000;
	}

	/**
	 * Sets most per-reading string fields to "" so the getters do not return text from an earlier
	 * layout. relLabel, dutyValue and timeUnit are left as they were, as are the numeric readings,
	 * flags, scale factors and decimals.
	 */
	private void clearFields() {
		this.primaryValue = "";
		this.unit = "";
		this.function = "";
		this.extraValue = "";
		this.rangeMode = "";
		this.measure = "";
		this.mode = "";
		this.holdState = "";
		this.secondValue = "";
		this.thirdValue = "";
		this.fourthValue = "";
		this.minLabel = "";
		this.avgLabel = "";
		this.maxLabel = "";
		this.unit2 = "";
		this.unit3 = "";
		this.unit4 = "";
		this.timeA = "";
		this.timeB = "";
		this.timeC = "";
		this.dateTime = "";
		this.auxValueA = "";
		this.auxValueB = "";
		this.refLabel = "";
		this.refUnit1 = "";
		this.refUnit2 = "";
		this.dcValue = "";
		this.acValue = "";
		this.acDcLabel = "";
		this.dbUnit = "";
		this.dbValue = "";
	}

	public final String getPrimaryValue() {
		return this.primaryValue;
	}

	public final String getSecondValue() {
		return this.secondValue;
	}

	public final String getThirdValue() {
		return this.thirdValue;
	}

	public final String getFourthValue() {
		return this.fourthValue;
	}

	public final String getUnit() {
		return this.unit;
	}

	public final String getUnit2() {
		return this.unit2;
	}

	public final String getUnit3() {
		return this.unit3;
	}

	public final String getUnit4() {
		return this.unit4;
	}

	/**
	 * Types 7 to 10 do not set full scale, so after those frames it keeps the last meter frame's
	 * value.
	 */
	public final double getFullScale() {
		return this.fullScale;
	}

	public final String getFunction() {
		return this.function;
	}

	public final String getExtraValue() {
		return this.extraValue;
	}

	public final String getRangeMode() {
		return this.rangeMode;
	}

	public final String getMeasure() {
		return this.measure;
	}

	public final String getMode() {
		return this.mode;
	}

	public final String getHoldState() {
		return this.holdState;
	}

	public final String getMaxLabel() {
		return this.maxLabel;
	}

	public final String getMinLabel() {
		return this.minLabel;
	}

	public final String getAvgLabel() {
		return this.avgLabel;
	}

	/**
	 * Only the "VE" unit code sets this flag, and clearFields does not reset it.
	 */
	public final boolean isVoltageFlag() {
		return this.isVoltageFlag;
	}

	/**
	 * Only types 2 and 4 fill the date; other meter types leave it as "".
	 */
	public final String getDateTime() {
		return this.dateTime;
	}

	/**
	 * Only types 2 and 4 fill the times; other meter types leave them as "".
	 */
	public final String getTimeA() {
		return this.timeA;
	}

	public final String getTimeB() {
		return this.timeB;
	}

	public final String getTimeC() {
		return this.timeC;
	}

	/**
	 * Type 3 sets this to "REL", and clearFields does not reset it.
	 */
	public final String getRelLabel() {
		return this.relLabel;
	}

	public final String getRefLabel() {
		return this.refLabel;
	}
}
