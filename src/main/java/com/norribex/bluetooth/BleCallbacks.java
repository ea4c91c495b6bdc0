/*
 * Listener that the manager notifies of connection-state changes and of received data packets.
 */
package com.norribex.bluetooth;

public interface BleCallbacks
{
	void onStateChanged(ConnectionState state);

	void onDataReceived(byte[] data);
}
