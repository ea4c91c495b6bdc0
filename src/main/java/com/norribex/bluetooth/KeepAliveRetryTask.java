/*
 * Runnable that, when the manager reports connected, writes an empty byte array to its current
 * address; when disconnected it is a no-op.
 */
package com.norribex.bluetooth;

final class KeepAliveRetryTask implements Runnable
{
	final BleManager manager;

	KeepAliveRetryTask(BleManager manager)
	{
		this.manager = manager;
	}

	public final void run()
	{
		if (this.manager.isConnected()) {
			this.manager.writeToCharacteristic(new byte[0], this.manager.getAddress());
		}
	}
}
