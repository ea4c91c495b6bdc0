/*
 * Converts byte arrays with two static helpers: toHexString gives two uppercase hex digits per
 * byte, and toByteArray narrows each long to one byte.
 */
package com.renmebex.test.util;

final public class ByteConverter {
	public static String toHexString(byte[] bytes) {
		String result = "";
		for (int i = 0;; ++i) {
			if (i >= bytes.length)
				return result;
			String str = Integer
					.toHexString(0xFF & bytes[i]);
			// Bytes below 0x10 give a single digit, which gets a leading zero, so {0x0A, (byte)
			// 0xFF} yields "0AFF".
			if (str.length() == 1) {
				str = String.valueOf('0') + str;
			}
			result = result + str.toUpperCase();
		}
	}

	public static byte[] toByteArray(long[] values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; ++i)
			bytes[i] = (byte) values[i];
		return bytes;
	}
}
