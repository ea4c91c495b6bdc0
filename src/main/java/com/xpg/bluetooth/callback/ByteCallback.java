package com.xpg.bluetooth.callback;

/**
 * Receives the bytes read from the meter, each widened to an unsigned value.
 */
public interface ByteCallback {
	/**
	 * Each element is 0 to 255, and there is one element per byte of the chunk.
	 */
	void onDataReceived(long[] data);
}
