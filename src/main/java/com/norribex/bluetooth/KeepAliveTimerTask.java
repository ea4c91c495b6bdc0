/*
 * Runnable that writes zero bytes to the manager's current address if the manager is connected,
 * and skips the write otherwise.
 */
package com.norribex.bluetooth;

final class KeepAliveTimerTask implements Runnable
{
	final BleManager manager;

	KeepAliveTimerTask(BleManager manager)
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
