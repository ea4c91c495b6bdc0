package com.norribex.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback {

	GattCallback(BleService service) {
		this.service = service;
	}

	final BleService service;
	@Override                                                         
	public final void onCharacteristicChanged(BluetoothGatt paramBluetoothGatt,  
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic)  
	{                
		this.service.logDebug("onCharacteristicChanged22222===" + BleUtils.bytesToHex(paramBluetoothGattCharacteristic.getValue())); 
		this.service.broadcastCharacteristic("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE",paramBluetoothGattCharacteristic, paramBluetoothGatt.getDevice().getAddress());         
	} 
	public final void onCharacteristicRead(BluetoothGatt paramBluetoothGatt,  
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic, int paramInt)  
	{                
		this.service.logDebug("onCharacteristicRead11111===" + BleUtils.bytesToHex(paramBluetoothGattCharacteristic.getValue())); 
		if (paramInt == 0)         
		{           
			this.service.broadcastCharacteristic("com.ble.bluetooth.le.ACTION_DATA_AVAILABLE",paramBluetoothGattCharacteristic, paramBluetoothGatt.getDevice().getAddress());         
		}       
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic paramBluetoothGattCharacteristic,
			int paramInt) 
	{
		super.onCharacteristicWrite(paramBluetoothGatt, paramBluetoothGattCharacteristic, paramInt);
	}

	public void onConnectionStateChange(BluetoothGatt paramBluetoothGatt, int paramInt1, int status)
	{
		this.service.logDebug("BluetoothGattCallback Status===" + paramInt1);   
		// 2: connected, 0: disconnected
		if(status == 2)
		{
			if (paramInt1 == 133)
			{
				String a = paramBluetoothGatt.getDevice().getAddress();
				this.service.disconnect2(a);
				this.service.closeGatt(a);
				this.service.state = 0;
				this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED",paramBluetoothGatt.getDevice().getAddress());
				return;
			}
			this.service.state = 2;
			this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_CONNECTED",paramBluetoothGatt.getDevice().getAddress());
			Log.i(BleService.TAG, "Connected to GATT server.");
			this.service.gattMap.get(paramBluetoothGatt.getDevice().getAddress()).discoverServices();

		}
		else
		{        
			if(status == 0)
			{
				this.service.state = 0;
				String str = paramBluetoothGatt.getDevice().getAddress();
				if ((this.service.gattMap != null) && (this.service.gattMap.containsKey(str))) {
					BluetoothGatt localBluetoothGatt = this.service.gattMap.get(str);
					localBluetoothGatt.disconnect();
					localBluetoothGatt.close();
					this.service.gattMap.remove(str);
				}
				if (paramInt1 == 62) {
					this.service.scheduleAddressTask(str);
					return;
				}
				Log.i(BleService.TAG, "Disconnected from GATT server.");
				this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED", paramBluetoothGatt.getDevice().getAddress());
			}
		} 
	}

	@Override
	public void onDescriptorRead(BluetoothGatt paramBluetoothGatt, BluetoothGattDescriptor paramBluetoothGattDescriptor,
			int paramInt)
	{
		super.onDescriptorRead(paramBluetoothGatt, paramBluetoothGattDescriptor, paramInt);
	}

	public void onDescriptorWrite(BluetoothGatt paramBluetoothGatt, BluetoothGattDescriptor paramBluetoothGattDescriptor,
			int paramInt)
	{
		this.service.logDebug("onDescriptorWrite====" + paramInt);   
		if(paramInt == 133)
		{
			String a = paramBluetoothGatt.getDevice().getAddress();
			this.service.disconnect2(a);
			this.service.closeGatt(a);
			this.service.state = 0; 
			this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_DISCONNECTED",paramBluetoothGatt.getDevice().getAddress());
		}

		super.onDescriptorWrite(paramBluetoothGatt, paramBluetoothGattDescriptor, paramInt);
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt paramBluetoothGatt, int paramInt1, int paramInt2)
	{
		Log.e(BleService.TAG, "onReadRemoteRssi");
		super.onReadRemoteRssi(paramBluetoothGatt, paramInt1, paramInt2);
	}

	@Override
	public void onReliableWriteCompleted(BluetoothGatt paramBluetoothGatt,
			int paramInt) {
		Log.i(BleService.TAG, "onReliableWriteCompleted");
		super.onReliableWriteCompleted(paramBluetoothGatt, paramInt);
	}
	
	public void onServicesDiscovered(BluetoothGatt paramBluetoothGatt, int paramInt) {
		if (paramInt == 0) {
			this.service.addGatt(paramBluetoothGatt.getDevice().getAddress(), paramBluetoothGatt);
			this.service.broadcastAddress("com.ble.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", paramBluetoothGatt.getDevice().getAddress());
			return;
		}
		Log.i(BleService.TAG, "onServicesDiscovered received: " + paramInt);
	}
}
