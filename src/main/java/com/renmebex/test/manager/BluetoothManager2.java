/*
 * Keeps one shared manager for Bluetooth discovery and connections: a static adapter and context,
 * a found-device list shown by DeviceListAdapter, and a list of connections that connected.
 * getInstance(context) must run first with an Activity, since it sets the adapter, context and
 * DiscoveryReceiver that the scan, enable-request and receiver methods use. DiscoveryReceiver
 * feeds broadcasts into isFound, addFound and disconnect, and every list change ends in updateUi,
 * which posts a message that ManagerHandler turns into notifyDataSetChanged on the current
 * adapter.
 */
package com.renmebex.test.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.renmebex.test.adapter.DeviceListAdapter;
import com.renmebex.test.bluetooth.BluetoothConnection;
import com.renmebex.test.filter.DeviceFilter;
import com.renmebex.test.listener.ListenerMarker;
import com.renmebex.test.listener.StateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class BluetoothManager2 {
	
    /**
     * Set only when getInstance(context) first creates the instance; before that, the static scan
     * and bonded-device methods throw NullPointerException.
     */
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Set true in the constructor and never changed here, so loadBondedDevices always runs its
     * body.
     */
    private boolean loadBonded;
    boolean enabled;
    /**
     * The same list object becomes the adapter's backing list in createListAdapter, so changes
     * here show once updateUi runs.
     */
    List foundDevices;
    List connectedDevices;
    private DeviceListAdapter listAdapter;
     /**
      * Kept from the first non-null context passed to getInstance and later cast to Activity; a
      * later, different context is ignored.
      */
     private static Context appContext;
     private boolean ready;
    StateListener stateListener;

     ListenerMarker pairListener;

    private BroadcastReceiver receiver;
    private BluetoothConnection pendingDevice;
    /**
     * Never set here, so it stays false and selectDevice always checks for existing connections
     * first.
     */
    private boolean pendingScan;
    /**
     * Written by DiscoveryReceiver when a device drops its link.
     */
    BluetoothConnection disconnectedDevice;
    private static BluetoothManager2 instance;
    private Handler handler;
    /**
     * Message code that ManagerHandler matches to refresh the list.
     */
    static int updateMessage = 777;

    public BluetoothManager2() {
        // The no-argument Handler binds to the constructing thread's Looper, so the first
        // getInstance(context) must run on a thread that has one, normally the UI thread, where
        // list refreshes then happen.
        this.handler = new ManagerHandler(this);
        this.ready = true;
        this.enabled = false;
        this.loadBonded = true;
        this.foundDevices = new ArrayList();
        this.connectedDevices = new ArrayList();
    }

    /**
     * Keeps at most one live link per selection: if any stored connection reports connected,
     * unselectAll closes and removes them all first. Example: A is connected and B is selected, so
     * A is closed, then discovery is cancelled and B connects. With no adapter nothing is tried
     * and false is returned.
     */
    public final boolean selectDevice(BluetoothConnection bluetoothDevice) {

        boolean ready = false;
        if (bluetoothAdapter != null ) {
            if (!pendingScan) {
                List deviceList = connectedDevices;
                boolean removeConnection = false;
                Iterator deviceToCheck = deviceList.iterator();
                while (deviceToCheck.hasNext()) {
                    if (((BluetoothConnection) deviceToCheck.next()).isConnected()) {
                        removeConnection = true;
                        break;
                    }
                }
                if (removeConnection) {
                    unselectAll();
                }
            }
            bluetoothAdapter.cancelDiscovery();
            ready = bluetoothDevice.connect();
            // Only a successful connect is recorded, both in the list and as the pending device.
            if (ready) {
                connectedDevices.add(bluetoothDevice);
                pendingDevice = bluetoothDevice;
                
            }
        }
        return ready;
    }

    /**
     * Matches by address, ignoring case, then closes and removes the passed connection rather than
     * the list entry.
     */
    public final void unselectDevice(BluetoothConnection bluetoothDevice) {
        for (BluetoothConnection mBluetoothDevice : (List<BluetoothConnection>) connectedDevices) {
            if (mBluetoothDevice.getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                bluetoothDevice.close();
                disconnect(bluetoothDevice);
                connectedDevices.remove(bluetoothDevice);
                // Leaving right after the removal keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Adds each bonded device not already listed by address; addFound still applies the state
     * listener's gate, and the list refreshes once at the end.
     */
    public final void loadBondedDevices() {
        if (loadBonded) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice mBluetoothDevice : pairedDevices) {
                if (!isFound(mBluetoothDevice, null)) {
                    // the filter result is not used; every bonded device is listed
                    DeviceFilter.accept(mBluetoothDevice);
					addFound(new BluetoothConnection(mBluetoothDevice));
                }
            }
            updateUi();
        }
    }

    /**
     * Both lists end empty and the adapter is refreshed, so the shared list view shows nothing.
     */
    public final void clearAll() {
        List mConnectedDevices = connectedDevices;
        // Each link is closed, as in unselectDevice.
        for (BluetoothConnection asyncToDisconnect : (List<BluetoothConnection>) mConnectedDevices) {
            asyncToDisconnect.close();
        }
        connectedDevices.clear();
        foundDevices.clear();
        updateUi();
    }

    /**
     * Only releases the streams of a connection whose address is in the connected list; it stays
     * in that list, and the caller removes it.
     */
    final void disconnect(BluetoothConnection bluetoothDevice) {
        Iterator mIterator = connectedDevices.iterator();
        while (mIterator.hasNext()) {
            if (((BluetoothConnection) mIterator.next()).getAddress().equals(bluetoothDevice.getAddress())) {
                bluetoothDevice.clearStreams();
                break;
            }
        }
        updateUi();
    }

    public final boolean isAdapterEnabled() {
        // Reads the adapter each call and caches the answer in enabled.
        this.enabled = bluetoothAdapter.isEnabled();
        return this.enabled;
    }

    public final void unselectAll() {
        // iterate over a copy, unselectDevice removes entries from connectedDevices
        Iterator deviceListIterator = new ArrayList(connectedDevices).iterator();
        while (deviceListIterator.hasNext()) {
            unselectDevice((BluetoothConnection) deviceListIterator.next());
        }
    }

    /**
     * Request code 3 comes back to that Activity's onActivityResult; appContext must be an
     * Activity.
     */
    public static void requestEnable() {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        Activity mActivity = (Activity) appContext;
        mActivity.startActivityForResult(enableIntent, 3);
    }

    public static void startScan() 
    {

		// A scan already running is left alone; results arrive only through a registered
		// DiscoveryReceiver.
		if(!bluetoothAdapter.isDiscovering())
    		BluetoothManager2.bluetoothAdapter.startDiscovery();
             
    }

    public final DeviceListAdapter createListAdapter(String acceptedText, String unbondedText, String bondedText)
    {
        // Replaces any earlier adapter; ManagerHandler refreshes only the latest one.
        this.listAdapter = new DeviceListAdapter(appContext, this.foundDevices, acceptedText, unbondedText, bondedText);
        return this.listAdapter;
    }

    public final DeviceListAdapter getListAdapter() {
		return listAdapter;
	}

    public final void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

	/**
	 * Posting a message instead of calling notifyDataSetChanged lets receiver and background code
	 * trigger the refresh, which runs on the handler's thread.
	 */
	final void updateUi() {
        Message mMessage = new Message();
        mMessage.what = updateMessage;
        this.handler.sendMessage(mMessage);
    }

    public static BluetoothManager2 getInstance(Context context){
        // With a null context this only returns the existing instance, or null if none was ever
        // created.
        if (instance == null && context != null) {
            instance = new BluetoothManager2();
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            instance.receiver = new DiscoveryReceiver(instance);
        }
        if (context != null && appContext == null) {
            appContext = context;
        }
        return instance;
    }
    static public BluetoothManager2 getInstance()
    {
    	return instance;
    }
    /**
     * Registers for device found, bond, link and adapter state broadcasts; passing false without a
     * prior registration makes unregisterReceiver throw IllegalArgumentException.
     */
    public final void setReceiverEnabled(boolean enabled) {
        if (enabled) {
            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);

            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            Activity mActivity = (Activity) appContext;
            if (mActivity != null) {
                mActivity.registerReceiver(this.receiver, intentFilter);
            }
        } else {
            Activity mActivity = (Activity) appContext;
            if (mActivity != null) {
                mActivity.unregisterReceiver(this.receiver);
            }
        }
    }

    /**
     * Looks up by address and, as a side effect, stores a non-null device class on the matching
     * entry; a null device is never found.
     */
    final boolean isFound(BluetoothDevice bluetoothDevice, BluetoothClass bluetoothClass) {
        if (bluetoothDevice != null) {
            Iterator iterator = foundDevices.iterator();
            BluetoothConnection bluetoothConnection = null;
            while (iterator.hasNext()) {
                bluetoothConnection = (BluetoothConnection) iterator.next();
                if (bluetoothConnection.getAddress().equals(bluetoothDevice.getAddress())) {
                    if (bluetoothClass != null) {
                        bluetoothConnection.setDeviceClass(bluetoothClass);
                    }
                    
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds no duplicates check of its own, callers test isFound first. With a listener whose
     * shouldAccept returns false, nothing is added.
     */
    final void addFound(BluetoothConnection device) {
        boolean accepted = true;

        if (stateListener != null) {
            accepted = stateListener.shouldAccept();
        }

        if (accepted) {
            foundDevices.add(device);

        }
    }
    

}
