/*
 * Feeds raw byte frames for each meter model through the shared MeterDataParser singleton and
 * checks the value, unit, mode and flags that then appear on a MeterRecorder. Each test sets the
 * model before sending its bytes, so the same dispatcher handles every format. Two cases bypass
 * the dispatcher: the min/max frame is decoded by constructing MeterFrameParser directly, and the
 * DT-9939 frames are built by a local helper that also computes their checksum. Leftover bytes in
 * the singleton are cleared after every test.
 */
package com.Jalrofen.DMM.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Frames.a0;

import com.Jalrofen.DMM.decode.MeterFrameParser;
import com.norribex.bluetooth.MeterParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each meter family's frame, as the byte dispatcher hands it to the parser, reaches the recorder
 * as value, unit and flags; frames are worked out from the decoders.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodersTest {
	private MeterRecorder recorder;

	@Before
	public void setUp() {
		// A fresh recorder is made for each test, and the asserts read its fields after every
		// receive call.
		recorder = new MeterRecorder(RuntimeEnvironment.getApplication(), 0);
	}

	@After
	public void dropTheRestOfTheStream() {
		// The parser is a singleton, so bytes left pending, such as the trailing header in the
		// DT-9969 frames, would otherwise carry into the next test.
		MeterDataParser.getInstance(RuntimeEnvironment.getApplication()).pendingBytes.clear();
	}

	/**
	 * Sets the static model before dispatch. Each value is masked to 0..255, so a signed byte from
	 * a ByteBuffer such as -95 arrives as 161.
	 */
	private void receive(String model, int... bytes) {
		MeterParser.model = model;
		long[] values = new long[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			values[i] = bytes[i] & 0xFF;
		}
		MeterDataParser.getInstance(RuntimeEnvironment.getApplication()).onDataReceived(values);
	}

	@Test
	public void a0FramesGiveTheReadingWithItsDecimalsUnitAndHold() {
		receive("DT-9989", a0(2, 1, 1.2345f, 6f, "V", 3));
		assertEquals(1.234f, recorder.value, 0.0001f);
		assertEquals("V", recorder.getUnit());
		assertEquals("VDC", recorder.function);
		assertTrue(recorder.isHold());

		receive("DT-9959", a0(4, 0, 12.5f, 6f, "ko", 2));
		assertEquals("OL", recorder.getValue());
		assertEquals(10000f, recorder.value, 0f);
		assertEquals("K\u2126", recorder.getUnit());
		assertFalse(recorder.isHold());
	}

	@Test
	public void displayDecoderFramesOf13090T() {
		// A phone set to a language that writes a decimal comma.
		Locale.setDefault(Locale.GERMANY);
		// The finally block restores the US locale even if receive throws, so later tests are not
		// run under a decimal comma. The first frame must still read with a point.
		try {
			receive("13090T", 0xD5, 0, 0, 0, 0, 0xFB, 0x2E, 4, 0, 2, 0x80, 0x0D);
		} finally {
			Locale.setDefault(Locale.US);
		}
		assertEquals("-12.34", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertEquals("DC", recorder.getAcdcMode());
		assertFalse(recorder.isAutoValue());

		receive("13090T", 0xD5, 0, 0, 0, 0, 0x04, 0xD2, 3, 0, 2, 0x10, 0x0D);
		assertEquals("12.34", recorder.getValue());
		assertEquals("AC", recorder.getAcdcMode());
		assertTrue(recorder.isAutoValue());
		assertFalse(recorder.isRel());

		receive("13090T", 0xD5, 0, 0, 0, 0, 0x2A, 0xAD, 7, 0, 0, 0, 0x0D);
		assertEquals(10000f, recorder.value, 0f);
	}

	@Test
	public void modeDecoderFramesOf14090T() {
		receive("14090T", 0xD5, 0, 0, 0, 0, 4, 3, 2, 1, 2, 1, 0, 0xC0, 0x50, 0x0D);
		assertEquals("-12.34", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertTrue(recorder.isHold());
		assertTrue(recorder.isAutoValue());
		assertFalse(recorder.isMaxFlag());

		receive("14090T", 0xD5, 0, 0, 0, 0, 0x0A, 0, 0, 0, 2, 1, 0, 0, 0x64, 0x0D);
		assertEquals("OL", recorder.getValue());
		assertTrue(recorder.isMaxFlag());
		assertFalse(recorder.isHold());
	}

	/** DT-9939 frame: seven bytes sent as fourteen nibbles, numbered in the high nibbles, with a checksum. */
	private static int[] dt9939(int value, int symbol, int unit, int status, boolean goodSum) {
		int[] packed = { 0, value >> 8, value & 0xFF, symbol, unit, status, 0 };
		int sum = 0;
		// The check byte is the two's complement of the signed byte sum, so all seven bytes add to
		// 0 mod 256. For value 1234 the sum is 0+4+(-46)+16+1+(-128) = -153, which gives a check
		// byte of 0x99; passing false adds 1 to make the checksum wrong.
		for (int i = 0; i < 6; i++) {
			sum += (byte) packed[i];
		}
		packed[6] = ((byte) ~sum + 1 + (goodSum ? 0 : 1)) & 0xFF;
		int[] frame = new int[14];
		// Each packed byte becomes two frame bytes, the high nibble first. Frame byte i carries
		// i+1 in its own high nibble, so byte 0 of 0x04 becomes 0x10 and the last one is 0xE0 plus
		// the low nibble of the check byte.
		for (int i = 0; i < 14; i++) {
			int nibble = i % 2 == 0 ? packed[i / 2] >> 4 : packed[i / 2] & 0x0F;
			frame[i] = ((i + 1) << 4) | nibble;
		}
		return frame;
	}

	@Test
	public void measurementDecoderFramesOfDt9939AndTheirChecksum() {
		receive("DT-9939", dt9939(1234, 0x10, 0x01, 0x80, true));
		assertEquals("-12.34", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertEquals("DC", recorder.function);
		assertTrue(recorder.isHold());

		// The checksum is wrong, so the earlier -12.34 stays in place instead of the new value.
		receive("QM1576", dt9939(5678, 0x00, 0x01, 0x00, false));
		assertEquals("-12.34", recorder.getValue());
		// Bytes that add up to 0x80, with the check byte 0x80.
		receive("DT-9939", dt9939(111, 0x10, 0x01, 0x00, true));
		assertEquals("-1.11", recorder.getValue());
	}

	@Test
	public void resultParserFramesOfDt9663() {
		receive("DT-9663BT", '-', '1', '2', '3', '4', ' ', '2', 0x34, 0, 0, 0x80, 0, 0x0D, 0x0A);
		assertEquals("-12.34", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertEquals("DC", recorder.getAcdcMode());
		assertTrue(recorder.isAutoValue());
		assertTrue(recorder.isHold());
		assertFalse(recorder.isRel());

		receive("DT-9662BT", '+', '0', '4', '7', '0', ' ', '1', 0x08, 0x20, 0x20, 0x20, 0, 0x0D, 0x0A);
		assertEquals("0.470", recorder.getValue());
		assertEquals("k\u03a9", recorder.getUnit());
		assertEquals("AC", recorder.getAcdcMode());
		assertTrue(recorder.isRel());
		assertFalse(recorder.isAutoValue());
	}

	@Test
	public void displayStateFramesOfDt9969EndAtTheNextHeader() {
		// This frame has no following header, so it stays pending and the value is still empty.
		receive("DT-9969", 0xF0, 0xAA, 0x55, 4, 0, 0x0A, 0x20, 0, 0, 0x40, 0x39, 0x30, 0, 0);
		assertEquals("", recorder.getValue());
		// The second frame is only taken once the next header arrives at the end of the bytes.
		receive("DT-9969", 0xF0, 0xAA, 0x55, 4, 0, 0x18, 0, 0, 0, 0x48, 0, 0, 0, 0, 0xF0, 0xAA, 0x55);
		assertEquals("12.345", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertEquals("DC", recorder.getAcdcMode());
		assertTrue(recorder.isHold());
		assertTrue(recorder.isAutoValue());

		// A single byte clears the reading to -10000 and turns hold off.
		receive("DT-9969", 0);
		assertEquals(-10000f, recorder.value, 0f);
		assertFalse(recorder.isHold());
	}

	@Test
	public void displayStateShowsIntegerReadingsAndEveryDecimal() {
		receive("DT-9969", 0xF0, 0xAA, 0x55, 4, 0, 0x18, 0, 0, 0, 0, 0x39, 0x30, 0, 0, 0xF0, 0xAA, 0x55);
		assertEquals("12345", recorder.getValue());
		// This call starts without a header and relies on the pending bytes left by the header at
		// the end of the previous call.
		receive("DT-9969", 4, 0, 0x18, 0, 0, 0, 0x80, 3, 0, 0, 0, 0xF0, 0xAA, 0x55);
		assertEquals("0.0003", recorder.getValue());
	}

	@Test
	public void frameParserShowsKiloOhmsOverFullScaleAsOlAndTakesScopeFramesWithEqualCursors() throws Exception {
		// A min/max frame: 150 kilo-ohms on a 60 kilo-ohm range, the floats little-endian.
		ByteBuffer frame = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
		// Reading float at offset 4, full-scale float at 20, and unit letters at 25 and 26. Since
		// 150000 is greater than 60000, the primary value becomes OL.
		frame.putFloat(4, 150000f).putFloat(20, 60000f).put(25, (byte) 'k').put(26, (byte) 'o');
		int[] data = new int[56];
		for (int i = 0; i < data.length; i++) {
			data[i] = frame.get(i) & 0xFF;
		}
		MeterFrameParser parser = new MeterFrameParser(data, (byte) 2, (byte) 0);
		parser.decodeFrame();
		assertEquals("OL", parser.getPrimaryValue());

		int[] scope = new int[384];
		scope[0] = scope[1] = 224;
		scope[382] = scope[383] = 225;
		// The scope frame is constructed and decoded directly, with mode byte 8; afterwards the
		// static recordMode must be empty.
		new MeterFrameParser(scope, (byte) 8, (byte) 0).decodeFrame();
		assertEquals("", MeterFrameParser.recordMode);
	}

	/** PEAKTECH range frame as the packet reader reads it: big-endian floats and length-prefixed labels. */
	@Test
	public void peaktechFramesAreReadIntoTheFrameClasses() {
		ByteBuffer frame = ByteBuffer.allocate(27);
		// The frame is big-endian, ByteBuffer's default: four header bytes, the reading float at
		// offset 4, the range float at offset 8, then length-prefixed labels, a zero, and 0xA1 as
		// the last byte at index 26.
		frame.put((byte) 0xA0).put((byte) 0x80).put((byte) 2).put((byte) 1).putFloat(1.5f).putFloat(100f);
		frame.put(new byte[] { 1, 'V', 1, 'D', 1, 'C', 0 });
		frame.put(26, (byte) 0xA1);
		int[] bytes = new int[27];
		for (int i = 0; i < 27; i++) {
			bytes[i] = frame.get(i);
		}
		receive("PEAKTECH-----3340", bytes);
		assertEquals("1.5", recorder.getValue());
		assertEquals("V", recorder.getUnit());
		assertEquals("DC", recorder.getAcdcMode());
		assertEquals("VDC", recorder.function);

		// This overwrites the reading with 250, which exceeds the range of 100, so the next frame
		// shows OL.
		frame.putFloat(4, 250f);
		for (int i = 0; i < 27; i++) {
			bytes[i] = frame.get(i);
		}
		receive("PEAKTECH-----3340", bytes);
		assertEquals("OL", recorder.getValue());

		// A scale frame: mode, the reading between its low and high bounds, labels and raw bytes.
		ByteBuffer scale = ByteBuffer.allocate(29);
		// The scale frame has three header bytes before its three floats (reading, low bound, high
		// bound), so it is two bytes longer than the range frame, with 0xA1 at index 28.
		scale.put((byte) 0xA0).put((byte) 0x82).put((byte) 2).putFloat(1.5f).putFloat(0.5f).putFloat(100f);
		scale.put(new byte[] { 1, 'V', 1, 'D', 1, 'C', 0 });
		scale.put(28, (byte) 0xA1);
		bytes = new int[29];
		for (int i = 0; i < 29; i++) {
			bytes[i] = scale.get(i);
		}
		receive("PEAKTECH-----3340", bytes);
		assertEquals("1.5", recorder.getValue());
	}
}
