package com.norribex.bluetooth;

final class KeepAliveRetryTask implements Runnable
{
	final BleManager manager;

	KeepAliveRetryTask(BleManager paramBleManager)
	{
		this.manager = paramBleManager;
	}

	public final void run()
	{
		if (this.manager.isConnected()) {
			this.manager.writeToCharacteristic(new byte[0], this.manager.getAddress());
		}
	}
}
