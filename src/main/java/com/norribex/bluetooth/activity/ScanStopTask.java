/*
 * Posted with a 10 second delay when scanning starts; it clears the scanning flag and stops the LE
 * scan.
 */
package com.norribex.bluetooth.activity;

final class ScanStopTask implements Runnable {
    final DeviceListActivity activity;

    ScanStopTask(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
    }
}
