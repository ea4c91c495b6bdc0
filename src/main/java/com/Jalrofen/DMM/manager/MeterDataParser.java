/*
 * Turns the raw bytes received from a connected multimeter into readings for a display callback.
 * getInstance creates one shared parser and registers it as the callback of a new ByteDispatcher.
 * It then installs that dispatcher as the SerialConnection's protocol, so it must be called before
 * any data can arrive. On each call, onDataReceived reads the model name from MeterParser.model,
 * records a model index in DeviceModels.selectedIndex and picks one frame format. Some formats
 * decode each buffer on its own, while others collect bytes in byteQueue or pendingBytes across
 * calls until a full frame is present; decoded values go to display, and exceptions are logged and
 * swallowed.
 */
package com.Jalrofen.DMM.manager;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.sql.DataSource;

import com.Jalrofen.DMM.cache.DmmDataCallback;
import com.Jalrofen.DMM.decode.Dt9663Frame;
import com.Jalrofen.DMM.decode.DisplayDecoder;
import com.Jalrofen.DMM.decode.DisplayState;
import com.Jalrofen.DMM.decode.Measurement;
import com.Jalrofen.DMM.decode.MeasurementDecoder;
import com.Jalrofen.DMM.decode.MeterFrameParser;
import com.Jalrofen.DMM.decode.ModeDecoder;
import com.Jalrofen.DMM.decode.ResultParser;
import com.Jalrofen.DMM.models.DeviceModels;
import com.Jalrofen.DMM.utilities.ByteQueue;
import com.norribex.bluetooth.MeterParser;
import com.norribex.frame.ModeFrame;
import com.norribex.frame.RangeFrame;
import com.norribex.frame.ScaleFrame;
import com.norribex.frame.SettingsFrame;
import com.norribex.frame.StatusFrame;
import com.norribex.frame.ValueFrame;
import com.renmebex.test.util.ByteConverter;
import com.xpg.bluetooth.callback.ByteCallback;
import com.xpg.bluetooth.dispatch.ByteDispatcher;

/**
 * Only one instance is created, through getInstance. The fields below keep parsing state between
 * onDataReceived calls, so a frame split across several received chunks can be put back together.
 */
public final class MeterDataParser implements ByteCallback {

	/**
	 * The DT-9969 branch declares its own local named state, which hides this field inside that
	 * block.
	 */
	int		state			= 0;
	/**
	 * Holds a code from 1 to 7, taken from the second frame byte in the A0/A1 MeterFrameParser
	 * branches. Because it is a field, a second byte outside 0x80..0x86 leaves the previous
	 * frame's code in place.
	 */
	byte	functionCode	= 0;
	/**
	 * Set to 13 before each MeterFrameParser is built.
	 */
	byte	frameLength		= 0;

	MeterFrameParser	frameParser;
	/**
	 * Holds the last frame taken from byteQueue by the 0xD5 branches and the MeterFrameParser
	 * branches; the PeakTech branch uses a local array instead.
	 */
	byte[]				rawFrame;

	private boolean	logging	= false;
	boolean	holdValue	= false;
	boolean	autoRange	= false;
	boolean	relative	= false;
	boolean	minMax		= false;
	boolean	peakHold	= false;
	boolean	beepMode	= false;

	private ByteDispatcher		bluetoothConnector;
	public SerialConnection	connection;
	Context				context;
	private DataSource			dataSource;
	DmmDataCallback		display;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MeterDataParser			instance;
	/**
	 * Used only by the PeakTech branch: at most four decimals, with half-even rounding, so
	 * 12.345678 becomes "12.3457".
	 */
	private DecimalFormat		formatter		= new DecimalFormat("###.####");
	/**
	 * One queue is shared by every branch that buffers with it, so bytes carry over between
	 * callbacks until a frame boundary is found.
	 */
	private ByteQueue			byteQueue 		= new ByteQueue();
	/**
	 * Used only by the DT-9969 branch; between calls it keeps the bytes from the latest frame
	 * header onward.
	 */
	ArrayList<Integer>			pendingBytes	= new ArrayList<Integer>();
	private String	tag = getClass().getSimpleName();

	/**
	 * Gives the character's position in the upper-case hex alphabet, so 'A' gives 10 and '7' gives
	 * 7; indexOf returns -1 for any other character.
	 */
	private static byte hexDigitValue(char digit)
    {
    	return (byte) "0123456789ABCDEF".indexOf(digit);
    }

    /**
     * Wiring happens only when the instance is first created. Later calls only replace context, so
     * the SerialConnection stays the one obtained with the first caller's context.
     */
    public static MeterDataParser getInstance(Context context)
    {
    	if (instance == null)
    	{
    		instance = new MeterDataParser();
    		// dataSource is never assigned in this class, so this wiring always runs on first
    		// creation, with the context of this call.
    		if(instance.dataSource == null){
    			instance.bluetoothConnector = new ByteDispatcher();
	    		instance.bluetoothConnector.setCallback(instance);
	    		instance.connection = SerialConnection.getInstance(context);
	    		instance.connection.setProtocol(instance.bluetoothConnector);
    		}
    	}
    	// Runs on every call, so the stored context is always the latest caller's.
    	instance.context = context;
    	return instance;
    }

    /**
     * Reads two characters per value and returns unsigned values from 0 to 255. Null or empty
     * input gives null, and an odd trailing character is ignored because of integer halving.
     * Example: "A00F" gives {160, 15}, since 'A' is 10, 10<<4|0 is 160, which is stored as byte
     * -96 and masked back to 160.
     */
    private static int[] hexToIntArray(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }

        // hexDigitValue only knows upper-case letters, so lower-case input has to be converted
        // first.
        hex = hex.toUpperCase();
        int length = hex.length() / 2; // 两个十六进制字符生成一个字节
        char[] hexChars = hex.toCharArray();
        byte[] byteArray = new byte[length];
        int[] uint8_ts = new int[length]; // 生成对应的无符号字节值（0到255）

        for (int i = 0; i < length; i++) {
            byteArray[i] = (byte) ((hexDigitValue(hexChars[i * 2]) << 4) |
                    hexDigitValue(hexChars[i * 2 + 1]));
            uint8_ts[i] = byteArray[i] & 0xFF; // 转换为无符号值
        }

        return uint8_ts;
    }

	/**
	 * Called by the ByteDispatcher with one received chunk, one value per long. The model string
	 * picks the branch, and every branch compares the name exactly except the 951 check. Buffering
	 * branches may handle several frames in one call, or none, leaving partial data for the next
	 * call.
	 */
	@Override
    public final void onDataReceived(long[] readBuffer) {
		try {
			// The model is copied on every call, so a change of MeterParser.model switches the
			// format at the next chunk; byteQueue is not reset when that happens.
			SerialConnection.tag = MeterParser.model;
			if(SerialConnection.tag.equals("DT-9939B") || SerialConnection.tag.equals("DT-9939") || SerialConnection.tag.equals("QM1576")){
				DeviceModels.selectedIndex = 3;
				// This format is not buffered. Only a chunk that itself holds at least 14 values
				// starting with 0x10, 0x20 is decoded; any other chunk has no effect.
				if(readBuffer != null && readBuffer.length >= 14 && readBuffer[0] == 16 && readBuffer[1] == 32){
					MeasurementDecoder decoder = new MeasurementDecoder();
					Measurement measurement = decoder.decode(ByteConverter.toByteArray(readBuffer));
					String value = measurement.getDisplayText();
					String unit = measurement.getUnit();
					String ac = measurement.getAcDc();
					String mode = measurement.getMode();
					// Fields this format does not supply are sent as empty strings or false.
					display.onDmmStatus(value, unit, "", "", mode, ac, false, false, "", "");
				}
			}else if(SerialConnection.tag.equals("DT-9663BT")||SerialConnection.tag.equals("DT-9662BT")){
				DeviceModels.selectedIndex = 6;
				// Also unbuffered: the chunk must hold at least 14 values, with 0x0A at index 13.
				if((readBuffer!=null) && readBuffer.length >=14
						&& (readBuffer[13]==0x0A)) {
					ResultParser parser = new ResultParser();
					byte[] results = ByteConverter.toByteArray(readBuffer);
					Dt9663Frame dt9663Frame = parser.parse(results);
					String value = dt9663Frame.getValue();
					String unit = dt9663Frame.getUnit();
					String function = dt9663Frame.getMode();
					boolean dataHold= dt9663Frame.isHold();
					boolean relative = dt9663Frame.isRelative();
					boolean maxMode = dt9663Frame.isMaxMode();
					boolean minMode = dt9663Frame.isMinMode();
					display.onDmmConfig(value, unit, function, dt9663Frame.isDc(), dt9663Frame.isAc(), relative, dataHold, maxMode, minMode);
				}
			}else if(SerialConnection.tag.equals("13090T")||SerialConnection.tag.equals("DT-951BT")
					||SerialConnection.tag.toUpperCase().contains("951")){
				// Any model name containing 951, in any letter case, ends up here, which already
				// covers DT-951BT.
				DeviceModels.selectedIndex = 7;
				if (readBuffer != null && readBuffer.length > 0) {
			        byte[] dataBuffer = new byte[readBuffer.length];
			        int i = 0;
			        for (long data : readBuffer) {
			            // Narrowing keeps only the low 8 bits, so 213 becomes byte -43, the same
			            // bit pattern as 0xD5.
			            dataBuffer[i++] = (byte) data;
			        }
					byteQueue.append(dataBuffer);
					// Nothing is checked until at least 12 bytes are queued.
					while (byteQueue.size() >= 12){
						// The cast is required because get returns a sign-extended byte. Without
						// it, the int 213 would be compared with -43 and would never match.
						if ((byte) 0xD5 == byteQueue.get(0)) {
							byte endByte = byteQueue.get(byteQueue.size() - 1);
							// The end marker is checked at the newest queued byte, not at a fixed
							// offset; 0x0D is below 0x80, so no cast is needed.
							if (0x0D == endByte) {
								// Passing the full queued length makes the frame run from the
								// header up to the newest byte.
								rawFrame = byteQueue.dequeue(byteQueue.size());
								int[] values = hexToIntArray(ByteConverter.toHexString(rawFrame));
								DisplayDecoder decoder = new DisplayDecoder(values);
                                decoder.decode();
                                String displayValue = decoder.getDisplayValue();//处理显示值
								String unit = decoder.getUnit();//测量单位
								String acDc = decoder.getAcDc();
								boolean relative = decoder.isRelative();
								boolean dataHold = decoder.isDataHold();
								boolean maxMode = decoder.isMaxMode();
								boolean minMode = decoder.isMinMode();
								boolean autoRange = decoder.isAutoRange();
								display.onDmmSettings(displayValue, unit, acDc, autoRange, dataHold, maxMode, minMode, relative);
							} else {
								byteQueue.discard(byteQueue.size() - 1);
							}
						} else {
							Log.d("BlueToothTestActivity", "数据头失败移除第一个数据...");
							// Dropping one byte at a time until a header byte reaches the front
							// resynchronises the stream after noise or a partial frame.
							byteQueue.remove(0);
						}
					}
				}
			} else if (SerialConnection.tag.equals("DT-9987") || SerialConnection.tag.equals("DT-9989")||SerialConnection.tag.equals("FI279MG")
					|| SerialConnection.tag.equals("DT 9987")) {
				// Uses index 1 like the fallback branch and the same A0 to A1 framing, with at
				// least 21 bytes.
				DeviceModels.selectedIndex = 1;
				if (readBuffer != null && readBuffer.length > 0) {
                    byte[] dataBuffer = new byte[readBuffer.length];
                    int i = 0;
                    for (long data : readBuffer) {
                        dataBuffer[i++] = (byte) data;
                    }
                    byteQueue.append(dataBuffer);

                    while (byteQueue.size() >= 21) {  // 使用 byteQueue.size()
                        // As with 0xD5, 0xA0 and 0xA1 need the byte cast to match the signed
                        // values -96 and -95.
                        if ((byte) 0xA0 == byteQueue.get(0)) {
                            byte endByte = byteQueue.get(byteQueue.size() - 1);
                            if ((byte) 0xA1 == endByte) {
                                rawFrame = byteQueue.dequeue(byteQueue.size());
                                // Maps the second byte 0x80..0x86, read as signed -128..-122, to
                                // codes 1..7; for example 0x83 is -125 and gives 4.
                                switch (rawFrame[1]) {
                                    case -128:
                                        functionCode = 1;
                                        break;
                                    case -127:
                                        functionCode = 2;
                                        break;
                                    case -126:
                                        functionCode = 3;
                                        break;
                                    case -125:
                                        functionCode = 4;
                                        break;
                                    case -124:
                                        functionCode = 5;
                                        break;
                                    case -123:
                                        functionCode = 6;
                                        break;
                                    case -122:
                                        functionCode = 7;
                                        break;
                                }
                                // Turns the signed frame bytes into unsigned values from 0 to 255,
                                // by way of a hex string, for MeterFrameParser.
                                int[] values = hexToIntArray(ByteConverter.toHexString(rawFrame));
                                this.frameLength = 13;
                                frameParser = new MeterFrameParser(values, functionCode, frameLength);
                                frameParser.decodeFrame();
                                String primaryValue = frameParser.getPrimaryValue();//主显示
                                String unit= frameParser.getUnit();//主显示单位
                                String function = frameParser.getFunction();
                                String rangeMode = frameParser.getRangeMode();
                                String measure = frameParser.getMeasure();
                                String holdState = frameParser.getHoldState();
                                boolean voltageFlag = frameParser.isVoltageFlag();
                                String secondValue = frameParser.getSecondValue();
                                String thirdValue = frameParser.getThirdValue();
                                // Maps the parser's letters to symbols: o becomes Ω, s becomes °C
                                // and h becomes °F, so "ko" becomes "kΩ".
                                String displayUnit = unit.replace("o", "\u03a9").replace("s", "\u00b0C").replace("h", "\u00b0F");//单位
                                // Here @ is only removed. E is checked only when no @ is present
                                // and, when found, sets voltageFlag, so a unit holding both keeps
                                // its E.
                                if (displayUnit.contains("@")) {
                                    displayUnit = displayUnit.replace("@", "");
                                } else if (displayUnit.contains("E")) {
                                    voltageFlag = true;
                                    displayUnit = displayUnit.replace("E", "");
                                }
                                // Limits the characters shown: 6, or 7 with a minus sign, plus one
                                // with a decimal point, minus one for 4-20mA or Temp. Example:
                                // "123.45678" allows 7 and becomes "123.456", while "-12.3456"
                                // allows 8 and is kept whole.
                                int maxLength = 6;
                                if (primaryValue.contains("-")) {
                                    maxLength = 7;
                                }
                                if (primaryValue.contains(".")) {
                                    maxLength++;
                                }
                                if (function != null && (function.equals("4-20mA") || function.equals("Temp"))) {
                                    maxLength--;
                                }
                                if (primaryValue.length() > maxLength) {
                                    primaryValue = primaryValue.substring(0, maxLength);
                                }
                                // This branch reports through onDmmDataWithFlag; the fallback
                                // branch sends the same decoded values through onDmmStatus in a
                                // different order.
                                display.onDmmDataWithFlag(primaryValue, displayUnit, function, rangeMode, measure, holdState, secondValue, thirdValue, voltageFlag);
                            } else {
                                // Unlike the 0xD5 branches, a missing end byte leaves the queue as
                                // it is and ends the whole call. The next chunk is then appended
                                // and the check runs again.
                                return;
                            }
                        } else {
                            Log.d("BlueToothTestActivity", "数据头失败移除第一个数据...");
                            byteQueue.remove(0);
                        }
                    }
                }
			}else if (SerialConnection.tag.equals("14090T") || SerialConnection.tag.equals("DT-960BT")) {
				// Uses the same 0xD5 to 0x0D framing as the 951 branch, but waits for at least 15
				// bytes and decodes with ModeDecoder.
				DeviceModels.selectedIndex = 8;
				if (readBuffer != null && readBuffer.length > 0) {
			        byte[] dataBuffer = new byte[readBuffer.length];
			        int i = 0;
			        for (long data : readBuffer) {
			            dataBuffer[i++] = (byte) data;
			        }
					byteQueue.append(dataBuffer);
					while (byteQueue.size() >= 15){
						if ((byte) 0xD5 == byteQueue.get(0)) {
							byte endByte = byteQueue.get(byteQueue.size() - 1);
							if (0x0D == endByte) {
								rawFrame = byteQueue.dequeue(byteQueue.size());
								int[] values = hexToIntArray(ByteConverter.toHexString(rawFrame));
								ModeDecoder decoder = new ModeDecoder(values);
                                decoder.decode();
								String displayValue = decoder.getValue();
								String unit = decoder.getUnit();
								String auto = decoder.getAuto();
								String hold = decoder.getHold();
								String leftMeasure = decoder.getExtreme();
								String rightMeasure = decoder.getMinState();
								String rel = decoder.getRel();
								String avg = decoder.getAvg();
								String peak = decoder.getPeak();
								display.onDmmData(displayValue, unit, auto, hold, leftMeasure, rightMeasure, rel, peak, avg);
							} else {
								byteQueue.discard(byteQueue.size() - 1);
							}
						} else {
							Log.d("BlueToothTestActivity", "数据头失败移除第一个数据...");
							byteQueue.remove(0);
						}
					}
				}
			}else if (SerialConnection.tag.equals("DT-9969")) {
				// Uses pendingBytes and the three-byte header F0 AA 55 instead of byteQueue.
				DeviceModels.selectedIndex = 4;
				for(long data : readBuffer){
					// Values are stored as ints. The == checks below compare an Integer with an
					// int literal, which unboxes it and compares values.
					pendingBytes.add((int) data);
				}
				// A frame is complete only once a second header is found. The match must be at
				// i>0, because a header at 0 starts the frame still being collected, and the break
				// means at most one frame is handled per call.
				for(int i=0; i<pendingBytes.size(); i++){
					if((i+2<pendingBytes.size())&&((pendingBytes.get(i) == 0xF0)&&
							(pendingBytes.get(i+1) == 0xAA)&&
							(pendingBytes.get(i+2) == 0x55))&&i>0){
						// The array is as long as the whole list, but only positions before i are
						// filled and the rest stay 0. Example: for the list F0 AA 55 x y F0 AA 55
						// z, i is 5, and data holds F0 AA 55 x y followed by four zeros.
						int[] data = new int[pendingBytes.size()];
						for(int j=0; j<i; j++){
							data[j] = pendingBytes.get(j);
						}
						// This local hides the state field for the rest of the block.
						DisplayState state = new DisplayState(data);
						state.update();
						String auto = state.getAutoTag();
						boolean beep = state.isBeepMode();
						boolean diode = state.isDiodeMode();
						String value = state.getDisplayValue();
						String unit = state.getUnitText();
						String leftMeasure = state.getMaxTag();
						String rightMeasure = state.getMinTag();
						String hold = state.getHoldTag();
						String function = state.getFunctionLabel();
						String peak = state.getPeakTag();
						display.onDmmStatus(value, unit, leftMeasure, rightMeasure, hold, function, beep, diode, auto, peak);
						// keep the bytes from the next frame header onwards
						ArrayList<Integer> remain
								=	new ArrayList<Integer>();
						for(int j=i; j<pendingBytes.size(); j++){
							remain.add(pendingBytes.get(j));
						}
						// The same list object is refilled, and trimToSize only frees spare
						// capacity; in the example above, F0 AA 55 z remains.
						pendingBytes.clear();
						pendingBytes.trimToSize();
						pendingBytes.addAll(remain);
						break;
					}
				}
			} else if (SerialConnection.tag.equals("PEAKTECH-----3340")) {
				// Uses A0 to A1 framing with at least 21 bytes, decoded by the norribex frame
				// classes.
				DeviceModels.selectedIndex = 2;
				if (readBuffer != null && readBuffer.length > 0) {
			        byte[] dataBuffer = new byte[readBuffer.length];
			        int i = 0;
			        for (long data : readBuffer) {
			            dataBuffer[i++] = (byte) data;
			        }
					byteQueue.append(dataBuffer);
					while (byteQueue.size() >= 21){
						if ((byte) 0xA0 == byteQueue.get(0)) {
							byte endByte = byteQueue.get(byteQueue.size() - 1);
							if ((byte) 0xA1 == endByte) {
								// These defaults are what gets sent when the second byte matches
								// no case, for example 0x85 (-123), which results in an empty
								// reading.
								boolean auto = false;
								boolean acDc = false;
								String meterValue = "";
								String unitLabel = "";
								String leftMeasure = "";
								String rightMeasure = "";
								String range = "";
								String meterUnits = "";
								// A local array, so this branch leaves rawFrame unchanged.
								byte[] frame = byteQueue.dequeue(byteQueue.size());
								switch (frame[1]) {
									case -128:
										RangeFrame rangeFrame = new RangeFrame();
										rangeFrame.parse(frame);
										range = RangeFrame.unitName(rangeFrame.range);
										if (rangeFrame.reading < rangeFrame.decimal) {
											meterValue = formatter.format(rangeFrame.reading);
										} else {
											meterValue = "OL";
										}
										// Arrays.toString gives for example "[m, V]", and the
										// regex strips brackets, spaces and commas, leaving "mV".
										unitLabel	= Arrays.toString(rangeFrame.labels).replaceAll("[\\[\\]\\s,]", "");
										rangeFrame.statusText(rangeFrame.function);
										break;
									case -127:
										SettingsFrame settingsframe = new SettingsFrame();
										settingsframe.parse(frame);
										range	= SettingsFrame.unitName(settingsframe.mode);
										if (settingsframe.reading < settingsframe.limit) {
											meterValue = formatter.format(settingsframe.reading);
										} else {
											meterValue = "OL";
										}
										unitLabel	= Arrays.toString(settingsframe.rangeNames).replaceAll("[\\[\\]\\s,]", "");
										// Only settings frames fill the two side values, from
										// their low and high fields.
										leftMeasure	= formatter.format(settingsframe.low);
										rightMeasure = formatter.format(settingsframe.high);
										break;
									case -126:
										ScaleFrame scaleframe = new ScaleFrame();
										scaleframe.parse(frame);
										range = ScaleFrame.unitName(scaleframe.mode);
										if (scaleframe.reading < scaleframe.high) {
											meterValue = formatter.format(scaleframe.reading);
										} else {
											meterValue = "OL";
										}
										unitLabel	= Arrays.toString(scaleframe.labels).replaceAll("[\\[\\]\\s,]", "");
										break;
									case -125:
										ModeFrame modeFrame = new ModeFrame();
										modeFrame.parse(frame);
										range = ModeFrame.unitName(modeFrame.mode);
										if (modeFrame.reading < modeFrame.decimal) {
											meterValue = formatter.format(modeFrame.reading);
										} else {
											meterValue = "OL";
										}
										unitLabel	= Arrays.toString(modeFrame.labels).replaceAll("[\\[\\]\\s,]", "");
										break;
									case -124:
										ValueFrame valueframe = new ValueFrame();
										valueframe.parse(frame);
										range = ValueFrame.unitName(valueframe.mode);
										if (valueframe.reading < valueframe.decimal) {
											meterValue = formatter.format(valueframe.reading);
										} else {
											meterValue = "OL";
										}
										unitLabel	= Arrays.toString(valueframe.labels).replaceAll("[\\[\\]\\s,]", "");
										break;
									case -122:
										StatusFrame statusframe = new StatusFrame();
										statusframe.parse(frame);
										// Status frames are never shown as OL, and their unit is
										// always Hz.
										meterValue = formatter.format(statusframe.reading);
										unitLabel	= "Hz";
										statusframe.statusText(statusframe.mode);
										break;
								}
								// Same letter mapping as the other branches, but here @ sets auto
								// and E sets acDc; E is checked only when no @ is present.
								meterUnits = unitLabel.replace("o","\u03a9").replace("s","\u00b0C").replace("h","\u00b0F");//单位
								if(meterUnits.contains("@")){
									auto = true;
									meterUnits = meterUnits.replace("@","");
								}else if (meterUnits.contains("E")){
									acDc = true;
									meterUnits = meterUnits.replace("E","");
								}
								// Same limit as in the MeterFrameParser branches, but one shorter:
								// 5, or 6 with a minus sign, plus one with a decimal point, minus
								// one for 4-20mA or Temp. Example: "123.4567" allows 6 and becomes
								// "123.45", and "OL" always fits.
								int size = 5;
								if (meterValue.contains("-")) {
									size = 6;
								}
								if (meterValue.contains(".")) {
									size++;
								}
								if (range != null && (range.equals("4-20mA") || range.equals("Temp"))) {
									size--;
								}
								if (meterValue.length() > size) {
									meterValue = meterValue.substring(0, size);
								}
								// range takes the argument position where the fallback branch
								// passes function.
								display.onDmmStatus(meterValue, meterUnits, leftMeasure, rightMeasure, "", range, auto, acDc, "", "");
							} else {
								return;
							}
						} else {
							Log.d("BlueToothTestActivity", "数据头失败移除第一个数据...");
							byteQueue.remove(0);
						}
					}
				}
			} else {//正常解析
				// Fallback for any model not named above; it parses like the DT-9987 branch.
				DeviceModels.selectedIndex = 1;
				if (readBuffer != null && readBuffer.length > 0) {
                    byte[] dataBuffer = new byte[readBuffer.length];
                    int i = 0;
                    for (long data : readBuffer) {
                        dataBuffer[i++] = (byte) data;
                    }
                    byteQueue.append(dataBuffer);
                    while (byteQueue.size() >= 21) {  // 使用 byteQueue.size()
                        if ((byte) 0xA0 == byteQueue.get(0)) {
                            byte endByte = byteQueue.get(byteQueue.size() - 1);
                            if ((byte) 0xA1 == endByte) {
                                boolean autoFlag = false;
                                rawFrame = byteQueue.dequeue(byteQueue.size());
                                switch (rawFrame[1]) {
                                    case -128:
                                        functionCode = 1;
                                        break;
                                    case -127:
                                        functionCode = 2;
                                        break;
                                    case -126:
                                        functionCode = 3;
                                        break;
                                    case -125:
                                        functionCode = 4;
                                        break;
                                    case -124:
                                        functionCode = 5;
                                        break;
                                    case -123:
                                        functionCode = 6;
                                        break;
                                    case -122:
                                        functionCode = 7;
                                        break;
                                }
                                int[] values = hexToIntArray(ByteConverter.toHexString(rawFrame));
                                this.frameLength = 13;
                                frameParser = new MeterFrameParser(values, functionCode, frameLength);
                                frameParser.decodeFrame();
                                String primaryValue = frameParser.getPrimaryValue();//主显示
                                String unit= frameParser.getUnit();//主显示单位
                                String function = frameParser.getFunction();
                                String rangeMode = frameParser.getRangeMode();
                                String measure = frameParser.getMeasure();
                                String holdState = frameParser.getHoldState();
                                boolean voltageFlag = frameParser.isVoltageFlag();
                                String secondValue = frameParser.getSecondValue();
                                String thirdValue = frameParser.getThirdValue();
                                String displayUnit = unit.replace("o", "\u03a9").replace("s", "\u00b0C").replace("h", "\u00b0F");//单位
                                // Here "@" also sets the auto flag, which is passed on to the
                                // display.
                                if (displayUnit.contains("@")) {
                                    autoFlag = true;
                                    displayUnit = displayUnit.replace("@", "");
                                } else if (displayUnit.contains("E")) {
                                    voltageFlag = true;
                                    displayUnit = displayUnit.replace("E", "");
                                }
                                int maxLength = 6;
                                if (primaryValue.contains("-")) {
                                    maxLength = 7;
                                }
                                if (primaryValue.contains(".")) {
                                    maxLength++;
                                }
                                if (function != null && (function.equals("4-20mA") || function.equals("Temp"))) {
                                    maxLength--;
                                }
                                if (primaryValue.length() > maxLength) {
                                    primaryValue = primaryValue.substring(0, maxLength);
                                }
                                // Sends the second and third values, hold state and function ahead
                                // of the flags, with rangeMode and measure last, in a different
                                // order from the DT-9987 branch.
                                display.onDmmStatus(primaryValue, displayUnit, secondValue, thirdValue, holdState, function, autoFlag, voltageFlag, rangeMode, measure);
                            } else {
                                return;
                            }
                        } else {
                            Log.d("BlueToothTestActivity", "数据头失败移除第一个数据...");
                            byteQueue.remove(0);
                        }
                    }
                }
			}
		} catch (Exception e) {
			// A failure in any decoder or in the callback is printed and logged, not rethrown.
			// Bytes already dequeued for that frame are not put back, so the frame is lost.
			e.printStackTrace();
			Log.w("进入解析出错", "解析失败");
		}
	}

	}
