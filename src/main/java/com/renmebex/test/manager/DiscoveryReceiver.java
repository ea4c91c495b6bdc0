/*
 * Receives the Bluetooth broadcasts that BluetoothManager2 registers and applies them to the
 * manager's state. Each intent first refreshes the class of an already listed device; a new found
 * device is added, a bond change is passed to the state listener, and a dropped link releases the
 * device's streams and removes it from the connected list. After any action the list is refreshed
 * and the action is forwarded to the state listener. Exceptions are caught and printed so the
 * receiver never throws.
 */
package com.renmebex.test.manager;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.filter.DeviceFilter;
import com.renmebex.test.listener.StateListener;

import java.util.Iterator;
import java.util.List;

 final class DiscoveryReceiver extends BroadcastReceiver {
     final BluetoothManager2 manager;

    DiscoveryReceiver(BluetoothManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Log.i("onReceive", "onReceive");
            String action = intent.getAction();
            // Adapter-level actions carry no device, so this is null for them and isFound returns
            // false.
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass mBluetoothClass = (BluetoothClass) intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
            // Runs for every action, so any broadcast with a class extra updates the listed
            // device's class.
            boolean isFound = this.manager.isFound(bluetoothDevice, mBluetoothClass);
            // A device already listed by address is not added again.
            if (BluetoothDevice.ACTION_FOUND.equals(action) && !isFound){
                // the filter result is not used; every found device is listed
                DeviceFilter.accept(bluetoothDevice);
                this.manager.addFound(new BluetoothConnection(bluetoothDevice, mBluetoothClass));
                
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {//bonding
            	StateListener stateListener = this.manager.stateListener;
            	// The new bond state is read from the device, not from the intent extras.
            	int mBondState = bluetoothDevice.getBondState();
            	if (stateListener != null)
            		stateListener.onBondStateChanged(mBondState);
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) { //connected: nothing to do
            	
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) { //disconnect
            	String btAddr = bluetoothDevice.getAddress();
            	
                
                // The connection is looked up among found devices; if it is not there, null is
                // passed on below.
                List mFoundDevices = this.manager.foundDevices;
                BluetoothConnection bluetoothConnection = null;
                Iterator iterator = mFoundDevices.iterator();
                while (iterator.hasNext()) {
                    BluetoothConnection mBluetoothConnection = (BluetoothConnection) iterator.next();
                    if (mBluetoothConnection.getAddress().equals(btAddr)) {
                    	bluetoothConnection = mBluetoothConnection;
                        break;
                    }
                }
                
                this.manager.disconnect(bluetoothConnection);
                if (this.manager.pairListener != null) {
                	// nothing is forwarded to the pairing listener
                }
                // Recorded and removed even when null, which leaves the connected list unchanged.
                this.manager.disconnectedDevice = bluetoothConnection;
                this.manager.connectedDevices.remove(bluetoothConnection);                               
            }
            this.manager.updateUi();
            // The listener sees every action, including ones that changed nothing.
            if (this.manager.stateListener != null) {
            	this.manager.stateListener.onActionReceived(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
