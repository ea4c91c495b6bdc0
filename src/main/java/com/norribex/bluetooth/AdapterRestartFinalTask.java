/*
 * Last step of the delayed chain that starts on adapter STATE_ON. It reads the adapter state from
 * the captured broadcast intent and writes one log line through the manager, reached via the
 * scan-restart and restart tasks, only when that state is STATE_ON.
 */
package com.norribex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

final class AdapterRestartFinalTask implements Runnable
{
	final AdapterScanRestartTask scanRestartTask;
	private final Intent intent;

	AdapterRestartFinalTask(AdapterScanRestartTask scanRestartTask, Intent intent)
	{
		this.scanRestartTask = scanRestartTask;
		this.intent = intent;
	}

	public final void run()
	{
		// A missing EXTRA_STATE yields BluetoothAdapter.ERROR, which is not STATE_ON, so the task
		// returns without logging.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

		if (state != BluetoothAdapter.STATE_ON) return;
		this.scanRestartTask.restartTask.receiver.manager.log("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d223333333333");
	}
}
