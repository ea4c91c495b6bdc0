/*
 * Handles a tap on a device row. It stops the LE scan, puts the device's address and name into the
 * result Intent under the platform's device and name extra keys, sets RESULT_OK and closes the
 * activity.
 */
package com.norribex.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class DeviceSelectListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceSelectListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so it matches the tapped row.
        final BluetoothDevice device = (BluetoothDevice) activity.devices.get(position);
        activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
        Bundle bundle = new Bundle();
        bundle.putString(BluetoothDevice.EXTRA_DEVICE, device.getAddress());
        bundle.putString(BluetoothDevice.EXTRA_NAME, device.getName());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
