package com.norribex.bluetooth;

import android.content.Intent;

final class AdapterRestartTask implements Runnable
{
	final BleEventReceiver receiver;
	private final Intent intent;

	AdapterRestartTask(BleEventReceiver paramBleEventReceiver, Intent paramIntent)
	{
		this.receiver = paramBleEventReceiver;
		this.intent = paramIntent;
	}

	public final void run()
	{

		int state ;
		state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -2147483648);
		if ((state == 12) && (this.receiver.manager.service != null)) {
			this.receiver.manager.log("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d2211111111111111111111");
			this.receiver.manager.handler.postDelayed(new AdapterScanRestartTask(this, this.intent), 3000L);
		}
	}
}
