/*
 * Runs on the UI thread to record one scan result in the activity's shared state. It always stores
 * the latest reading under the device's address, and appends the device only when no listed device
 * has the same address.
 */
package com.norribex.bluetooth.activity;

import android.bluetooth.BluetoothDevice;

import java.util.Iterator;

final class DeviceAddTask implements Runnable {
    final DeviceFoundPoster poster;
    private final BluetoothDevice device;
    private final int rssi;
    DeviceAddTask(DeviceFoundPoster poster, BluetoothDevice device, int rssi) {
        this.poster = poster;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public final void run() {
        DeviceListActivity activity = poster.callback.activity;

        boolean alreadyInList = false;
        for (Iterator iterator = activity.devices.iterator();
             iterator.hasNext(); ) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) iterator.next();
            if (bluetoothDevice.getAddress().equals(device.getAddress()))
                alreadyInList = true;
        }

        activity.rssis.put(device.getAddress(), rssi);
        if (!alreadyInList) {
            activity.devices.add(device);
            // Only an append triggers a redraw; a new reading for a known device shows when the
            // list next redraws.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
