/*
 * Broadcast receiver that turns the service's com.ble.bluetooth.le actions and adapter broadcasts
 * into updates of shared BleManager fields (state, connected, address, retryCount) plus listener
 * callbacks. Connection actions set the state. Services-discovered records the address, schedules
 * reconnectTask and enables notifications. Data bytes go to the manager's parser, and scan results
 * whose name contains deviceName trigger a connect. After the action checks, every intent is also
 * tested for an adapter EXTRA_STATE: STATE_ON resets retries and starts the AdapterRestartTask
 * chain, while STATE_OFF re-enables Bluetooth up to a retry limit.
 */
package com.norribex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BleEventReceiver extends BroadcastReceiver
{
	final BleManager manager;

	BleEventReceiver(BleManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		String addr = intent.getStringExtra("com.ble.bluetooth.le.DEVICE_ADDRESS");
		if ("com.ble.bluetooth.le.DEVICE_CONNCETING".equals(action)) {
			// connected is cleared here and on disconnect, and set true only when services are
			// discovered.
			manager.connected = false;
			this.manager.state = ConnectionState.Connecting;
			this.manager.log("");
			if (this.manager.listener != null) 
				this.manager.listener.onStateChanged(this.manager.state);
		}
		if ("com.ble.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
			this.manager.log("");
			this.manager.state = ConnectionState.Connected;
			if (this.manager.listener != null) 
				this.manager.listener.onStateChanged(this.manager.state);
		}
		else if ("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
			manager.connected = false;
			this.manager.state = ConnectionState.Disconnect;
			if (this.manager.listener != null) 
				this.manager.listener.onStateChanged(this.manager.state);
			this.manager.log("" + addr);
		}
		else if ("com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			manager.connected = true;
			this.manager.state = ConnectionState.Service;
			this.manager.log("");
			this.manager.address = addr;
			if (this.manager.listener != null) {
				this.manager.listener.onStateChanged(this.manager.state);
				// reconnectTask is posted 2 s later only when a listener is set, because the post
				// sits inside the listener check.
				this.manager.handler.postDelayed(this.manager.reconnectTask, 2000L); }
			// Hands the services the service reports for this address to enableNotifications;
			// manager.service must be non-null at this point.
			this.manager.enableNotifications(manager.service.getServices(addr), addr);
		}
		else if ("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action))
		{
			byte[] temp = intent.getByteArrayExtra("com.ble.bluetooth.le.INTENT_EXTRA_DATA");
			// Data that arrives while no parser is attached is dropped.
			if (manager.parser != null) {
				manager.parser.feed(temp);
			}
		}
		else if ("com.ble.bluetooth.le.DEVICE_SCANBLE".equals(action)) {
			String name = intent.getStringExtra("com.ble.bluetooth.le.DEVICE_NAME");
			manager.log("" + name);
			// Connects only to a named device whose name contains deviceName while not already
			// connected; the full name is stored in the static MeterParser.model before
			// connecting.
			if (((name != null) && (!manager.isConnected()) && (name.contains(manager.deviceName))))

			{
				MeterParser.model = name;
				manager.connect(addr);
			}
		}
		else if ("com.ble.bluetooth.le.DEVICE_INIT".equals(action)) {
			manager.log("蓝牙初始化完成");
		}
		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			manager.log("" + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
		}
		// Runs for every intent, not just ACTION_STATE_CHANGED; an intent without EXTRA_STATE
		// yields ERROR, goes to the else branch and returns at the STATE_OFF check.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

		if (state == BluetoothAdapter.STATE_ON) {
			// The adapter is back on, so the off-retry counter starts again from zero.
			this.manager.retryCount = 0;
			// Open state and the restart chain are set up only when a listener exists; the 100 ms
			// sleep blocks the thread delivering this broadcast.
			if (this.manager.listener != null) { 
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} 
				this.manager.state = ConnectionState.Open;
				this.manager.handler.postDelayed(new AdapterRestartTask(this, intent), 2000L);
				if (this.manager.listener != null) {
					this.manager.listener.onStateChanged(this.manager.state);
				}
			}} else {
				if (state != BluetoothAdapter.STATE_OFF) return;
				this.manager.state = ConnectionState.Close;
				if (this.manager.listener != null) {
					this.manager.listener.onStateChanged(this.manager.state);
				}
				// Each STATE_OFF broadcast counts one retry. After a STATE_ON reset, counts 1 and
				// 2 call enableBluetooth and count 3 returns, so Bluetooth is re-enabled at most
				// twice between STATE_ON broadcasts.
				this.manager.retryCount += 1;
				this.manager.log("" + this.manager.retryCount);
				if (this.manager.retryCount >= 3) return;
				this.manager.log("重新开启蓝牙");
				this.manager.service.enableBluetooth();
			}
	}
}
