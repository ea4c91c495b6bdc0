/*
 * Converts hex text to bytes and holds a 256-entry CRC-8 table built once at class load.
 */
package com.Jalrofen.DMM.utilities;

public final class HexCodec {

	// CRC-8 lookup table
	private static byte[] crcTable = new byte[256];

	static {
		for (int dividend = 0; dividend < 256; dividend++) {
			int crc = 0;
			int currByte = dividend;
			for (byte bit = 0; bit < 8; bit++) {
				// Bits go least significant first; for dividend 1 the steps give 0x8C, 0x46, 0x23,
				// 0x9D, 0xC2, 0x61, 0xBC and entry 0x5E.
				int sumResult = (currByte ^ crc) & 0x01;
				if (sumResult == 1) {
					crc = ((crc ^ 0x18) >> 1 | 0x80);
				} else {
					crc >>= 1;
				}
				currByte >>= 1;
			}
			crcTable[dividend] = (byte) crc;
		}
	}

	public static byte[] hexToBytes(String src) {
		int flag = 0;
		byte[] result = null;
		if (src != null && src.length() > 0) {
			char chars[] = src.toCharArray();
			int charLen = chars.length;
			for (int i = 0; i < charLen; i++) {
				if (((chars[i] < '0') || (chars[i] > '9'))
						&& ((chars[i] < 'A') || (chars[i] > 'F'))
						&& ((chars[i] < 'a') || (chars[i] > 'f'))) {
					flag = 0;
					break;
				}
				flag = 1;
			}
		}
		// Null, empty or any non-hex character gives null.
		if (flag == 0) {
			return result;
		}
		// Odd lengths get a leading zero: "abc" becomes "0abc", giving 0x0A and 0xBC, which casts
		// to −68.
		if (src.length() % 2 == 1) {
			src = "0" + src;
		}
		byte[] digits = src.getBytes();
		int length = digits.length;
		byte[] bytes = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			String item = new String(digits, i, 2);
			bytes[i / 2] = (byte) Integer.parseInt(item, 16);
		}
		return bytes;
	}

}
