/*
 * PacketListener that passes each packet to the manager's listener through onDataReceived, and
 * drops it when no listener is set.
 */
package com.norribex.bluetooth;

final class DataForwarder implements PacketListener
{
	final BleManager manager;

	DataForwarder(BleManager manager)
	{
		this.manager = manager;
	}

	public final void onPacket(byte[] data)
	{
		if (this.manager.listener != null) {
			this.manager.listener.onDataReceived(data);
		}
	}
}
