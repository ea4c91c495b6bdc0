/*
 * Implements both listener interfaces with empty handlers. shouldAccept returns false, so while
 * this activity is the manager's state listener, BluetoothManager2.addFound rejects each device
 * and the found list gets no new entries.
 */
package com.renmebex.test.activity;

import android.app.Activity;

import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.listener.DeviceCallback;
import com.renmebex.test.listener.StateListener;

public class BluetoothActivity extends Activity implements StateListener, DeviceCallback{

	@Override
	public final boolean shouldAccept() {
		return false;
	}

	@Override
	public final void onBondStateChanged(int bondState) {
		
	}

	@Override
	public final void onDeviceFailed() {
		
	}

	@Override
	public final void onDeviceConnected(BluetoothConnection device) {
		
	}

	@Override
	public final void onActionReceived(String action) {
		
	}

}
