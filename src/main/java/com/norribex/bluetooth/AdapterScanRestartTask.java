/*
 * Second step of the restart chain, run 3 s after AdapterRestartTask. It logs, stops the manager's
 * scan, and posts AdapterRestartFinalTask with the same intent another 3 s later, so the final
 * check runs about 6 s after the first step.
 */
package com.norribex.bluetooth;

import android.content.Intent;

final class AdapterScanRestartTask implements Runnable
{
	final AdapterRestartTask restartTask;
	private final Intent intent;

	AdapterScanRestartTask(AdapterRestartTask restartTask, Intent intent)
	{
		this.restartTask = restartTask;
		this.intent = intent;
	}

	public final void run()
	{
		this.restartTask.receiver.manager.log("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d22222222222222222222");
		this.restartTask.receiver.manager.stopScan();
		this.restartTask.receiver.manager.handler.postDelayed(new AdapterRestartFinalTask(this, this.intent),  3000L);
	}
}
