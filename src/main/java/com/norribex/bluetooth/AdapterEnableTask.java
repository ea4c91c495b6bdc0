/*
 * Runnable that turns on the service's Bluetooth adapter when run, and does nothing if the adapter
 * already reports enabled.
 */
package com.norribex.bluetooth;

final class AdapterEnableTask implements Runnable
{
	final BleService service;

	AdapterEnableTask(BleService service)
	{
		this.service = service;
	}

	public final void run() {
		if (!this.service.adapter.isEnabled()) {
			this.service.adapter.enable(); 
		}
	}
}
