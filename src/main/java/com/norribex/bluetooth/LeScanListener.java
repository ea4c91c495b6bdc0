/*
 * Legacy LE scan callback that forwards each result's name, address and RSSI to the service's
 * broadcastScanResult; the name can be null when the device reports none.
 */
package com.norribex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class LeScanListener implements BluetoothAdapter.LeScanCallback
{
	final BleService service;

	LeScanListener(BleService service)
	{
		this.service = service;
	}

	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord){
		this.service.broadcastScanResult(device.getName(), device.getAddress(), rssi); }
}
