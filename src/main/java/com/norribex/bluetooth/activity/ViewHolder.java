/*
 * Caches one list row's four TextViews so that recycled rows skip view lookups.
 */
package com.norribex.bluetooth.activity;

import android.widget.TextView;

final class ViewHolder {
    final DeviceAdapter owner;
    TextView name;
    TextView rssi;
    TextView address;
    TextView paired;

    ViewHolder(DeviceAdapter deviceAdapter) {
        owner = deviceAdapter;
    }
}
