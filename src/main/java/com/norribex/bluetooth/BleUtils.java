/*
 * Static helpers and constants: shared string keys, a global enabled flag, hex formatting of byte
 * arrays, and a 256-entry CRC-8 table built once when the class loads.
 */
package com.norribex.bluetooth;

public final class BleUtils
{
	public static String connectFlagKey = "BluetoothDevice_Connect_flag";
	public static String connectOkKey = "BluetoothDevice_Connect_ok";
	public static String connectOkNameKey = "BluetoothDevice_connectokName";
	public static String connectFailKey = "BluetoothDevice_Connect_fail";
	public static String protocolDataKey = "leyu_updata_ProtocaData";
	public static String dataObjectKey = "leyu_updata_leyuDataObject";
	public static String emptyText = "";

	public static boolean enabled = false;
	private static byte[] crcTable = new byte[256];

	/**
	 * Returns null, not an empty string, for null or empty input; otherwise two uppercase hex
	 * digits per byte, e.g. {0x0A, (byte)0xFF} gives "0AFF".
	 */
	public static String bytesToHex(byte[] data)
	{
		if ((data == null) || (data.length <= 0)) {
			return null;
		}
		String str="";
		for (int i = 0; i < data.length; i++)
		{
			// Masking with 0xFF maps negative bytes to 0..255, so toHexString never sees a
			// sign-extended int and yields one or two digits.
			String hex = Integer.toHexString(data[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' +hex;
			}
            str = str + hex.toUpperCase();
		}
		return str;
	}
	// CRC-8 lookup table
	static
	{
		for (int i = 0; i < 256; i++) {
			int j = 0;
			int k = i;
			// Walks the eight bits of i from lowest to highest: when the next bit differs from j's
			// low bit, j is XORed with 0x18, shifted right and gets bit 7 set; otherwise j only
			// shifts.
			for (int m = 0; m < 8; m++) {
				if (((k ^ j) & 0x1) == 1)
					j = (j ^ 0x18) >> 1 | 0x80;
				else {
					j >>= 1;
				}
				k >>= 1;
			}
			crcTable[i] = ((byte)j);
		}
	}
}
