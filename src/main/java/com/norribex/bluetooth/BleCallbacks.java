package com.norribex.bluetooth;

public abstract interface BleCallbacks
{
	public abstract void onStateChanged(ConnectionState paramConnectionState);

	public abstract void onDataReceived(byte[] paramArrayOfByte);
}
