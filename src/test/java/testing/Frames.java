package testing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Frames in the formats that the meter decoders read.
 */
public final class Frames {
	/** A0 frame of type 0x80: function, status, reading and full scale (little-endian floats), unit, digits. */
	public static int[] a0(int function, int status, float reading, float fullScale, String unit, int decimals) {
		int[] frame = new int[27];
		frame[0] = 0xA0;
		frame[1] = 0x80;
		frame[2] = function;
		frame[3] = status;
		ByteBuffer floats = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putFloat(reading).putFloat(fullScale);
		for (int i = 0; i < 8; i++) {
			// get gives a signed byte, so bytes at or above 0x80 land as negative ints; bytes()
			// casts them back unchanged.
			frame[4 + i] = floats.get(i);
		}
		for (int i = 0; i < 4; i++) {
			// The unit is padded with spaces to 4 characters; a longer unit is cut after 4.
			frame[12 + i] = i < unit.length() ? unit.charAt(i) : ' ';
		}
		// Stored as 5 minus the decimals: 3 decimals give 2.
		frame[16] = 5 - decimals;
		// Bytes 17 to 25 stay zero.
		frame[26] = 0xA1;
		return frame;
	}

	public static byte[] bytes(int... frame) {
		byte[] bytes = new byte[frame.length];
		for (int i = 0; i < frame.length; i++) {
			// The cast keeps the low eight bits, so 0xA0 and -96 both come out as the same byte.
			bytes[i] = (byte) frame[i];
		}
		return bytes;
	}
}
