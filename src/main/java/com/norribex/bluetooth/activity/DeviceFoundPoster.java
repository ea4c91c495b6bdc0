/*
 * Second hop of the scan-result path: the scan callback posts this to the UI thread, and it then
 * posts a DeviceAddTask there with the same device and reading.
 */
package com.norribex.bluetooth.activity;

import android.bluetooth.BluetoothDevice;

final class DeviceFoundPoster implements Runnable {
    final DeviceScanCallback callback;
    private final BluetoothDevice device;
    private final int rssi;

    DeviceFoundPoster(DeviceScanCallback callback, BluetoothDevice device, int rssi) {
        this.callback = callback;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public final void run() {
        callback.activity.runOnUiThread(new DeviceAddTask(this, device, rssi));
    }
}
