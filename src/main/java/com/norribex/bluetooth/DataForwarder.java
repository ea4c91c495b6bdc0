package com.norribex.bluetooth;

final class DataForwarder implements PacketListener
{
	final BleManager manager;

	DataForwarder(BleManager paramBleManager)
	{
		this.manager = paramBleManager;
	}

	public final void onPacket(byte[] data)
	{
		if (this.manager.listener != null) {
			this.manager.listener.onDataReceived(data);
		}
	}
}
