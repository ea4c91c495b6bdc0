/*
 * Handles a tap on a Bluetooth device row. The row's tag holds its BluetoothConnection. The tap
 * either warns that this device is already connected or passes the connection and the row's status
 * text view to BluetoothActivity.connectDevice.
 */
package com.Jalrofen.DMM.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;
import com.renmebex.test.bluetooth.BluetoothConnection;

final class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final BluetoothActivity activity;

        DeviceItemClickListener(BluetoothActivity bluetoothactivity) {
            super();
            activity = bluetoothactivity;
        }

        @Override
        public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
            TextView statusView = (TextView) view.findViewById(R.id.connect_status);
            // The status text is read before branching because the warning toast puts it in front
            // of a notice not to connect again.
            String textItemClick = "" + statusView.getText();
            // Every row view must carry its BluetoothConnection as its tag; the cast and the
            // isConnected call below both rely on it.
            BluetoothConnection bluetoothconnection = (BluetoothConnection) view.getTag();
            if (bluetoothconnection.isConnected()) {
                Toast.makeText(activity, textItemClick + ",不要重复连接。", Toast.LENGTH_SHORT).show();
                return;
            } else {
                BluetoothActivity.connectDevice(activity, bluetoothconnection, statusView);
                return;
            }
        }
    }
