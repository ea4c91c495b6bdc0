/*
 * First step of a delayed restart chain. When the captured ACTION_STATE_CHANGED intent says
 * STATE_ON and the manager holds a service, it logs and posts an AdapterScanRestartTask on the
 * manager's handler 3 seconds later.
 */
package com.norribex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

final class AdapterRestartTask implements Runnable
{
	final BleEventReceiver receiver;
	private final Intent intent;

	AdapterRestartTask(BleEventReceiver receiver, Intent intent)
	{
		this.receiver = receiver;
		this.intent = intent;
	}

	public final void run()
	{
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		// The state comes from the intent captured at broadcast time, not a fresh adapter query,
		// and the chain starts only once the manager has a service.
		if ((state == BluetoothAdapter.STATE_ON) && (this.receiver.manager.service != null)) {
			this.receiver.manager.log("STATE_ON\u5173\u95ed\u540e\u518d\u5f00\u542f\u641c\u7d2211111111111111111111");
			this.receiver.manager.handler.postDelayed(new AdapterScanRestartTask(this, this.intent), 3000L);
		}
	}
}
