/*
 * Handles a long press on a Bluetooth device row. It reads the row's BluetoothConnection from its
 * tag and opens a BluetoothDialogs dialog for it: the connected dialog when connected, otherwise
 * the unpair dialog when the device is bonded.
 */
package com.Jalrofen.DMM.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;
import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.dialog.BluetoothDialogs;

final class DeviceItemLongClickListener
        implements android.widget.AdapterView.OnItemLongClickListener {

    final BluetoothActivity activity;

    DeviceItemLongClickListener(BluetoothActivity bluetoothactivity) {
        super();
        activity = bluetoothactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        String textLongClick = "" + ((TextView) view.findViewById(R.id.connect_status)).getText();
        BluetoothConnection bluetoothconnection = (BluetoothConnection) view.getTag();
        // A device that is neither connected nor bonded gets no dialog. Bond state 12 is Android's
        // BluetoothDevice.BOND_BONDED value.
        if (bluetoothconnection.isConnected())
            (new BluetoothDialogs(bluetoothconnection)).showConnectedDialog((Context) activity);
        else
        if (bluetoothconnection.getDevice().getBondState() == 12)
            (new BluetoothDialogs(bluetoothconnection)).showUnpairDialog(activity);
        // Returning true marks the long press as consumed, so the list does not also fire a click
        // for the same press.
        return true;
    }
}
