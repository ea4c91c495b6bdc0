package com.norribex.bluetooth.activity;

import android.bluetooth.BluetoothDevice;

final class DeviceFoundPoster implements Runnable {
    final DeviceScanCallback outer;
    private final BluetoothDevice device;
    private final int rssi;

    DeviceFoundPoster(DeviceScanCallback deviceScanCallback, BluetoothDevice device1, int i) {
        outer = deviceScanCallback;
        device = device1;
        rssi = i;
    }

    @Override
    public final void run() {
        // Posts again to the UI thread; run() is already there, so the add happens on the main
        // thread.
        outer.activity.runOnUiThread(new DeviceAddTask(this, device, rssi));
    }
}
