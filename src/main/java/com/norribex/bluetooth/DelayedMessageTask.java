/*
 * TimerTask that, when fired on its Timer's thread, asks the service to connect to the address
 * captured at construction.
 */
package com.norribex.bluetooth;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask
{
	final BleService service;
	private final String address;

	DelayedMessageTask(BleService service, String address)
	{
		this.service = service;
		this.address = address;
	}

	public final void run()
	{
		this.service.connect(this.address);
	}
}
