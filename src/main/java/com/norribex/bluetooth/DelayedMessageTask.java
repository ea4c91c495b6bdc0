package com.norribex.bluetooth;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask
{
	final BleService service;
	private final String message;

	DelayedMessageTask(BleService paramBleService, String mess)
	{
		this.service = paramBleService;
		this.message = mess;
	}

	public final void run()
	{
		this.service.connect(this.message);
	}
}
