package com.norribex.bluetooth;

import android.content.Intent;

final class AdapterRestartFinalTask implements Runnable
{
	final AdapterScanRestartTask scanRestartTask;
	private final Intent intent;

	AdapterRestartFinalTask(AdapterScanRestartTask paramAdapterScanRestartTask, Intent paramIntent)
	{
		this.scanRestartTask = paramAdapterScanRestartTask;
		this.intent = paramIntent;
	}

	public final void run()
	{
		int state ;
		state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -2147483648);

		if (state != 12) return;
		this.scanRestartTask.restartTask.receiver.manager.log("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d223333333333");
	}
}
