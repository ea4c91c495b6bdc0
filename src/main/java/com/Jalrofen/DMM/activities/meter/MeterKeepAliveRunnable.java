package com.Jalrofen.DMM.activities.meter;

import com.norribex.bluetooth.BleManager;

/**
 * While sampling, writes an empty packet to the meter every ten seconds so that the link stays
 * up, as the BLE manager's own keep-alive tasks do.
 */
final class MeterKeepAliveRunnable implements Runnable {
	final MeterMainActivity activity;

	MeterKeepAliveRunnable(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (activity.sampling) {
			try {
				// Sleeps first, so the first packet goes ten seconds after the start.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				return;
			}
			// Rechecked after the sleep, since sampling may have stopped meanwhile.
			if (activity.sampling && BleManager.getInstance().isConnected()) {
				BleManager.getInstance().send(new byte[0]);
			}
		}
	}
}
