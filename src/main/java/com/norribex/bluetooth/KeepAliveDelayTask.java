/*
 * Runnable that writes an empty byte array to the manager's current address when the manager
 * reports connected, and otherwise does nothing.
 */
package com.norribex.bluetooth;

final class KeepAliveDelayTask implements Runnable
{
	final BleManager manager;

	KeepAliveDelayTask(BleManager manager)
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
