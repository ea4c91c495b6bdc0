/*
 * GATT event handler for the service. It maps BluetoothGattCallback events onto the service's
 * state field (0 or 2) and its per-address gattMap, then rebroadcasts them as com.ble.bluetooth.le
 * actions carrying the device address, which BleEventReceiver consumes. A clean connection starts
 * service discovery; successful discovery stores the gatt via addGatt and broadcasts
 * SERVICES_DISCOVERED. Characteristic changes and successful reads go out as DATA_AVAILABLE.
 * Status 133 on connect or on a descriptor write tears the link down and reports a disconnect.
 */
package com.norribex.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback {

	GattCallback(BleService service) {
		this.service = service;
	}

	final BleService service;
	@Override                                                         
	public final void onCharacteristicChanged(BluetoothGatt gatt,  
			BluetoothGattCharacteristic characteristic)  
	{                
		// Every change is logged and broadcast; unlike reads, there is no status to check.
		this.service.logDebug("onCharacteristicChanged22222===" + BleUtils.bytesToHex(characteristic.getValue())); 
		this.service.broadcastCharacteristic("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE",characteristic, gatt.getDevice().getAddress());         
	} 
	public final void onCharacteristicRead(BluetoothGatt gatt,  
			BluetoothGattCharacteristic characteristic, int status)  
	{                
		this.service.logDebug("onCharacteristicRead11111===" + BleUtils.bytesToHex(characteristic.getValue())); 
		// Failed reads are only logged, never broadcast.
		if (status == BluetoothGatt.GATT_SUCCESS)         
		{           
			this.service.broadcastCharacteristic("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE",characteristic, gatt.getDevice().getAddress());         
		}       
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
			int status) 
	{
		super.onCharacteristicWrite(gatt, characteristic, status);
	}

	/**
	 * Only STATE_CONNECTED and STATE_DISCONNECTED are handled; for any other newState only the
	 * status is logged.
	 */
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		this.service.logDebug("BluetoothGattCallback Status===" + status);   
		if(newState == BluetoothProfile.STATE_CONNECTED)
		{
			// Status 133 with STATE_CONNECTED counts as a failed connection: disconnect and
			// closeGatt run before state drops to 0 and the disconnect broadcast, and the return
			// skips discovery.
			if (status == 133)
			{
				String address = gatt.getDevice().getAddress();
				this.service.disconnect(address);
				this.service.closeGatt(address);
				this.service.state = 0;
				this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED",gatt.getDevice().getAddress());
				return;
			}
			this.service.state = 2;
			this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_CONNECTED",gatt.getDevice().getAddress());
			Log.i(BleService.TAG, "Connected to GATT server.");
			// Discovery runs on the gatt that gattMap holds for this address, so that entry must
			// exist when the connected event arrives.
			this.service.gattMap.get(gatt.getDevice().getAddress()).discoverServices();

		}
		else
		{        
			if(newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				this.service.state = 0;
				String address = gatt.getDevice().getAddress();
				// The stored gatt is disconnected, closed and removed, so the map holds no closed
				// gatt for this address.
				if ((this.service.gattMap != null) && (this.service.gattMap.containsKey(address))) {
					BluetoothGatt connectedGatt = this.service.gattMap.get(address);
					connectedGatt.disconnect();
					connectedGatt.close();
					this.service.gattMap.remove(address);
				}
				// Status 62 skips the disconnect broadcast: the address goes to
				// scheduleAddressTask, so listeners see no Disconnect for it even though state is
				// already 0.
				if (status == 62) {
					this.service.scheduleAddressTask(address);
					return;
				}
				Log.i(BleService.TAG, "Disconnected from GATT server.");
				this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED", gatt.getDevice().getAddress());
			}
		} 
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
			int status)
	{
		super.onDescriptorRead(gatt, descriptor, status);
	}

	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
			int status)
	{
		this.service.logDebug("onDescriptorWrite====" + status);   
		// Same teardown as the 133 connect case; the superclass call below still runs afterwards.
		if(status == 133)
		{
			String address = gatt.getDevice().getAddress();
			this.service.disconnect(address);
			this.service.closeGatt(address);
			this.service.state = 0; 
			this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED",gatt.getDevice().getAddress());
		}

		super.onDescriptorWrite(gatt, descriptor, status);
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
	{
		Log.e(BleService.TAG, "onReadRemoteRssi");
		super.onReadRemoteRssi(gatt, rssi, status);
	}

	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt,
			int status) {
		Log.i(BleService.TAG, "onReliableWriteCompleted");
		super.onReliableWriteCompleted(gatt, status);
	}
	
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// On failure only the status is logged, with no broadcast, so the receiver never reaches
		// the Service state for that attempt.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			this.service.addGatt(gatt.getDevice().getAddress(), gatt);
			this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", gatt.getDevice().getAddress());
			return;
		}
		Log.i(BleService.TAG, "onServicesDiscovered received: " + status);
	}
}
