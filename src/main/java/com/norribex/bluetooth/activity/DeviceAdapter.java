/*
 * Turns a shared list of Bluetooth devices and a map of signal readings into ListView rows. Both
 * collections are kept by reference, so the code that adds to them must call notifyDataSetChanged
 * for the rows to update. Each row's TextViews are found once, cached in a ViewHolder stored as
 * the view's tag, and refilled on every bind.
 */
package com.norribex.bluetooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

import java.util.List;
import java.util.Map;

public final class DeviceAdapter extends BaseAdapter {
    private String tag = "DeviceAdapter";
    Context context;
    LayoutInflater inflater;
    List devices;
    /**
     * Keyed by device address string, with Integer readings as values; getView looks up every
     * shown device here.
     */
    Map rssis;

    public DeviceAdapter(Context context, List devices, Map rssis) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
        this.rssis = rssis;
    }

    @Override
    public final int getCount() {
        return devices.size();
    }
    @Override
    public final Object getItem(int position) {
        return devices.get(position);
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in; storing the holder as the
            // tag lets the reuse branch skip findViewById.
            convertView = inflater.inflate(R.layout.device_element, null);
            holder = new ViewHolder(this);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.paired = (TextView) convertView.findViewById(R.id.paired);
            holder.rssi = (TextView) convertView.findViewById(R.id.rssi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        BluetoothDevice device = (BluetoothDevice) devices.get(position);
        // The stored Integer is narrowed to a byte; typical negative dBm readings such as -60 pass
        // through unchanged.
        byte rssi = (byte) ((Integer) rssis.get(device.getAddress())).intValue();
        // A zero reading writes no rssi text on this bind.
        if (rssi != 0) {
            holder.rssi.setText("Rssi = " + rssi);
        }
        holder.name.setText(device.getName());
        holder.address.setText(device.getAddress());

        // Bonded devices show the paired label; other devices set it GONE, which also hides it on
        // a recycled row.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            Log.i(tag, "device::" + device.getName());
            holder.name.setTextColor(Color.BLACK);
            holder.address.setTextColor(Color.BLACK);
            holder.paired.setTextColor(Color.GRAY);
            holder.paired.setVisibility(View.VISIBLE);
            holder.paired.setText(R.string.paired);
            holder.rssi.setTextColor(Color.BLACK);
        } else {
            holder.name.setTextColor(Color.BLACK);
            holder.address.setTextColor(Color.BLACK);
            holder.paired.setVisibility(View.GONE);
            holder.rssi.setTextColor(Color.BLACK);
        }

        return convertView;
    }

}
