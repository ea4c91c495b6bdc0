package com.xpg.bluetooth.dispatch;

import com.xpg.bluetooth.callback.ByteCallback;

/**
 * Hands each chunk read from the serial link to the callback as unsigned values (0 to 255).
 */
public final class ByteDispatcher {
	private ByteCallback callback;

	public void setCallback(ByteCallback callback) {
		this.callback = callback;
	}

	public void dispatch(byte[] data) {
		long[] values = new long[data.length];
		for (int i = 0; i < data.length; i++) {
			// The mask stops sign extension, so byte 0xFE gives 254, not -2.
			values[i] = data[i] & 0xFF;
		}
		// The callback starts null, so setCallback must come before the first dispatch.
		callback.onDataReceived(values);
	}
}
