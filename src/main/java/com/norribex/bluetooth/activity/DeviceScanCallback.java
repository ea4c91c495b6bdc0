/*
 * Receives each LE scan hit and hands the device and its reading to the UI thread through
 * DeviceFoundPoster, because the activity's list and map are changed there.
 */
package com.norribex.bluetooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceListActivity activity;

    DeviceScanCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeScan(final BluetoothDevice device, final int rssi, byte scanRecord[]) {
        activity.runOnUiThread(new DeviceFoundPoster(this, device, rssi));
    }
}
